/*
 * Holds three fixed int constants; the final class has no behaviour.
 */
package app.resource2;

public final class ResourceIdsC {
   public static final int firstId = 2131230940;
   public static final int secondId = 2131230942;
   public static final int thirdId = 2131230944;
}
