/*
 * Turns numbers into display strings for screens, receipts and input fields. Most names route to
 * formatNumberWithDigits, which uses the default locale with at most n fraction digits and drops
 * trailing zeros; the input-field forms blank out exact zero; the one-argument amount and price
 * forms go through formatNumberUs for a fixed '.' separator. formatDuration splits a count by 60
 * into a short or long resource string.
 */
package app.util;

import android.content.res.Resources;

import com.dormevo.retail.pos.server.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter2 extends NumberParser {

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static String formatDuration(Resources resource, int i) {
        // Quotient and remainder by 60: 125 gives 2 and 5, and 30 gives 0 and 30, using the short
        // form.
        int j = i / 60;
        int k = i % 60;
        // A zero remainder is shown as 1, so 120 gives 2 and 1 and 0 gives the short form with 1.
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
        // One fraction digit at most, rounding half-even: 3.0 gives "3" and 0.25 gives "0.2".
        DecimalFormat df = new DecimalFormat("##0.#");
        return df.format(v);
    }

    public static String formatNumberWithDigits(double v, int n) {
        DecimalFormat df = new DecimalFormat("##0.#");
        // Minimum fraction digits stay 0, so with n = 2, 1.50 gives "1.5" and 0.125 gives "0.12".
        df.setMaximumFractionDigits(n);
        return df.format(v);
    }

    public static String formatDecimal(double v) {
        return formatDecimalOrEmpty(v, 2);
    }

    // The names below are the ones the screens and receipts call; each is one of the formats
    // above. Shown values: at most n (or 2) fraction digits.

    public static String format(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String format(double v) {
        return formatNumberWithDigits(v, 2);
    }

    public static String formatNumber(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String formatQty(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String formatQty(double v) {
        return formatNumberWithDigits(v, 2);
    }

    public static String formatQuantity(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String formatDecimals(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String formatWithScale(double v, int n) {
        return formatNumberWithDigits(v, n);
    }

    public static String formatPoints(double v) {
        return formatNumberWithDigits(v, 2);
    }

    public static String formatPercentage(double v) {
        return formatNumberWithDigits(v, 2);
    }

    // Values put into input fields, blank for zero.

    public static String formatDecimal(double v, int n) {
        return formatDecimalOrEmpty(v, n);
    }

    public static String formatEditable(double v, int n) {
        return formatDecimalOrEmpty(v, n);
    }

    public static String formatAmount(double v, int n) {
        return formatDecimalOrEmpty(v, n);
    }

    public static String formatAmountDigits(double v, int n) {
        return formatDecimalOrEmpty(v, n);
    }

    public static String formatCurrency(double v, int n) {
        return formatDecimalOrEmpty(v, n);
    }

    /**
     * These four use formatNumberUs, so they keep '.' whatever the device locale and return "" for
     * zero.
     */
    public static String formatAmount(double v) {
        return formatNumberUs(v);
    }

    public static String formatPrice(double v) {
        return formatNumberUs(v);
    }

    public static String formatPercent(double v) {
        return formatNumberUs(v);
    }

    public static String formatFloat(float v) {
        return formatNumberUs(v);
    }

    /**
     * Money with its sign, as {@link NumberFormatter#formatNumber}: symbolPosition 0 gives
     * "$1.50", 1 "1.50$", 2 "$ 1.50", 3 "1.50 $".
     */
    public static String formatCurrency(String symbol, int symbolPosition, double amount, int decimalPlaces) {
        return new NumberFormatter(symbol, symbolPosition, decimalPlaces).format2(amount);
    }

    public static String formatDecimalOrEmpty(double v, int n) {
        // Only exact zero, including -0.0, is blanked; 0.001 with n = 2 still gives "0".
        if (v != 0) {
            return formatNumberWithDigits(v, n);
        } else {
            return "";
        }
    }

    public static String formatNumberUs(double v) {
        String s = "";
        if (v != 0) {
            // Locale.US fixes the separator; the pattern allows two fraction digits, so 2.5 gives
            // "2.5" and 0.125 gives "0.12".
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
