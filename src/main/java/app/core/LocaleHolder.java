/*
 * Holds the process-wide Locale used by date formatting. It is US until setLocale is called, which
 * the locale setup does when it applies the app's language.
 */
package app.core;

import java.util.Locale;

public class LocaleHolder {

    /**
     * Static, so every caller sees the last value set; the instance holds no locale of its own.
     */
    private static Locale defaultLocale = Locale.US;

    private static LocaleHolder instance;

    private LocaleHolder() {
        instance = this;
    }

    public static Locale getLocale() {
        if (instance == null) {
            ensureInstance();
        }
        return defaultLocale;
    }

    private static void ensureInstance() {
        if (instance == null) {
            instance = new LocaleHolder();
        }
    }

    public static void setLocale(Locale locale) {
        if (instance == null) {
            ensureInstance();
        }
        defaultLocale = locale;
    }
}
