/*
 * Fixes how NumberParser reads text and how NumberFormatter2 and NumberFormatter show numbers. The
 * default locale is set to US before each test and put back after it, so grouping is "," and the
 * decimal point is ".". In the cases tested, parsing never throws: blank, null and unreadable text
 * give 0 or false. Formatting drops trailing zeros, shows zero as blank in input fields, and
 * places the currency sign by a position code.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;

public class NumberFormatter2Test {

    /**
     * Holds the default locale from before the test; restoreLocale puts it back so that later
     * tests in the same JVM keep their own default.
     */
    private Locale saved;

    @Before
    public void useUsLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void blankOrUnreadableInputParsesAsZero() {
        // Surrounding spaces are ignored: " 12.5 " reads as 12.5.
        assertEquals(12.5, NumberParser.parseDouble(" 12.5 "), 0);
        assertEquals(0, NumberParser.parseDouble(""), 0);
        assertEquals(0, NumberParser.parseDouble(null), 0);
        // "3.5" gives 0, not 3, so text with a fraction doesn't count as an int here.
        assertEquals(0, NumberParser.parseInt("3.5"), 0);
        assertEquals(42, NumberParser.toInt("42"));
        assertEquals(0L, NumberParser.parseLong("abc"));
    }

    @Test
    public void booleansReadAsTheExportsWriteThem() {
        assertTrue(NumberParser.parseBoolean("true"));
        // "1" reads as true, like the word true.
        assertTrue(NumberParser.parseBoolean("1"));
        assertFalse(NumberParser.parseBoolean("false"));
        assertFalse(NumberParser.parseBoolean(null));
    }

    @Test
    public void theCurrencySignComesFromTheBrackets() {
        // The sign is the text between the brackets. With no brackets, the whole string is the
        // sign.
        assertEquals("$", NumberParser.getCurrencySign("USD($)"));
        assertEquals("€", NumberParser.getCurrencySign("€"));
    }

    @Test
    public void shownNumbersKeepAtMostTheGivenDecimals() {
        // Trailing zeros are dropped: 2.50 with two places shows 2.5, and 3.0 shows 3.
        assertEquals("2.5", NumberFormatter2.formatNumber(2.50, 2));
        assertEquals("3", NumberFormatter2.format(3.0, 2));
        // At most two places: 1.234 shows 1.23.
        assertEquals("1.23", NumberFormatter2.formatQuantity(1.234, 2));
        assertEquals("0", NumberFormatter2.formatQty(0));
    }

    @Test
    public void inputFieldsShowZeroAsBlank() {
        // Zero formats as an empty string; any other value keeps up to the given decimals.
        assertEquals("", NumberFormatter2.formatDecimal(0, 3));
        assertEquals("8.125", NumberFormatter2.formatDecimal(8.125, 3));
        assertEquals("", NumberFormatter2.formatAmount(0));
        assertEquals("7.5", NumberFormatter2.formatAmount(7.5));
    }

    @Test
    public void moneyIsShownWithTheSignWhereTheCompanyPutsIt() {
        // The second constructor argument places the sign: 0 before the number with no space, 2
        // before it with a space, and 3 after it with a space. With 0 decimals, 1234.4 rounds to
        // 1,234.
        assertEquals("$1,234.50", new NumberFormatter("$", 0, 2).format(1234.5));
        assertEquals("1,234.50 €", NumberFormatter2.formatCurrency("€", 3, 1234.5, 2));
        assertEquals("¥ 1,234", new NumberFormatter("¥", 2, 0).format(1234.4));
        // a new install has no currency
        assertEquals("10.00", new NumberFormatter("", 0, 2).format(10));
    }
}
