/*
 * Error handler for Rx subscriptions that swallows every throwable, so a failed stream triggers no
 * callback or UI change.
 */
package app.ui.convert;

import io.reactivex.functions.Consumer;

public final class EmptyErrorConsumer implements Consumer<Throwable> {
  public static final  EmptyErrorConsumer INSTANCE = new EmptyErrorConsumer();

  public EmptyErrorConsumer() {
  }

  @Override
  public final void accept(Throwable it) {
    // the error is ignored
  }

}
