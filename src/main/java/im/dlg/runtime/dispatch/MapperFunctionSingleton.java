package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.Mapper;

/**
 * Stateless mapper shared as one instance; each input must be an Input, whose extracted result is
 * returned.
 */
final class MapperFunctionSingleton implements Mapper {
  private static final MapperFunctionSingleton INSTANCE = new MapperFunctionSingleton();

  private MapperFunctionSingleton() {
  }

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object value) {
    return AsyncRunnerAccess.extract((Input) value);
  }
}
