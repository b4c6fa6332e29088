package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless mapper shared as one instance; each input must be an Input, whose received values are
 * returned.
 */
final class ReceivedValuesMapper implements Mapper {
  private static final ReceivedValuesMapper INSTANCE = new ReceivedValuesMapper();

  private ReceivedValuesMapper() {
  }

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object value) {
    // Used after join, which resolves with its Input only once every source has a value, so the
    // list is complete.
    return AsyncRunnerAccess.receivedValues((Input) value);
  }
}
