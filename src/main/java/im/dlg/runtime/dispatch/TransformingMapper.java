/*
 * Mapper that wraps another mapper. apply casts its input to AsyncRunner and returns what
 * AsyncRunnerAccess.transform gives for the wrapped mapper and that runner.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

final class TransformingMapper implements Mapper {
  private final Mapper target;

  private TransformingMapper(Mapper target) {
    this.target = target;
  }

  public static Mapper of(Mapper target) {
    return new TransformingMapper(target);
  }

  @Override
  public Object apply(Object value) {
    return AsyncRunnerAccess.transform(target, (AsyncRunner) value);
  }
}
