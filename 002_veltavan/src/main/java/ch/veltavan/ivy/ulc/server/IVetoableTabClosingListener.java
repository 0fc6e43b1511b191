package ch.veltavan.ivy.ulc.server;

import com.solvozo.base.application.event.IEventListener;

/**
 * Listener for veto handling for the tabClosing event.
 * <p>
 */
public interface IVetoableTabClosingListener extends IEventListener
{
  /**
   * @param event the closing request, which can be cancelled
   */
  void tabCloseRequest(TabClosingRequestEvent event);

}
