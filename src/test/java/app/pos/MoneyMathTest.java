/*
 * Checks MoneyMath's rounding: sums that binary floating point gets wrong, half-up rounding to a
 * configurable scale, banker's rounding in division, inclusive and exclusive tax, and a percentage
 * of zero.
 */
package app.pos;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MoneyMathTest {

    @After
    public void resetScale() {
        // The scale is static state, so it is put back to 2 after every test to stop a changed
        // scale leaking into the next one.
        MoneyMath.setScale2(2);
    }

    @Test
    public void addsWithoutBinaryErrorAndRoundsHalfUpToTheScale() {
        assertEquals(0.3, MoneyMath.add2(0.1, 0.2), 0);
        // 8.5% of 19.99 is 1.69915, which rounds up to 1.70.
        assertEquals(1.70, MoneyMath.multiplyPercent(19.99, 8.5), 0);
        assertEquals(0.13, MoneyMath.subtract2(0.135, 0.005), 0);
        assertEquals(10.01, MoneyMath.roundToScale(10.005), 0);
    }

    @Test
    public void roundsToTheCompanysDecimalPlaces() {
        MoneyMath.setScale2(0);
        assertEquals(13, MoneyMath.roundToScale(12.5), 0);
        // At scale 0, 10% tax on 19 added on top is 1.9, which rounds to 2.
        assertEquals(2, MoneyMath.taxAmount(19, 10, false), 0);
        MoneyMath.setScale2(3);
        assertEquals(1.235, MoneyMath.roundToScale(1.2345), 0);
        assertEquals(0.333, MoneyMath.divide2(1, 3), 0);
    }

    @Test
    public void divisionUsesBankersRounding() {
        // Half-even rounding: 0.125 goes down to the even 0.12, and 0.135 goes up to the even
        // 0.14.
        assertEquals(0.12, MoneyMath.divide2(0.125, 1), 0);
        assertEquals(0.14, MoneyMath.divide2(0.135, 1), 0);
    }

    @Test
    public void taxIsTakenOutOfInclusivePricesAndAddedToExclusiveOnes() {
        assertEquals(10, MoneyMath.taxAmount(110, 10, true), 0);
        assertEquals(11, MoneyMath.taxAmount(110, 10, false), 0);
    }

    @Test
    public void percentageOfAZeroTotalIsZero() {
        // A zero total yields 0 rather than a division by zero.
        assertEquals(0, MoneyMath.percentage(5, 0), 0);
        assertEquals(12.5, MoneyMath.percentage(5, 40), 0);
    }
}
