/*
 * Turns a continuation into a ResultListener: each accepted value goes uncast, with that
 * continuation, to AsyncRunner.completeValue, whatever its type.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CompleteValueConsumer implements ResultListener {
  private final Continuation continuation;

  private CompleteValueConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CompleteValueConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.completeValue(continuation, value);
  }
}
