/*
 * Checks that adding at an index inserts before the component already there: with a and b added,
 * adding c at 1 gives a, c, b.
 */
package ch.veltavan.ivy.ulc.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCToggleButton;
import com.solvozo.base.server.ULCSession;

import org.junit.jupiter.api.Test;

class ULCXTaskPane2Test {

  @Test
  void addsAComponentAtTheGivenIndex() {
    ULCSession session = new ULCSession("test", null);
    ULCXTaskPane2 pane = new ULCXTaskPane2();
    ULCToggleButton a = new ULCToggleButton();
    ULCToggleButton b = new ULCToggleButton();
    ULCToggleButton c = new ULCToggleButton();
    pane.add(a);
    pane.add(b);
    pane.add(c, 1);
    assertArrayEquals(new ULCComponent[] { a, c, b }, pane.getComponents());
    session.passivate();
  }
}
