/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunner.cancel.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class CancelConsumer implements ResultListener {
  private final Continuation continuation;

  private CancelConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new CancelConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.cancel(continuation, (Exception) value);
  }
}
