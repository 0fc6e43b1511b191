package com.valnevo.ulc.community.ulcswingx.server;

import com.solvozo.base.application.ULCContainer;
import com.valnevo.ulc.community.ulcswingx.client.UIXTaskPane;

/**
 * Server half of a task pane, a container whose client half is {@link UIXTaskPane}.
 */
public class ULCXTaskPane extends ULCContainer {

  private static final long serialVersionUID = 1L;

  @Override
  protected String typeString() {
    return UIXTaskPane.class.getName();
  }
}
