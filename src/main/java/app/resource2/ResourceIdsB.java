/*
 * Holds two fixed int constants; the final class has no behaviour.
 */
package app.resource2;

public final class ResourceIdsB {
   public static final int firstId = 2131099746;
   public static final int secondId = 2131099747;
}
