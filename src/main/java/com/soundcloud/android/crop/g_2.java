/*
 * Holds one fixed integer constant, a, for use by other code.
 */
package com.soundcloud.android.crop;

public final class g_2 {
	public static final int a = 2130968941;
}
