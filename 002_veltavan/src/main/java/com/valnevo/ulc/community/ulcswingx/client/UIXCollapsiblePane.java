package com.valnevo.ulc.community.ulcswingx.client;

import com.solvozo.base.client.UIComponent;

import org.jdesktop.swingx.JXCollapsiblePane;

/**
 * Client half of a collapsible pane: a JXCollapsiblePane whose content pane holds the children.
 */
public class UIXCollapsiblePane extends UIComponent {

  @Override
  protected Object createBasicObject(Object[] args) {
    return new JXCollapsiblePane();
  }

  public JXCollapsiblePane getBasicCollapsiblePane() {
    return (JXCollapsiblePane) getBasicObject();
  }

  /**
   * Adds the Swing component of a child to the content pane at <code>index</code>.
   */
  protected void addComponent(UIComponent component, Object constraints, int index) {
    getBasicCollapsiblePane().getContentPane().add(component.getBasicComponent(), constraints, index);
  }
}
