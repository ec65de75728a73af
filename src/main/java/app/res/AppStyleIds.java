/*
 * Holds four fixed integer IDs, named as styles, for lookup by other code.
 */
package app.res;

public final class AppStyleIds {
	public static final int styleFirst = 2131951620;

	public static final int styleSecond = 2131952246;

	public static final int styleThird = 2131952258;

	public static final int styleFourth = 2131952259;
}
