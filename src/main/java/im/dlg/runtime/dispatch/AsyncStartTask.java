/*
 * Task that holds a runner and a mapper from construction. Running it with a continuation passes
 * all three to AsyncRunner.startAsync, so the continuation is supplied only at run time.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

final class AsyncStartTask implements Task {
  private final AsyncRunner runner;
  private final Mapper target;

  private AsyncStartTask(AsyncRunner runner, Mapper target) {
    this.runner = runner;
    this.target = target;
  }

  public static Task of(AsyncRunner runner, Mapper target) {
    return new AsyncStartTask(runner, target);
  }

  @Override
  public void run(Continuation continuation) {
    AsyncRunner.startAsync(runner, target, continuation);
  }
}
