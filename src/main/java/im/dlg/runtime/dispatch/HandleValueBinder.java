/*
 * ResultListener that binds a mapper and a continuation when it is built. Each received value goes
 * uncast, with both, to AsyncRunner.handleValue. It has the same shape as HandleResultBinder but a
 * different target method.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

final class HandleValueBinder implements ResultListener {
  private final Mapper target;
  private final Continuation continuation;

  private HandleValueBinder(Mapper target, Continuation continuation) {
    this.target = target;
    this.continuation = continuation;
  }

  public static ResultListener of(Mapper target, Continuation continuation) {
    return new HandleValueBinder(target, continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.handleValue(target, continuation, value);
  }
}
