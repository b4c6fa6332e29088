package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.ResultListener;

/**
 * Listener holding a join's input from construction; each call passes both that input and the newly
 * received result.
 */
final class ResolveWithBinder implements ResultListener {
  private final Continuation continuation;
  private final Input input;

  private ResolveWithBinder(Continuation continuation, Input input) {
    this.continuation = continuation;
    this.input = input;
  }

  public static ResultListener of(Continuation continuation, Input input) {
    return new ResolveWithBinder(continuation, input);
  }

  @Override
  public void accept(Object result) {
    AsyncRunner.resolveWith(continuation, input, result);
  }
}
