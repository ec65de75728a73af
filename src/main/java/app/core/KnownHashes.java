/*
 * Holds five 32-character hex strings in a fixed-size list, where elements can be replaced but not
 * added or removed.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public class KnownHashes {
	public static final List<String> hashes = Arrays.asList("A6E7EE4D6EDC1A94A52DF4609C1FF257",
			"2DDCC93EF46174549A4A8932D98C128E",
			"B57FA2B691FAAD75C6822EC5907FC4AB",
			"58529EDF8D67FD9F13DFECE282ACD991",
			"C95AC2355207325ACEE2EF3D8F9C466A");
}
