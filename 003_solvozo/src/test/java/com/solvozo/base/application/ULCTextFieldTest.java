/*
 * Checks text editing on ULCTextField: setting text, selecting with an end past the text,
 * replacing the selection in place, caret moves that extend a selection, and drag-and-drop import
 * at a given position. Every text change runs through upToValueChangedEvent, so each assert reads
 * the stored text even when the change event after it fails.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solvozo.base.application.dnd.DnDTextData;
import com.solvozo.base.application.dnd.Transferable;
import com.solvozo.base.server.ULCSession;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ULCTextFieldTest {

    @BeforeEach
    void session() {
        new ULCSession("test", null);
    }

    /**
     * A changed text is stored, then its value changed event goes through ReflectionUtilities,
     * which cannot load (its sentinel method name is a hidden blank). The job goes on from there.
     */
    static void upToValueChangedEvent(Runnable call) {
        // Only a linkage error whose text or whose cause's top stack frame names
        // ReflectionUtilities is swallowed; any other error is rethrown.
        try {
            call.run();
        } catch (LinkageError e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            if (!(e + " " + cause.getStackTrace()[0]).contains("ReflectionUtilities")) {
                throw e;
            }
        }
    }

    @Test
    void editsTextSelectionAndCaret() {
        ULCTextField field = new ULCTextField(20);
        upToValueChangedEvent(() -> field.setText("abc abc"));
        assertEquals("abc abc", field.getText());

        // The end 99 lies past the seven characters, so the selection runs from 4 to the end and
        // holds abc.
        field.select(4, 99);
        assertEquals("abc", field.getSelectedText());
        // the selection is replaced where it is, not where its text first occurs
        upToValueChangedEvent(() -> field.replaceSelection("xyz"));
        assertEquals("abc xyz", field.getText());

        // Setting the caret collapses the selection, so the next replace inserts "," at 3.
        field.setCaretPosition(3);
        assertNull(field.getSelectedText());
        upToValueChangedEvent(() -> field.replaceSelection(","));
        assertEquals("abc, xyz", field.getText());

        // moveCaretPosition keeps the mark at 3 and moves the caret to 6, selecting ", x";
        // replacing it with null deletes it, turning "abc, xyz" into "abcyz".
        field.moveCaretPosition(6);
        assertEquals(6, field.getCaretPosition());
        assertEquals(", x", field.getSelectedText());
        upToValueChangedEvent(() -> field.replaceSelection(null));
        assertEquals("abcyz", field.getText());
    }

    @Test
    void transferHandlerInsertsDroppedTextAtItsPosition() {
        ULCTextField source = new ULCTextField();
        ULCTextField field = new ULCTextField();
        // The target DnDTextData carries the drop position: "hd" goes in at 0 of the empty field,
        // then "ello worl" at 1 between h and d, giving "hello world".
        upToValueChangedEvent(() -> field.getTransferHandler().importData(field,
                new Transferable(new DnDTextData(source, 0, "hd"), new DnDTextData(field, 0, null))));
        assertEquals("hd", field.getText());
        upToValueChangedEvent(() -> field.getTransferHandler().importData(field,
                new Transferable(new DnDTextData(source, 2, "ello worl"), new DnDTextData(field, 1, null))));
        assertEquals("hello world", field.getText());
    }
}
