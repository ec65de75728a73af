package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
  public abstract Intent createIntent(Context context, I input);

  public abstract O parseResult(int resultCode, Intent intent);

  public static final class SynchronousResult<T> {
    private final T value;

    public SynchronousResult(T value) {
      this.value = value;
    }

    public final T getValue() {
      return this.value;
    }
  }

  public SynchronousResult<O> getSynchronousResult(Context context, I input) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Returning null tells the caller to launch the Intent; subclasses override this to answer
    // without launching.
    return null;
  }
}
