/*
 * Tag keys that ViewExtensionsKt uses for holder and flag view tags.
 */
package app.view;

public final class ViewTagIds {
   public static final int flagTagId = 2131297063;
   public static final int containerTagId = 2131297623;
}
