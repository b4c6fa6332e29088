/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunnerAccess.fail.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class FailConsumer implements ResultListener {
  private final Continuation continuation;

  private FailConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new FailConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunnerAccess.fail(continuation, (Exception) value);
  }
}
