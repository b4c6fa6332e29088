/*
 * Turns a continuation into a ResultListener: each accepted value reaches AsyncRunner.finish
 * uncast, together with that continuation.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class FinishConsumer implements ResultListener {
  private final Continuation continuation;

  private FinishConsumer(Continuation continuation) {
    this.continuation = continuation;
  }

  public static ResultListener of(Continuation continuation) {
    return new FinishConsumer(continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.finish(continuation, value);
  }
}
