/*
 * Maps the app's integer language codes to locale strings and to localized display labels, and
 * maps locale strings back to codes. Some pairs of codes share a target: 1 and 40 both give zh_TW
 * and the same label, and 8 and 60 both give pt_PT. getLocaleIndex returns only 1 and 60 for
 * these, so a round trip through a string can change the code. Unlisted codes fall back to en_US
 * and the English label, and unrecognized strings fall back to 0.
 */
package app.util;

import android.content.Context;

import app.res3.StringIds;

public class LanguageCodes {

    /**
     * The seven listed cases fall through to one false. Every other int returns true, including
     * negative or unmapped codes. In getLocaleCode, the listed codes map to en_US, es_ES, fr_FR,
     * nl_NL, zh_TW, de_DE and it_IT.
     */
    public static boolean isNotExcludedLocale(int languageCode) {
        switch (languageCode) {
            case 0:
            case 2:
            case 7:
            case 9:
            case 40:
            case 4:
            case 3:
                return false;
        }
        return true;
    }

    /**
     * Gives language_country strings joined by an underscore. getLocaleIndex matches these exact
     * spellings, so renaming one here needs the same change there to keep the round trip.
     */
    public static String getLocaleCode(int languageCode) {
        switch (languageCode) {
            // 1 and 40 fall through to the same string; getLocaleIndex maps zh_TW back to 1, never
            // 40.
            case 1:
            case 40:
                return "zh_TW";
            case 2:
                return "es_ES";
            // getLocaleIndex tests these three Spanish variants by exact equality before its
            // generic "es_" test; any other Spanish string maps to 2.
            case 30:
                return "es_CO";
            case 31:
                return "es_MX";
            case 32:
                return "es_PE";
            case 4:
                return "de_DE";
            case 5:
                return "el_GR";
            case 3:
                return "it_IT";
            case 7:
                return "fr_FR";
            // 8 and 60 share pt_PT; getLocaleIndex maps any "pt_" string back to 60, never 8.
            case 8:
            case 60:
                return "pt_PT";
            case 50:
                // getLocaleIndex matches en_CA, en_UK and en_AU only by exact equality. Any other
                // "en_" string maps to 0.
                return "en_CA";
            case 51:
                return "en_UK";
            case 52:
                return "en_AU";
            case 0:
                return "en_US";
            case 6:
                return "zh_CN";
            case 33:
                return "pl_PL";
            case 11:
                return "in_IN";
            case 12:
                return "ru_RU";
            case 13:
                return "da_DA";
            case 14:
                return "fi_FI";
            case 15:
                return "sv_SV";
            case 16:
                return "no_No";
            case 17:
                return "ja_JA";
            case 18:
                return "ko_KO";
            case 19:
                return "th_TH";
            case 20:
                return "tr_TR";
            case 29:
                return "sk_SK";
            case 9:
                return "nl_NL";
            case 21:
                return "cs_CZ";
            case 22:
                return "ca_CA";

            case 23:
                return "uk_UA";
            case 10:
                return "hu_HU";
            case 71:
                return "ro_RO";
            case 24:
                return "fil_PH";
            case 25:
                return "vi_VI";
            case 26:
                return "lt_LT";
            case 28:
                return "ms_MY";
            case 70:
                return "bg_BG";
            case 74:
                return "lv_LV";
            case 72:
                return "et_EE";
            case 73:
                return "sl_SL";
            case 27:
                return "ar_AR";
            // Unlisted codes give the same string as code 0, so the result alone cannot tell a
            // known 0 from an unknown code.
            default:
                return "en_US";
        }
    }

    /**
     * Looks up the label text through the context's resources. It covers the same set of codes as
     * getLocaleCode, with the same shared pairs, so a code added to one switch needs a case in the
     * other. The order of the cases has no effect on which label is returned.
     */
    public static String getLocaleLabel(Context context, int languageCode) {
        switch (languageCode) {
            case 1:
            case 40:
                return context.getString(StringIds.ACTV_SET_CHT);
            case 2:
                return context.getString(StringIds.ACTV_SET_SP);
            case 4:
                return context.getString(StringIds.ACTV_SET_GR);
            case 5:
                return context.getString(StringIds.ACTV_SET_GK);
            case 3:
                return context.getString(StringIds.ACTV_SET_IT);
            case 7:
                return context.getString(StringIds.ACTV_SET_FR);
            case 8:
            case 60:
                return context.getString(StringIds.ACTV_SET_BR);
            case 50:
                return context.getString(StringIds.ACTV_SET_ENCA);
            case 51:
                return context.getString(StringIds.ACTV_SET_ENUK);
            case 52:
                return context.getString(StringIds.ACTV_SET_ENAU);
            case 6:
                return context.getString(StringIds.ACTV_SET_CHS);
            case 33:
                return context.getString(StringIds.ACTV_SET_PL);
            case 11:
                return context.getString(StringIds.ACTV_SET_ID);
            case 12:
                return context.getString(StringIds.ACTV_SET_RU);
            case 13:
                return context.getString(StringIds.ACTV_SET_DA);
            case 14:
                return context.getString(StringIds.ACTV_SET_FI);
            case 15:
                return context.getString(StringIds.ACTV_SET_SV);
            case 16:
                return context.getString(StringIds.ACTV_SET_NO);
            case 17:
                return context.getString(StringIds.ACTV_SET_JA);
            case 18:
                return context.getString(StringIds.ACTV_SET_KO);
            case 19:
                return context.getString(StringIds.ACTV_SET_TH);
            case 20:
                return context.getString(StringIds.ACTV_SET_TR);
            case 29:
                return context.getString(StringIds.ACTV_SET_SK);
            case 9:
                return context.getString(StringIds.ACTV_SET_NL);
            case 21:
                return context.getString(StringIds.ACTV_SET_CS);
            case 22:
                return context.getString(StringIds.ACTV_SET_CA);

            case 23:
                return context.getString(StringIds.ACTV_SET_UA);
            case 10:
                return context.getString(StringIds.ACTV_SET_HU);
            case 71:
                return context.getString(StringIds.ACTV_SET_RO);
            case 24:
                return context.getString(StringIds.ACTV_SET_FIL);
            case 25:
                return context.getString(StringIds.ACTV_SET_VI);
            case 26:
                return context.getString(StringIds.ACTV_SET_LT);
            case 28:
                return context.getString(StringIds.ACTV_SET_MS);
            case 30:
                return context.getString(StringIds.ACTV_SET_SPCOL);
            case 31:
                return context.getString(StringIds.ACTV_SET_SPMEX);
            case 32:
                return context.getString(StringIds.ACTV_SET_SPPRU);
            case 70:
                return context.getString(StringIds.ACTV_SET_BG);
            case 74:
                return context.getString(StringIds.ACTV_SET_LV);
            case 73:
                return context.getString(StringIds.ACTV_SET_SLV);
            case 72:
                return context.getString(StringIds.ACTV_SET_ET);
            case 27:
                return context.getString(StringIds.ACTV_SET_AR);


            // Code 0 and every unlisted code share the English label.
            case 0:
            default:
                return context.getString(StringIds.ACTV_SET_EN);
        }
    }

    /**
     * Runs its tests in order and the first match wins. Most branches use contains, so the
     * fragment can sit anywhere in the string: "de_AT" gives 4 through "de_", and "nb_NO" gives 16
     * through "nb_". The exact Spanish and English variants are tested before their generic "es_"
     * and "en_" fallbacks, so moving those checks would change the result. A null argument throws
     * NullPointerException at the first contains call.
     */
    public static int getLocaleIndex(String languageCode) {
        // zh_TW and zh_HK both give 1. zh_CN is matched later, and any other "zh_" string reaches
        // the final branch and gives 0.
        if (languageCode.contains("zh_TW") || languageCode.contains("zh_HK"))
            return 1;
        else if (languageCode.equals("es_CO"))
            return 30;
        else if (languageCode.equals("es_MX"))
            return 31;
        else if (languageCode.equals("es_PE"))
            return 32;
        else if (languageCode.equals("es_ES") || languageCode.contains("es_"))
            return 2;
        else if (languageCode.equals("it_IT") || languageCode.contains("it_"))
            return 3;
        else if (languageCode.equals("de_DE") || languageCode.contains("de_"))
            return 4;
        else if (languageCode.equals("el_GR") || languageCode.contains("el_"))
            return 5;
        else if (languageCode.equals("nl_NL") || languageCode.contains("nl_"))
            return 9;
        else if (languageCode.equals("hu_HU") || languageCode.contains("hu_"))
            return 10;
        else if (languageCode.equals("pl_PL") || languageCode.contains("pl_"))
            return 33;
        else if (languageCode.equals("fr_FR") || languageCode.contains("fr_"))
            return 7;
        else if (languageCode.equals("pt_PT") || languageCode.contains("pt_"))
            return 60;
        else if (languageCode.contains("zh_CN"))
            return 6;
        else if (languageCode.equals("in_IN") || languageCode.contains("in_"))
            return 11;
        else if (languageCode.equals("ru_RU") || languageCode.contains("ru_"))
            return 12;
        else if (languageCode.equals("da_DA") || languageCode.contains("da_"))
            return 13;
        else if (languageCode.equals("fi_FI") || languageCode.contains("fi_"))
            return 14;
        else if (languageCode.equals("sv_SV") || languageCode.contains("sv_"))
            return 15;
        else if (languageCode.equals("no_No") || languageCode.contains("no_") ||
                languageCode.equals("nb_NB") || languageCode.contains("nb_"))
            return 16;
        else if (languageCode.equals("ja_JA") || languageCode.contains("ja_"))
            return 17;
        else if (languageCode.equals("ko_KO") || languageCode.contains("ko_"))
            return 18;
        else if (languageCode.equals("th_TH") || languageCode.contains("th_"))
            return 19;
        else if (languageCode.equals("tr_TR") || languageCode.contains("tr_"))
            return 20;
        else if (languageCode.equals("sk_SK") || languageCode.contains("sk_"))
            return 29;
        else if (languageCode.equals("cs_CZ") || languageCode.contains("cs_"))
            return 21;
        else if (languageCode.equals("ca_CA") || languageCode.contains("ca_"))
            return 22;

        else if (languageCode.equals("uk_UA") || languageCode.contains("uk_"))
            return 23;
        else if (languageCode.equals("ro_RO") || languageCode.contains("ro_"))
            return 71;
        else if (languageCode.equals("fil_PH") || languageCode.contains("fil_"))
            return 24;
        else if (languageCode.equals("vi_VI") || languageCode.contains("vi_"))
            return 25;
        else if (languageCode.equals("lt_LT") || languageCode.contains("lt_"))
            return 26;
        else if (languageCode.equals("ms_MY") || languageCode.contains("ms_"))
            return 28;
        else if (languageCode.equals("ro_RO") || languageCode.contains("ro_"))
            return 71;

        else if (languageCode.equals("bg_BG") || languageCode.contains("bg_"))
            return 70;
        else if (languageCode.equals("lv_LV") || languageCode.contains("lv_"))
            return 74;
        else if (languageCode.equals("et_EE") || languageCode.contains("et_"))
            return 72;
        else if (languageCode.equals("sl_SL") || languageCode.contains("sl_"))
            return 73;

        else if (languageCode.equals("ar_AR") || languageCode.contains("ar_"))
            return 27;


        else if (languageCode.equals("en_CA"))
            return 50;
        else if (languageCode.equals("en_UK"))
            return 51;
        else if (languageCode.equals("en_AU"))
            return 52;
        else if (languageCode.equals("en_US") || languageCode.contains("en_"))
            return 0;

        else
            return 0;
    }
}
