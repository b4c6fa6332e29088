/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunner.rethrow.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class RethrowConsumer implements ResultListener {
  private final Continuation continuation;

  private RethrowConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new RethrowConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.rethrow(continuation, (Exception) value);
  }
}
