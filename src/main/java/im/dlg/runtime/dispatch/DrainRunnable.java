/*
 * Runnable that closes over a runner and a listener. Nothing happens until run() is called; then
 * AsyncRunner.drain receives both, on whichever thread executes this runnable.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class DrainRunnable implements Runnable {
  private final AsyncRunner runner;
  private final ResultListener consumer;

  private DrainRunnable(AsyncRunner runner, ResultListener consumer) {
    this.runner = runner;
    this.consumer = consumer;
  }

  public static Runnable of(AsyncRunner runner, ResultListener consumer) {
    return new DrainRunnable(runner, consumer);
  }

  @Override
  public void run() {
    AsyncRunner.drain(runner, consumer);
  }
}
