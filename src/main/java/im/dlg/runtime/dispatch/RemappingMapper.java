/*
 * Mapper that wraps another mapper. apply casts its input to AsyncRunner and returns what
 * AsyncRunnerAccess.remap gives for the wrapped mapper and that runner.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

final class RemappingMapper implements Mapper {
  private final Mapper target;

  private RemappingMapper(Mapper target) {
    this.target = target;
  }

  public static Mapper of(Mapper target) {
    return new RemappingMapper(target);
  }

  @Override
  public Object apply(Object value) {
    return AsyncRunnerAccess.remap(target, (AsyncRunner) value);
  }
}
