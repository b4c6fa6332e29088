package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

/**
 * Listener holding a fixed value from construction; each call passes both that value and the newly
 * received result.
 */
final class ResolveWithBinder implements ResultListener {
  private final Continuation continuation;
  private final Object value;

  private ResolveWithBinder(Continuation continuation, Object value) {
    this.continuation = continuation;
    this.value = value;
  }

  public static ResultListener of(Continuation continuation, Object value) {
    return new ResolveWithBinder(continuation, value);
  }

  @Override
  public void accept(Object result) {
    AsyncRunner.resolveWith(continuation, value, result);
  }
}
