/*
 * Tests the client task pane: its minimum size after initializeState, a title taken from a label
 * without its ampersand mnemonic marker, and that pressing the mnemonic key sends an expansion
 * event to the server. A connector that records requests stands in for the link to the server, so
 * a test reads what was sent from the list.
 */
package ch.veltavan.ivy.ulc.client;

import static org.junit.jupiter.api.Assertions.*;

import com.solvozo.base.client.IConnector;
import com.solvozo.base.shared.internal.Request;

import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.jupiter.api.Test;

class UITaskPane2Test {

  private final List<Request> sent = new ArrayList<>();

  /**
   * sendRequests records every request and answers with none.
   */
  private final IConnector connector = new IConnector() {
    public void start() {
    }

    public void stop() {
    }

    public Request[] sendRequests(Request[] requests) {
      sent.addAll(List.of(requests));
      return new Request[0];
    }
  };

  @Test
  void keepsExplicitMinimumSizeElseDefault() {
    UITaskPane2 explicit = new UITaskPane2();
    // A minimum size set before initializeState is kept; without one, initializeState sets 80 by
    // 80.
    explicit.setMinimumSize(new Dimension(20, 30));
    explicit.initializeState(connector, 1);
    assertEquals(new Dimension(20, 30), explicit.getBasicTaskPane().getMinimumSize());

    UITaskPane2 plain = new UITaskPane2();
    plain.initializeState(connector, 2);
    assertEquals(new Dimension(80, 80), plain.getBasicTaskPane().getMinimumSize());
  }

  @Test
  void showsLabelWithoutMnemonicMarker() {
    UITaskPane2 pane = new UITaskPane2();
    // setText and setLabel both drop the ampersand, whether it leads the label or sits inside it.
    pane.setText("&Details");
    assertEquals("Details", pane.getBasicTaskPane().getTitle());
    pane.setLabel("Mo&re");
    assertEquals("More", pane.getBasicTaskPane().getTitle());
    pane.setLabel("Plain");
    assertEquals("Plain", pane.getBasicTaskPane().getTitle());
  }

  @Test
  void mnemonicKeyFiresExpansionEvent() {
    UITaskPane2 pane = new UITaskPane2();
    pane.initializeState(connector, 7);
    // Before a mnemonic is set, typing its key sends nothing.
    type(pane.getBasicTaskPane(), KeyEvent.VK_D, 'd');
    assertTrue(sent.isEmpty(), "no mnemonic set");

    pane.setMnemonic(KeyEvent.VK_D);
    // Only the mnemonic key fires: x sends nothing and d sends exactly one request.
    type(pane.getBasicTaskPane(), KeyEvent.VK_X, 'x');
    assertTrue(sent.isEmpty());
    type(pane.getBasicTaskPane(), KeyEvent.VK_D, 'd');
    assertEquals(1, sent.size());
    Request request = sent.get(0);
    // The request carries the id given to initializeState, 7, and is a handleEvent call with event
    // "expansion", listener method "stateChanged" and the single argument TRUE.
    assertEquals(7, request.getId());
    assertEquals("handleEvent", request.getMethodName());
    Object[] args = (Object[]) request.getArguments().toObject();
    assertEquals("expansion", args[0]);
    assertEquals("stateChanged", args[1]);
    assertArrayEquals(new Object[] { Boolean.TRUE }, (Object[]) args[2]);
  }

  /** Delivers the events of one key stroke to the pane, as AWT does for the focus owner. */
  private static void type(JXTaskPane target, int code, char c) {
    // redispatchEvent delivers each event straight to the pane without giving it focus; pressed,
    // typed and released follow in the order of a real key stroke.
    KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    kfm.redispatchEvent(target, new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, code, c));
    kfm.redispatchEvent(target, new KeyEvent(target, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    kfm.redispatchEvent(target, new KeyEvent(target, KeyEvent.KEY_RELEASED, 0, 0, code, c));
  }
}
