/*
 * Turns a continuation into a ResultListener: each accepted value goes uncast, with that
 * continuation, to AsyncRunnerAccess.succeed, whatever its type.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class SucceedConsumer implements ResultListener {
  private final Continuation continuation;

  private SucceedConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new SucceedConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunnerAccess.succeed(continuation, value);
  }
}
