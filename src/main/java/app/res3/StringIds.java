/*
 * Gives dialogs, pickers and the language list fixed names for their string resources. Each
 * constant holds the R.string id of the same name. Code that shows these texts reads the ids from
 * here. Renaming a string resource means changing its line here, and a constant whose resource is
 * removed stops the build.
 */
package app.res3;

import com.dormevo.retail.pos.server.R;

/**
 * String resource identifiers used by the dialogs, pickers and the language list.
 */
public final class StringIds {
    /**
     * These three are plain labels; unlike the upper-case names below they use lower camel case,
     * matching their resource names.
     */
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
    public static final int close = R.string.close;
    public static final int fileOpenFailed = R.string.fileOpenFailed;
    /**
     * TIME_PICKER_NOW keeps the upper-case resource name as it stands, like the ACTV_SET_ entries
     * below.
     */
    public static final int TIME_PICKER_NOW = R.string.TIME_PICKER_NOW;
    /**
     * ACTV_SET_ entries are the language list texts, one per suffix, kept in alphabetical order of
     * suffix. A constant added here compiles only if a string resource of the same name exists.
     */
    public static final int ACTV_SET_AR = R.string.ACTV_SET_AR;
    public static final int ACTV_SET_BG = R.string.ACTV_SET_BG;
    public static final int ACTV_SET_BR = R.string.ACTV_SET_BR;
    public static final int ACTV_SET_CA = R.string.ACTV_SET_CA;
    public static final int ACTV_SET_CHS = R.string.ACTV_SET_CHS;
    public static final int ACTV_SET_CHT = R.string.ACTV_SET_CHT;
    public static final int ACTV_SET_CS = R.string.ACTV_SET_CS;
    public static final int ACTV_SET_DA = R.string.ACTV_SET_DA;
    public static final int ACTV_SET_EN = R.string.ACTV_SET_EN;
    public static final int ACTV_SET_ENAU = R.string.ACTV_SET_ENAU;
    public static final int ACTV_SET_ENCA = R.string.ACTV_SET_ENCA;
    public static final int ACTV_SET_ENUK = R.string.ACTV_SET_ENUK;
    public static final int ACTV_SET_ET = R.string.ACTV_SET_ET;
    public static final int ACTV_SET_FI = R.string.ACTV_SET_FI;
    public static final int ACTV_SET_FIL = R.string.ACTV_SET_FIL;
    public static final int ACTV_SET_FR = R.string.ACTV_SET_FR;
    public static final int ACTV_SET_GK = R.string.ACTV_SET_GK;
    public static final int ACTV_SET_GR = R.string.ACTV_SET_GR;
    public static final int ACTV_SET_HU = R.string.ACTV_SET_HU;
    public static final int ACTV_SET_ID = R.string.ACTV_SET_ID;
    public static final int ACTV_SET_IT = R.string.ACTV_SET_IT;
    public static final int ACTV_SET_JA = R.string.ACTV_SET_JA;
    public static final int ACTV_SET_KO = R.string.ACTV_SET_KO;
    public static final int ACTV_SET_LT = R.string.ACTV_SET_LT;
    public static final int ACTV_SET_LV = R.string.ACTV_SET_LV;
    public static final int ACTV_SET_MS = R.string.ACTV_SET_MS;
    public static final int ACTV_SET_NL = R.string.ACTV_SET_NL;
    public static final int ACTV_SET_NO = R.string.ACTV_SET_NO;
    public static final int ACTV_SET_PL = R.string.ACTV_SET_PL;
    public static final int ACTV_SET_RO = R.string.ACTV_SET_RO;
    public static final int ACTV_SET_RU = R.string.ACTV_SET_RU;
    public static final int ACTV_SET_SK = R.string.ACTV_SET_SK;
    public static final int ACTV_SET_SLV = R.string.ACTV_SET_SLV;
    public static final int ACTV_SET_SP = R.string.ACTV_SET_SP;
    public static final int ACTV_SET_SPCOL = R.string.ACTV_SET_SPCOL;
    public static final int ACTV_SET_SPMEX = R.string.ACTV_SET_SPMEX;
    public static final int ACTV_SET_SPPRU = R.string.ACTV_SET_SPPRU;
    public static final int ACTV_SET_SV = R.string.ACTV_SET_SV;
    public static final int ACTV_SET_TH = R.string.ACTV_SET_TH;
    public static final int ACTV_SET_TR = R.string.ACTV_SET_TR;
    public static final int ACTV_SET_UA = R.string.ACTV_SET_UA;
    public static final int ACTV_SET_VI = R.string.ACTV_SET_VI;
}
