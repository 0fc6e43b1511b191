package com.solvozo.base.shared.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvozo.base.shared.logging.Level;

import org.junit.jupiter.api.Test;

class AnythingTest {

    @Test
    void entriesAndConversions() {
        Anything args = new Anything();
        Anything event = new Anything("e");
        args.put("category", 4);
        args.put("event", event);
        args.put("name", "x");
        // an Anything is put as it is, int entries read back, missing or non-number ones give the default
        assertSame(event, args.get("event"));
        assertEquals(4, args.get("category", -1));
        assertEquals(-1, args.get("missing", -1));
        assertEquals(-1, args.get("name", -1));
        assertNull(args.get("missing"));
        // nested Anythings are unwrapped, an empty one converts to null and its string to the default
        assertEquals("e", Common.convertFromAnything(new Anything(event)));
        assertNull(Common.convertFromAnything(args));
        assertEquals("d", args.asString("d"));
        assertEquals("5", new Anything(5L).asString(null));
    }

    @Test
    void argumentChecks() {
        AssertUtilities.assertPositiveIntRange(0, 0);
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertPositiveIntRange(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertPositiveIntRange(2, 1));
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertNotNull(null, "x"));
        assertEquals(Integer.class, ClassUtilities.toWrapperType(int.class));
        assertEquals(String.class, ClassUtilities.toWrapperType(String.class));
    }

    @Test
    void levelParse() {
        assertSame(Level.FINE, Level.parse("FINE"));
        assertSame(Level.WARNING, Level.parse("900"));
        assertThrows(IllegalArgumentException.class, () -> Level.parse("LOUD"));
    }
}
