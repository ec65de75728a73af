/*
 * Chooses the app locale from the stored language index and builds a context that uses it.
 * applyLocale first makes sure an index is stored, then maps it to a code with an underscore and
 * applies that code. A new context is returned, so callers must use the result.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

import app.core.LocaleHolder;
import app.core.WeekLangPrefs;

public class LocaleHelper {

    public static Locale getPreferredLocale(Context context) {

        ensureDefaultLanguage(context);

        WeekLangPrefs settings = new WeekLangPrefs(context);
        int language = settings.getLanguage();
        String locale = LanguageCodes.getLocaleCode(language);
        // arr[1] is read, so the code must have a part on each side of an underscore; without one,
        // this throws ArrayIndexOutOfBoundsException.
        String[] arr = locale.split("_");
        return new Locale(arr[0], arr[1]);
    }

    public static void ensureDefaultLanguage(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = pref.getString("prefLang", "");
        // Only when prefLang is missing or empty is the system locale's index stored, together
        // with its raw name under prefLangSys.
        if (lang.equals("")) {
            SharedPreferences.Editor editor = pref.edit();
            Locale locale = Locale.getDefault();
            String localeName = locale.toString();
            editor.putString("prefLang", LanguageCodes.getLocaleIndex(localeName) + "");
            editor.putString("prefLangSys", localeName);
            editor.apply();
        }
    }

    public static Context applyLocale(Context context) {
        return updateContextLocale(context, getPreferredLocale(context));
    }

    private static Context updateContextLocale(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // The current configuration is copied and the copy is changed, leaving the resources' own
        // configuration as it was.
        Configuration configuration = new Configuration(resources.getConfiguration());

        configuration.setLocale(locale);
        context = context.createConfigurationContext(configuration);
        LocaleHolder.setLocale(locale);
        return context;
    }
}
