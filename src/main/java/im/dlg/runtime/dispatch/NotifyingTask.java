/*
 * Task that holds a runner and a result listener from construction. Running it with a continuation
 * hands all three to AsyncRunner.runAndNotify, so the continuation is supplied only at run time.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class NotifyingTask implements Task {
  private final AsyncRunner runner;
  private final ResultListener consumer;

  private NotifyingTask(AsyncRunner runner, ResultListener consumer) {
    this.runner = runner;
    this.consumer = consumer;
  }

  public static Task of(AsyncRunner runner, ResultListener consumer) {
    return new NotifyingTask(runner, consumer);
  }

  @Override
  public void run(Continuation continuation) {
    AsyncRunner.runAndNotify(runner, consumer, continuation);
  }
}
