/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and passed
 * with that continuation to AsyncRunner.completeFailure.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CompleteFailureConsumer implements ResultListener {
  private final Continuation continuation;

  private CompleteFailureConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CompleteFailureConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.completeFailure(continuation, (Exception) value);
  }
}
