/*
 * ResultListener that captures a downstream listener, a continuation and a runner. Each accepted
 * value is forwarded unchanged, together with those three, to AsyncRunner.chain. The value is not
 * cast here, so a value of any type reaches chain.
 */
package im.dlg.runtime.dispatch;

import im.dlg.runtime.function.ResultListener;

final class ChainConsumer implements ResultListener {
  private final ResultListener consumer;
  private final Continuation continuation;
  private final AsyncRunner runner;

  private ChainConsumer(ResultListener consumer, Continuation continuation, AsyncRunner runner) {
    this.consumer = consumer;
    this.continuation = continuation;
    this.runner = runner;
  }

  public static ResultListener of(ResultListener consumer, Continuation continuation, AsyncRunner runner) {
    return new ChainConsumer(consumer, continuation, runner);
  }

  @Override
  public void accept(Object value) {
    AsyncRunner.chain(consumer, continuation, runner, value);
  }
}
