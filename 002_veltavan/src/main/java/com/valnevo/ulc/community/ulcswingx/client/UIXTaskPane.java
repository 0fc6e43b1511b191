/*
 * Client half that creates a bare JXTaskPane as its Swing object; getBasicTaskPane casts that
 * object back to JXTaskPane for callers.
 */
package com.valnevo.ulc.community.ulcswingx.client;

import com.solvozo.base.client.UIComponent;

import org.jdesktop.swingx.JXTaskPane;

/**
 * Client half of {@link com.valnevo.ulc.community.ulcswingx.server.ULCXTaskPane}: a JXTaskPane.
 */
public class UIXTaskPane extends UIComponent {

  @Override
  protected Object createBasicObject(Object[] args) {
    return new JXTaskPane();
  }

  public JXTaskPane getBasicTaskPane() {
    return (JXTaskPane) getBasicObject();
  }
}
