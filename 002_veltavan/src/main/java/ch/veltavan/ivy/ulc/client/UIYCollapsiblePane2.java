/*
 * Client-side collapsible pane that puts the basic Container of each added component into its
 * content pane, ignoring the constraints and the index.
 */
package ch.veltavan.ivy.ulc.client;

import com.valnevo.ulc.community.ulcswingx.client.UIXCollapsiblePane;
import com.solvozo.base.client.UIComponent;

import java.awt.Container;

public class UIYCollapsiblePane2 extends UIXCollapsiblePane {

  private Container fLayout = null;

  @Override
  protected void addComponent(final UIComponent component, final Object constraints, final int index) {
    if (component == null) {
      return;
    }

    // Components whose basic object is not a Container are skipped, and fLayout holds the last
    // Container added.
    if (component.getBasicComponent() instanceof Container) {
      fLayout = (Container) component.getBasicComponent();
      getBasicCollapsiblePane().getContentPane().add(fLayout);
    }
  }
}
