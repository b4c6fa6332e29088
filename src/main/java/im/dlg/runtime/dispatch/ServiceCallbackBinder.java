package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;
import im.dlg.runtime.function.ResultListener;

/**
 * Listener that forwards each received value to AsyncRunnerAccess.deliver, together with the
 * mapper and continuation captured at construction.
 */
final class ServiceCallbackBinder implements ResultListener {
  private final Mapper target;
  private final Continuation argument;

  private ServiceCallbackBinder(Mapper target, Continuation argument) {
    this.target = target;
    this.argument = argument;
  }

  public static ResultListener of(Mapper target, Continuation argument) {
    return new ServiceCallbackBinder(target, argument);
  }

  @Override
  public void accept(Object value) {
    AsyncRunnerAccess.deliver(target, argument, value);
  }
}
