package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Service Class to manage Application Locale.
 */
public class LocaleManager {

    /**
     * Resolve the locale to be used in the application.
     *
     * @param context The current context to read SharedPref.
     * @return returns the locale to be used in the application.
     */
    public static Locale resolveLocale(Context context) {
        WeekLangPrefs langPrefs = new WeekLangPrefs(context);
        int localeId = langPrefs.getLanguage();
        String localeCode = LocaleCodes.localeCode(localeId);

        return LocaleCodes.toLocale(localeCode);
    }

    // Local method to define Language Preference.

    private static void initLanguagePref(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String prefLanguage = prefs.getString("prefLang", "");
        // Only seeds prefLang on first run, from the system locale. prefLangSys keeps the raw
        // system string.
        if (prefLanguage.equals("")) {
            SharedPreferences.Editor edit = prefs.edit();
            String localeStr = Locale.getDefault().toString();
            int localeId = LocaleCodes.localeId(localeStr);
            edit.putString("prefLang", localeId + "");
            edit.putString("prefLangSys", localeStr);
            edit.apply();
        }
    }

    /**
     * Writes the default preference first so that resolveLocale always has a value to read.
     */
    public static Context wrapContext(Context context) {
        initLanguagePref(context);
        Locale locale = resolveLocale(context);
        context = applyLocale(context, locale);
        return context;
    }

    private static Context applyLocale(Context context, Locale locale) {
        // Changes the JVM-wide default, which also affects every SimpleDateFormat that has no
        // locale.
        Locale.setDefault(locale);

        final Resources res = context.getResources();
        final Configuration conf = new Configuration(res.getConfiguration());
        conf.setLocale(locale);
        context = context.createConfigurationContext(conf);

        // Keeps LocaleHolder, used by DateFormatter output, in step with the resource locale.
        LocaleHolder.setLocale(locale);

        return context;
    }

}
