/*
 * Tests how UIMonthView2 applies the integer codes it receives to its JXMonthView: selection mode,
 * component orientation, time zone and per-day foreground colour. Codes outside each range throw
 * IllegalArgumentException.
 */
package ch.veltavan.ivy.ulc.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.util.Calendar;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel.SelectionMode;
import org.junit.jupiter.api.Test;

class UIMonthView2Test {

  @Test
  void selectionModeDisablesAndReenablesOnlyWhatItDisabled() {
    UIMonthView2 view = new UIMonthView2();
    JXMonthView swing = view.getBasicMonthView();
    // Code 0 disables the view instead of choosing a mode; 2 enables it again with single interval
    // selection and 3 gives multiple interval selection.
    view.setSelectionMode(0);
    assertFalse(swing.isEnabled());
    view.setSelectionMode(2);
    assertTrue(swing.isEnabled());
    assertEquals(SelectionMode.SINGLE_INTERVAL_SELECTION, swing.getSelectionMode());
    view.setSelectionMode(3);
    assertEquals(SelectionMode.MULTIPLE_INTERVAL_SELECTION, swing.getSelectionMode());

    // Disabled explicitly, so mode 1 must not enable it: only a disabling done by mode 0 is
    // undone.
    view.setEnabled(false);
    view.setSelectionMode(1);
    assertFalse(swing.isEnabled());
    assertEquals(SelectionMode.SINGLE_SELECTION, swing.getSelectionMode());
    // 4 is past the highest code, 3.
    assertThrows(IllegalArgumentException.class, () -> view.setSelectionMode(4));
  }

  @Test
  void orientationTimeZoneAndDayForeground() {
    UIMonthView2 view = new UIMonthView2();
    JXMonthView swing = view.getBasicMonthView();
    // 1 gives right to left and 0 left to right; 3 is rejected.
    view.setComponentOrientation(1);
    assertEquals(ComponentOrientation.RIGHT_TO_LEFT, swing.getComponentOrientation());
    view.setComponentOrientation(0);
    assertEquals(ComponentOrientation.LEFT_TO_RIGHT, swing.getComponentOrientation());
    assertThrows(IllegalArgumentException.class, () -> view.setComponentOrientation(3));

    view.setTimeZone("Asia/Tokyo");
    assertEquals("Asia/Tokyo", swing.getTimeZone().getID());

    // The argument is a pair array: a Calendar day constant, then its colour.
    view.setDayForeground(new Object[] { Calendar.SUNDAY, Color.RED });
    assertEquals(Color.RED, swing.getDayForeground(Calendar.SUNDAY));
  }
}
