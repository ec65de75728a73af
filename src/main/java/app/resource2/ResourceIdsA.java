/*
 * Holds three fixed int constants; the final class has no behaviour.
 */
package app.resource2;

public final class ResourceIdsA {
   public static final int firstId = 2130968630;
   public static final int secondId = 2130969242;
   public static final int thirdId = 2130969503;
}
