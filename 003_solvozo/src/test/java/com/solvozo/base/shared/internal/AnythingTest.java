/*
 * Tests Anything as a keyed container and the argument checks of AssertUtilities. An Anything put
 * under a key comes back as the same instance, and int lookups fall back to their default when the
 * key is missing or holds a string. The range and null checks throw IllegalArgumentException.
 */
package com.solvozo.base.shared.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AnythingTest {

    @Test
    void entriesAndDefaults() {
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
        // args holds entries, not a string, so asString returns its default.
        assertEquals("d", args.asString("d"));
    }

    @Test
    void rangeChecksRefuse() {
        // Equal bounds pass; a negative start, or a start above the end, is refused.
        AssertUtilities.assertPositiveIntRange(0, 0);
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertPositiveIntRange(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertPositiveIntRange(2, 1));
        assertThrows(IllegalArgumentException.class, () -> AssertUtilities.assertNotNull(null, "x"));
    }
}
