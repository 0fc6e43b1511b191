package ch.veltavan.ivy.ulc.server;

import java.util.concurrent.Callable;

/**
 * Executes a callable in the context of the UI thread.
 */
public interface IBackgroundToUiThreadContextChanger {
  <T> T executeInUiThreadContext(Callable<T> callable) throws Exception;
}
