/*
 * Tests that UIYCollapsiblePane2 adds a child to its content pane only when the child's Swing
 * object is a Container, skipping a null child and a plain Component.
 */
package ch.veltavan.ivy.ulc.client;

import static org.junit.jupiter.api.Assertions.*;

import com.solvozo.base.client.UIComponent;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class UIYCollapsiblePane2Test {

  /**
   * A client component whose Swing object is the one passed in.
   */
  private static UIComponent child(Object swing) {
    return new UIComponent() {
      @Override
      protected Object createBasicObject(Object[] args) {
        return swing;
      }
    };
  }

  @Test
  void addsOnlyContainerContents() {
    UIYCollapsiblePane2 pane = new UIYCollapsiblePane2();
    JPanel panel = new JPanel();
    pane.addComponent(null, null, 0);
    pane.addComponent(child(new Component() {
    }), null, 0);
    // Container.add with index 5 on an empty content pane would throw, so the pane cannot pass
    // this index on as it is; the panel still ends up as the only child.
    pane.addComponent(child(panel), "ignored", 5);
    Container content = pane.getBasicCollapsiblePane().getContentPane();
    assertArrayEquals(new Component[] { panel }, content.getComponents());
  }
}
