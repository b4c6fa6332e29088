/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and passed,
 * with that continuation, to AsyncRunner.abort.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class AbortConsumer implements ResultListener {
  private final Continuation continuation;

  private AbortConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new AbortConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.abort(continuation, (Exception) value);
  }
}
