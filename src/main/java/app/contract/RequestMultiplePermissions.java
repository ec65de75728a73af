/*
 * Asks for several runtime permissions and reports a map from permission name to granted flag.
 * createIntent puts the permission array into a request Intent built by the companion, and
 * parseResult rebuilds the map from the permission and grant-result arrays sent back. Before
 * launching, getSynchronousResult can skip the request entirely when every permission is already
 * held, returning all true.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
  public static final Companion Companion = new Companion(null);

  @Override
  public Intent createIntent(Context context, String[] input) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(input, "input");
    return Companion.createIntent(input);
  }

  @Override
  public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
    // -1 is Activity.RESULT_OK; any other code, such as a cancel, yields an empty map rather than
    // partial data.
    if (resultCode != -1) {
      return MapsKt.emptyMap();
    }
    if (intent == null) {
      return MapsKt.emptyMap();
    }
    String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
    int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
    // Both arrays are needed to pair names with outcomes; if either is missing, nothing can be
    // reported.
    if (intArrayExtra == null || stringArrayExtra == null) {
      return MapsKt.emptyMap();
    }
    Collection arrayList = new ArrayList(intArrayExtra.length);
    for (int i : intArrayExtra) {
      // A grant result of 0 is PackageManager.PERMISSION_GRANTED; any other value, such as -1 for
      // denied, maps to false.
      arrayList.add(Boolean.valueOf(i == 0));
    }
    // zip stops at the shorter list, so with 3 names and 2 results only the first 2 names appear
    // in the map.
    return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(stringArrayExtra), arrayList));
  }

  @Override
  public SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] input) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(input, "input");
    // An empty request is answered at once with an empty map, so no Intent is launched for
    // nothing.
    if (input.length == 0) {
      return new SynchronousResult<>(MapsKt.emptyMap());
    }
    for (String permission : input) {
      // A single permission that is not held makes this return null, so the whole array goes
      // through the launched request.
      if (ContextCompat.checkSelfPermission(context, permission) != 0) {
        return null;
      }
    }
    int length = input.length;
    // mapCapacity sizes the map for length entries without rehashing, and the floor of 16 keeps
    // small requests at the usual default capacity.
    int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(length), 16);
    Map linkedHashMap = new LinkedHashMap(capacity);
    for (String permission : input) {
      Pair pair = TuplesKt.to(permission, Boolean.valueOf(true));
      // LinkedHashMap keeps the permissions in request order, each mapped to true.
      linkedHashMap.put(pair.getFirst(), pair.getSecond());
    }
    return new SynchronousResult<>(linkedHashMap);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {
    }

    public final Intent createIntent(String[] input) {
      Intrinsics.checkNotNullParameter(input, "input");
      Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
      Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
      return putExtra;
    }
  }
}
