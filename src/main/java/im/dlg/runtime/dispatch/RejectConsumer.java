/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunnerAccess.reject.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class RejectConsumer implements ResultListener {
  private final Continuation continuation;

  private RejectConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new RejectConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunnerAccess.reject(continuation, (Exception) value);
  }
}
