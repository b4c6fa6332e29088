/*
 * Task that holds a runner and a mapper from construction. Running it with a continuation passes
 * all three to AsyncRunner.startTask, so the continuation is supplied only at run time.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

final class StartingTask implements Task {
  private final AsyncRunner runner;
  private final Mapper target;

  private StartingTask(AsyncRunner runner, Mapper target) {
    this.runner = runner;
    this.target = target;
  }

  public static Task of(AsyncRunner runner, Mapper target) {
    return new StartingTask(runner, target);
  }

  @Override
  public void run(Continuation continuation) {
    AsyncRunner.startTask(runner, target, continuation);
  }
}
