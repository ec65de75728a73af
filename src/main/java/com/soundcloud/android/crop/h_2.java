/*
 * Holds three fixed integer constants, a, b and c, for other code.
 */
package com.soundcloud.android.crop;

public final class h_2 {
	public static final int a = 2131296517;

	public static final int b = 2131296520;

	public static final int c = 2131296649;
}
