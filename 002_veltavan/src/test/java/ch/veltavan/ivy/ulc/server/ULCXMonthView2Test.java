/*
 * Checks that upload sends the month view's days of the week, orientation and week-number flag as
 * they were set beforehand, and that a later setter sends under the same client method name. An
 * anonymous subclass records each invokeUI call's first argument, keyed by method name, and still
 * passes the call on.
 */
package ch.veltavan.ivy.ulc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.server.ULCSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ULCXMonthView2Test {

  @Test
  void uploadSendsTheStateSetBeforeIt() {
    ULCSession session = new ULCSession("test", null);
    // the client method names lack their hidden (blank) prefix: they are the capitalised properties
    Map<String, Object> sent = new HashMap<String, Object>();
    ULCXMonthView2 view = new ULCXMonthView2(0L, ULCXMonthView2.SINGLE_SELECTION) {
      @Override
      public void invokeUI(String methodName, Object[] args) {
        sent.put(methodName, args[0]);
        // Passing the call to super keeps the view's normal sending.
        super.invokeUI(methodName, args);
      }
    };
    String[] days = { "M", "T", "W", "T", "F", "S", "S" };
    view.setDaysOfTheWeek(days);
    view.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    view.setShowingWeekNumber(true);
    // Clearing the map after the setters means the assertions below see only what upload sent, not
    // what the setters sent.
    sent.clear();
    view.upload();
    assertArrayEquals(days, (String[]) sent.get("DaysOfTheWeek"));
    assertEquals(ComponentOrientation.RIGHT_TO_LEFT, sent.get("ComponentOrientation"));
    assertEquals(Boolean.TRUE, sent.get("ShowingWeekNumber"));

    // a setter sends under the name the upload uses
    String[] other = { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" };
    view.setDaysOfTheWeek(other);
    assertArrayEquals(other, (String[]) sent.get("DaysOfTheWeek"));
    session.passivate();
  }
}
