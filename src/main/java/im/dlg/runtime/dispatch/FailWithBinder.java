/*
 * ResultListener that binds a mapper and a continuation when it is built. Each received value is
 * cast to Exception and passed with both to AsyncRunner.failWith, so non-Exception values throw
 * ClassCastException here.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

final class FailWithBinder implements ResultListener {
  private final Mapper target;
  private final Continuation continuation;

  private FailWithBinder(Mapper target, Continuation continuation) {
    this.target = target;
    this.continuation = continuation;
  }

  public static ResultListener of(Mapper target, Continuation continuation) {
    return new FailWithBinder(target, continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.failWith(target, continuation, (Exception) value);
  }
}
