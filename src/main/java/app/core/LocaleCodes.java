/*
 * Converts between numeric language ids, "lang_COUNTRY" code strings and Locale objects. localeId
 * turns a code string into an id through ordered substring tests, and localeCode turns an id back
 * into a fixed code. toLocale splits a code into a Locale. The mapping is not one-to-one: several
 * strings share one id, and ids 1 and 16, and 5 and 60, return the same code.
 */
package app.core;

import java.util.Locale;

public class LocaleCodes {

	/**
	 * Ids are sparse (0–28, 40–52, 60–62, 70, 80–81); any unlisted id, including negatives, falls
	 * through to "en_US".
	 */
	public static String localeCode(int ordinal) {
		switch (ordinal) {
		case 1:
			return "zh_TW";
		case 2:
			return "de_DE";
		case 3:
			return "da_DA";
		case 4:
			return "it_IT";
		case 5:
			return "pt_PT";
		case 6:
			return "fr_FR";
		case 7:
			return "ja_JP";
		case 8:
			return "es_ES";
		case 9:
			return "nl_NL";
		case 10:
			return "no_NO";
		case 11:
			return "in_IN";
		case 12:
			return "ru_RU";
		case 13:
			return "sv_SV";
		case 14:
			return "hu_HU";
		case 15:
			return "zh_CN";
		case 16:
			return "zh_TW";
		case 17:
			return "sl_SL";
		case 18:
			return "uk_UA";
		case 19:
			return "ms_MY";
		case 20:
			return "bs_BS";
		case 21:
			return "cs_CZ";
		case 22:
			return "pl_PL";
		case 23:
			return "ko_KR";
		case 24:
			return "fi_PH";
		case 25:
			return "in_ID";
		case 26:
			return "he_IL";
		case 27:
			return "sr_ZZ"; // #LatnRS
		case 28:
			return "sr_SR";
		case 40:
			return "el_GR";
		case 41:
			return "fi_FI"; // Finland Finnish
		case 42:
			return "ro_RO"; //Romanian
		case 43:
			return "hr_HR"; //Croatian
		case 44:
			return "ca_CA"; //Catalan
		case 45:
			return "bg_BG"; //Bulgarian
		case 46:
			return "lt_LT"; //Lithuanian
		case 47:
			return "tr_TR"; //Turkish
		case 48:
			return "sk_SK"; //Slovakian
		case 49:
			return "lv_LV"; //Latvian
		case 50:
			return "en_CA"; //English Canada
		case 51:
			return "en_UK"; //English Uk
		case 52:
			return "en_AU"; //English Australian
		case 60:
			return "pt_PT";	//Portugal
		case 61:
			return "et_EE"; //Estonia
		case 62:
			return "sq_SQ"; //Albanian
		case 70:
			return "ar_AR"; //Arabic
		case 80:
			return "vi_VI"; //Vietnam
		case 81:
			return "th_TH"; //Thailand
		// Case 0 sits with default so the id that localeId gives for English and unknown codes
		// maps back to "en_US".
		case 0:
		default:
			return "en_US";
		}

	}

	/**
	 * The tests run top to bottom and the first hit wins. Most of them use contains, so the region
	 * and any suffix are ignored: "pt_BR" gives 60, which localeCode turns into "pt_PT", and
	 * "nb_NO" gives 10, which becomes "no_NO". A null lang throws NullPointerException; an empty
	 * string matches nothing and gives 0.
	 */
	public static int localeId(String lang)
    {
        // The Traditional Chinese variants share id 1, which localeCode turns back into "zh_TW".
        if (lang.contains("zh_TW") || lang.contains("zh_HK"))
            return 1;
        if (lang.contains("zh_CN"))
            return 15;
        if (lang.equals("de_DE") || lang.contains("de_"))
            return 2;
        if (lang.equals("da_DA") || lang.contains("da_"))
            return 3;
        if (lang.equals("bs_BA") || lang.contains("bs_"))
            return 20;
        // Latin-script Serbian must be tested before the plain "sr_" test below, which would
        // otherwise take "sr_RS_#Latn" and return 28.
        if (lang.equals("sr_RS_#Latn") || (lang.contains("sr_") && lang.contains("#Latn")))
            return 27;
        // Reached only for Serbian without "#Latn": "sr_RS" gives 28, which localeCode maps to
        // "sr_SR".
        if (lang.equals("sr_Sr") || lang.contains("sr_"))
            return 28;
        if (lang.equals("it_IT") || lang.contains("it_"))
            return 4;
        // Every Portuguese region gives 60, never 5, though localeCode returns "pt_PT" for both.
        if (lang.equals("pt_PT") || lang.contains("pt_"))
            return 60;
        if (lang.equals("nl_NL") || lang.contains("nl_"))
            return 9;
        if (lang.equals("no_NO") || lang.contains("no_") || lang.equals("nb_NB") ||
                lang.contains("nb_"))
            return 10;
        if (lang.equals("fr_FR") || lang.contains("fr_"))
            return 6;
        if (lang.equals("ja_JP") || lang.contains("ja_"))
            return 7;
        if (lang.equals("es_ES") || lang.contains("es_"))
            return 8;
        if (lang.equals("in_IN") || lang.contains("in_"))
            return 11;
        if (lang.equals("ru_RU") || lang.contains("ru_"))
            return 12;
        if (lang.equals("sv_SV") || lang.contains("sv_"))
            return 13;
        if (lang.equals("hu_HU") || lang.contains("hu_"))
            return 14;
        if (lang.equals("sl_SL") || lang.contains("sl_"))
            return 17;
        if (lang.equals("cs_CZ") || lang.contains("cs_"))
            return 21;
        if (lang.equals("ko_KR") || lang.contains("ko_"))
            return 23;
        if (lang.equals("pl_PL") || lang.contains("pl_"))
            return 22;
        if (lang.equals("uk_UA") || lang.contains("uk_"))
            return 18;
        if (lang.equals("ro_RO") || lang.contains("ro_"))
            return 42;
        if (lang.equals("hr_HR") || lang.contains("hr_"))
            return 43;
        if (lang.equals("ca_CA") || lang.contains("ca_"))
            return 44;
        if (lang.equals("bg_BG") || lang.contains("bg_"))
            return 45;
        if (lang.equals("lt_LT") || lang.contains("lt_"))
            return 46;
        if (lang.equals("tr_TR") || lang.contains("tr_"))
            return 47;
        if (lang.equals("sk_SK") || lang.contains("sk_"))
            return 48;
        if (lang.equals("lv_LV") || lang.contains("lv_"))
            return 49;
        if (lang.equals("et_EE") || lang.contains("et_"))
            return 61;
        if (lang.equals("sq_AL") || lang.contains("sq_"))
            return 62;
        if (lang.equals("vi_VI") || lang.contains("vi_"))
            return 80;
        if (lang.equals("th_TH") || lang.contains("th_"))
            return 81;
        if (lang.equals("el_GR") || lang.contains("el_"))
            return 40;
        if (lang.equals("fi_FI") || lang.contains("fi_"))
            return 41;
        if (lang.equals("ms_MY") || lang.contains("ms_"))
            return 19;
        if (lang.equals("fi_PH") || lang.contains("fi_"))
            return 24;
        if (lang.equals("in_ID") || lang.contains("in_"))
            return 25;
        if (lang.equals("ar_AR")|| lang.contains("ar_"))
            return 70;
        if (lang.equals("he_IL") || lang.contains("he_"))
            return 26;
        // English codes other than these three exact ones, such as "en_GB", fall to the "en_" test
        // and return 0, which maps to "en_US".
        if (lang.equals("en_CA"))
            return 50;
        if (lang.equals("en_UK"))
            return 51;
        if (lang.equals("en_AU"))
            return 52;
        if (lang.equals("en_US") || lang.contains("en_"))
            return 0;
	    // A code that matches no test, such as "xx_YY", also gives 0.
	    return 0;
    }
	/**
	 * Only the first two "_"-separated parts are used, so "sr_RS_#Latn" becomes Locale("sr","RS");
	 * a code with no "_" throws ArrayIndexOutOfBoundsException.
	 */
	public static Locale toLocale(String code) {
		String[] langCode = code.split("_");
		return new Locale(langCode[0], langCode[1]);
	}
}
