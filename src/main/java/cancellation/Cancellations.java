/*
 * Adapts a Future to Cancellable, where cancel calls future.cancel(true) and so may interrupt a
 * running task. It also provides a Cancellable that does nothing on cancel yet always reports
 * itself as cancelled.
 */
package cancellation;

import java.util.concurrent.Future;

import cancel.Cancellable;

public final class Cancellations {

  private static final NoOpCancellable NO_OP = new NoOpCancellable();

  public static Cancellable fromFuture(Future<?> future) {
    return new FutureCancellable(future);
  }

  static final class NoOpCancellable implements Cancellable {
    @Override public boolean isCancelled() {
      return true;
    }

    @Override public void cancel() {}
  }

  static final class FutureCancellable implements Cancellable {
    final Future<?> future;

    public FutureCancellable(Future<?> future) {
      this.future = future;
    }

    @Override public boolean isCancelled() {
      return future.isCancelled();
    }

    @Override public void cancel() {
      future.cancel(true);
    }
  }
}
