/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunner.recover.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class RecoverConsumer implements ResultListener {
  private final Continuation continuation;

  private RecoverConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new RecoverConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.recover(continuation, (Exception) value);
  }
}
