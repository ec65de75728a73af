/*
 * Reads two string preferences and parses them as ints, with defaults of 1 and 0.
 */
package app.core;

import android.content.Context;

import app.util2.PreferenceStore;

public class WeekLangPrefs extends PreferenceStore {

	public WeekLangPrefs(Context context) {
		super(context);
	}

	public int getFirstDayOfWeek() {
		// A stored value that is not a number throws NumberFormatException.
		return Integer.parseInt(preferences.getString("prefFirstDayOfWeek", "1"));
	}

	public int getLanguage() {
		return Integer.parseInt(preferences.getString("prefLang", "0"));
	}
}
