/*
 * Turns a continuation into a ResultListener: each accepted value goes uncast, with that
 * continuation, to AsyncRunner.completeSuccess, so it may be of any type.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CompleteSuccessConsumer implements ResultListener {
  private final Continuation continuation;

  private CompleteSuccessConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CompleteSuccessConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.completeSuccess(continuation, value);
  }
}
