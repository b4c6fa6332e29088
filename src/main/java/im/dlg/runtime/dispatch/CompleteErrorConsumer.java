/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and passed
 * with that continuation to AsyncRunner.completeError.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CompleteErrorConsumer implements ResultListener {
  private final Continuation continuation;

  private CompleteErrorConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CompleteErrorConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.completeError(continuation, (Exception) value);
  }
}
