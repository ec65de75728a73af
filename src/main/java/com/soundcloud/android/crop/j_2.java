/*
 * Holds three fixed integer constants, a, b and c, for other code.
 */
package com.soundcloud.android.crop;

public final class j_2 {
	public static final int a = 2131886379;

	public static final int b = 2131886380;

	public static final int c = 2131886381;
}
