/*
 * Shared stateless Predicate that casts each tested value to Input and returns
 * AsyncRunnerAccess.allReceived for it. instance() always returns the single instance built when
 * the class loads.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.Input;
import im.dlg.runtime.function.Predicate;

final class AllReceivedPredicate implements Predicate {
  private static final AllReceivedPredicate INSTANCE = new AllReceivedPredicate();

  private AllReceivedPredicate() {
  }

  public static Predicate instance() {
    return INSTANCE;
  }

  @Override
  public boolean test(Object value) {
    return AsyncRunnerAccess.allReceived((Input) value);
  }
}
