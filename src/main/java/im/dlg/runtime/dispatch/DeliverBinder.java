/*
 * ResultListener that binds a mapper and a continuation when it is built. Each received value goes
 * uncast, with both, to AsyncRunnerAccess.deliver. Unlike DeliverToBinder, it routes through
 * AsyncRunnerAccess rather than AsyncRunner.deliverTo.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

final class DeliverBinder implements ResultListener {
  private final Mapper target;
  private final Continuation continuation;

  private DeliverBinder(Mapper target, Continuation continuation) {
    this.target = target;
    this.continuation = continuation;
  }

  public static ResultListener of(Mapper target, Continuation continuation) {
    return new DeliverBinder(target, continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunnerAccess.deliver(target, continuation, value);
  }
}
