/*
 * Turns a continuation into a ResultListener: each accepted value goes uncast, with that
 * continuation, to AsyncRunner.completeResult, so it may be of any type.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CompleteResultConsumer implements ResultListener {
  private final Continuation continuation;

  private CompleteResultConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CompleteResultConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.completeResult(continuation, value);
  }
}
