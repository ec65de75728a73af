/*
 * Formats numbers with grouping, a fixed count of decimals and an optional currency symbol placed
 * by a position code. All three public aliases forward to format2, which uses the values fixed at
 * construction.
 */
package app.util;

import java.text.DecimalFormat;

public class NumberFormatter {

    private final String symbol;
    private final int decimalPlaces;
    private final int symbolPosition;

    public NumberFormatter(String symbol, int symbolPosition, int decimalPlaces) {
        this.symbol = symbol;
        this.decimalPlaces = decimalPlaces;
        this.symbolPosition = symbolPosition;
    }


    public String format2(double num) {
        return formatNumber(symbol,symbolPosition, decimalPlaces, num);
    }

    // The names the screens and receipts call it by.

    public String format(double num) {
        return format2(num);
    }

    public String formatAmount(double num) {
        return format2(num);
    }

    public String MoneyFormat(double num) {
        return format2(num);
    }

    public String formatNumber(String symbol, int symbolPosition, int decimalPlaces, double num) {
        //0 = $...
        //1 = ...$
        //2 = $ ...
        //3 = ... $
        StringBuilder sb = new StringBuilder();
        sb.append("#,###,##0");
        // Builds the fraction part: 2 places give "#,###,##0.00", while 0 or fewer give no
        // decimals.
        for (int i = 1; i <= decimalPlaces; i++) {
            if (i == 1) {
                sb.append(".0");
            } else {
                sb.append("0");
            }
        }
        String pattern2 = sb.toString();
        // no currency set: an empty symbol in quotes would show as a quote mark
        if (symbol.isEmpty()) {
            symbolPosition = -1;
        }
        // The symbol is quoted as a literal with any apostrophe doubled, so pattern characters in
        // it are not interpreted. For example, "$" at position 2 with two places formats 1234.5 as
        // "$ 1,234.50" under English separators. Codes outside 0 to 3 add no symbol.
        if (symbolPosition == 0) {
            pattern2 = "'" + symbol.replace("'", "''") + "'" + pattern2;

        } else if (symbolPosition == 1) {
            pattern2 = pattern2 + "'" + symbol.replace("'", "''") + "'";

        } else if (symbolPosition == 2) {
            pattern2 = "'" + symbol.replace("'", "''") + "' " + pattern2;

        } else if (symbolPosition == 3) {
            pattern2 = pattern2 + " '" + symbol.replace("'", "''") + "'";
        }
        // A DecimalFormat built from a pattern alone takes its separators from the default locale.
        DecimalFormat df = new DecimalFormat(pattern2);
        return df.format(num);
    }
}
