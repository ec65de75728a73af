/*
 * Holds a four-element int array a and constants b to e equal to 0 through 3, one per array
 * position.
 */
package com.soundcloud.android.crop;

public final class k_2 {
	public static final int b = 0;

	public static final int c = 1;

	public static final int d = 2;

	public static final int e = 3;

	public static final int[] a = new int[] {
		2130969162, 2130969640, 2130969646, 2130969652
	};
}
