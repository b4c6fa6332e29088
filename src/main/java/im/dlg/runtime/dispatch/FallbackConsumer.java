/*
 * Turns a continuation into a ResultListener: each accepted value is cast to Exception and handed,
 * with that continuation, to AsyncRunner.fallback.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class FallbackConsumer implements ResultListener {
  private final Continuation continuation;

  private FallbackConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new FallbackConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.fallback(continuation, (Exception) value);
  }
}
