/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and passed,
 * with that continuation, to AsyncRunner.handleError.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class HandleErrorConsumer implements ResultListener {
  private final Continuation continuation;

  private HandleErrorConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new HandleErrorConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.handleError(continuation, (Exception) value);
  }
}
