/*
 * ResultListener that binds a mapper and a continuation when it is built. Each received value goes
 * uncast, with both, to AsyncRunner.deliverTo. Unlike DeliverBinder, it calls AsyncRunner directly
 * instead of going through AsyncRunnerAccess.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

final class DeliverToBinder implements ResultListener {
  private final Mapper target;
  private final Continuation continuation;

  private DeliverToBinder(Mapper target, Continuation continuation) {
    this.target = target;
    this.continuation = continuation;
  }

  public static ResultListener of(Mapper target, Continuation continuation) {
    return new DeliverToBinder(target, continuation);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.deliverTo(target, continuation, value);
  }
}
