/*
 * Runnable that holds one runner; each run() call passes that runner to AsyncRunner.start.
 */
package im.dlg.runtime.dispatch;

final class StartRunnable implements Runnable {
  private final AsyncRunner runner;

  private StartRunnable(AsyncRunner runner) {
    this.runner = runner;
  }

  public static Runnable of(AsyncRunner runner) {
    return new StartRunnable(runner);
  }

  @Override
  public void run() {
    AsyncRunner.start(runner);
  }
}
