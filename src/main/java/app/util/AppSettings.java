/*
 * Reads app settings from the preferences inherited from WeekLangPrefs, parsing numeric strings
 * and falling back to fixed defaults when a key is absent.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.WeekLangPrefs;

public class AppSettings extends WeekLangPrefs {

    /** The shared preferences under the name this class and its subclasses read them by. */
    protected final SharedPreferences prefs;

    public AppSettings(Context c) {
        super(c);
        this.prefs = preferences;
    }

    @Override
    public int getFirstDayOfWeek(){
      return Integer.parseInt(prefs.getString("prefFirstDayofWeek","1"));
    }

    @Override
    public int getLanguage(){
        return Integer.parseInt(prefs.getString("prefLang","0"));
    }

    public String getDateFormat(){
        return prefs.getString("prefDateFormat","yyyy-MM-dd");
    }

    public int getTheme(){
        int num = prefs.getInt("prefTheme",1);
        // Stored values above 2 become -1, so 3 returns -1, while 0, 1 and 2 pass through
        // unchanged.
        if(num>2) num = -1;
        return num;
    }
}
