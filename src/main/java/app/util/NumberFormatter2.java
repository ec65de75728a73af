package app.util;

import android.content.res.Resources;

import app.common.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter2 extends NumberParser {

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Splits i into whole sixties (j) and a remainder (k). A zero remainder is shown as 1, so 120
     * gives "2" and "1", and 0 gives the short form with "1".
     */
    public static String formatDuration(Resources resource, int i) {
        int j = i / 60;
        int k = i % 60;
        if (k == 0) {
            k = 1;
        }
        String s;
        if (j == 0) {
            s = String.format(resource.getString(R.string.durationShort), k + "");
        } else {
            s = String.format(resource.getString(R.string.durationLong), j + "", k + "");
        }
        return s;
    }

    public static String formatNumber(double v) {
        // At least one integer digit and at most one fraction digit, in the default locale: 3.14
        // formats as "3.1", and 0 as "0".
        DecimalFormat df = new DecimalFormat("##0.#");
        return df.format(v);
    }

    public static String formatNumberWithDigits(double v, int n) {
        DecimalFormat df = new DecimalFormat("##0.#");
        df.setMaximumFractionDigits(n);
        return df.format(v);
    }

    public static String formatDecimal(double v) {
        return formatDecimalOrEmpty(v, 2);
    }

    /**
     * Zero gives an empty string instead of "0", so the field can be shown blank.
     */
    public static String formatDecimalOrEmpty(double v, int n) {
        if (v != 0) {
            return formatNumberWithDigits(v, n);
        } else {
            return "";
        }
    }

    /**
     * Locale.US forces a dot as the decimal separator. "###.##" sets no minimum integer digits, so
     * 0.5 gives ".5"; zero gives an empty string.
     */
    public static String formatNumberUs(double v) {
        String s = "";
        if (v != 0) {
            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
            df.applyPattern("###.##");
            s = df.format(v);
        } else {
            s = "";
        }
        return s;
    }


    public static boolean isOne(int i) {
        return i == 1;
    }


}
