/*
 * Mapper that wraps another mapper. apply casts its input to AsyncRunner and returns what
 * AsyncRunnerAccess.convert gives for the wrapped mapper and that runner.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Mapper;

final class ConvertingMapper implements Mapper {
  private final Mapper target;

  private ConvertingMapper(Mapper target) {
    this.target = target;
  }

  public static Mapper of(Mapper target) {
    return new ConvertingMapper(target);
  }

  @Override
  public Object apply(Object value) {
    return AsyncRunnerAccess.convert(target, (AsyncRunner) value);
  }
}
