/*
 * Exercises the container tree of the widgets: adding, moving and removing children of grid-bag
 * panes, and refusing an ancestor, the container itself or a window as a child. It also checks
 * that children become displayable and uploaded once the window holding them is uploaded. Each
 * test starts a fresh session in session(), and the nested Window subclass supplies a type string.
 */
package com.solvozo.base.application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvozo.base.server.ULCSession;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ULCContainerTest {

    /**
     * A minimal window that only supplies the type string "window"; the tests use it as a
     * top-level container and as a child that add must refuse.
     */
    static class Window extends ULCWindow {
        protected String typeString() {
            return "window";
        }
    }

    @BeforeEach
    void session() {
        new ULCSession("test", null);
    }

    @Test
    void addsMovesAndRemovesChildrenAndRefusesAncestorsAndWindows() {
        ULCGridBagLayoutPane outer = new ULCGridBagLayoutPane();
        ULCGridBagLayoutPane inner = new ULCGridBagLayoutPane();
        ULCToggleButton a = new ULCToggleButton();
        ULCToggleButton b = new ULCToggleButton();
        outer.add(inner);
        inner.add(a);
        inner.add(b);
        assertArrayEquals(new ULCComponent[] { a, b }, inner.getComponents());
        // isAncestorOf looks through nesting levels, since outer holds b only by way of inner.
        assertTrue(outer.isAncestorOf(b));
        assertFalse(inner.isAncestorOf(outer));

        // adding a child of another container moves it over
        outer.add(a);
        // Adding a to outer reparents it, takes it out of inner and appends it after inner.
        assertSame(outer, a.getParent());
        assertArrayEquals(new ULCComponent[] { b }, inner.getComponents());
        assertArrayEquals(new ULCComponent[] { inner, a }, outer.getComponents());

        inner.remove(b);
        assertNull(b.getParent());
        assertArrayEquals(new ULCComponent[0], inner.getComponents());

        // Each refused add leaves the tree unchanged, which the final assert checks through
        // inner's parent.
        assertThrows(IllegalArgumentException.class, () -> inner.add(outer));
        assertThrows(IllegalArgumentException.class, () -> inner.add(inner));
        assertThrows(IllegalArgumentException.class, () -> inner.add(new Window()));
        assertSame(outer, inner.getParent());
    }

    @Test
    void childrenOfAnUploadedWindowAreDisplayableAndUploaded() {
        Window window = new Window();
        ULCGridBagLayoutPane pane = new ULCGridBagLayoutPane();
        ULCToggleButton button = new ULCToggleButton();
        pane.add(button);
        // While the pane belongs to no window, the button counts as not displayable.
        assertFalse(button.isDisplayable());
        // The window is uploaded before the pane joins it, so the add itself must upload the pane
        // and its button.
        window.upload();
        window.add(pane);
        assertTrue(button.isDisplayable());
        assertTrue(pane.isUploaded() && button.isUploaded());
    }
}
