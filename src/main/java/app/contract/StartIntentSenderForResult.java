/*
 * Launches an IntentSender request through the activity-result flow. The IntentSenderRequest is
 * packed as an extra on an Intent whose action marks it as an intent-sender request, so whatever
 * launches the contract can tell it apart and start the sender instead of an activity. The outcome
 * is returned unchanged as an ActivityResult holding the result code and data.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartIntentSenderForResult extends ActivityResultContract<IntentSenderRequest, ActivityResult> {
  public static final Companion Companion = new Companion(null);

  @Override
  public Intent createIntent(Context context, IntentSenderRequest input) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(input, "input");
    // The request travels as an extra under a fixed key; the action and extra name must match what
    // the launching side looks for.
    Intent putExtra = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
    Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");
    return putExtra;
  }

  @Override
  public ActivityResult parseResult(int resultCode, Intent intent) {
    // As with ordinary activity results, the code and Intent are passed on without checking
    // whether the result was OK.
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
