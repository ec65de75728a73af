/*
 * Holds one fixed int constant and nothing else.
 */
package app.savedstate;

public final class SavedStateIds {
   public static final int viewId = 2131298321;
}
