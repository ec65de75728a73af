/*
 * Wraps a plain startActivityForResult call: the caller's Intent is launched as given, and the
 * result code and returned data come back together as an ActivityResult.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
  public static final Companion Companion = new Companion(null);

  @Override
  public Intent createIntent(Context context, Intent input) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(input, "input");
    // The input Intent itself is launched, so any extras or flags the caller set are kept.
    return input;
  }

  @Override
  public ActivityResult parseResult(int resultCode, Intent intent) {
    // The result code is not checked here; callers read it from the ActivityResult.
    return new ActivityResult(resultCode, intent);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }
  }
}
