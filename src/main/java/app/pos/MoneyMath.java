package app.pos;

import java.math.BigDecimal;

/**
 * Arithmetic on monetary {@code double} values carried out with {@link BigDecimal}.
 *
 * Most methods round their results to the shared scale set via {@link #setScale2(int)}
 * (default 2).
 */
public class MoneyMath {
    /**
     * Static and shared by every caller. Changing it through setScale2 changes rounding for all
     * later money calculations.
     */
    private static int scale = 2;

    /**
     * Adds two values using {@link BigDecimal} arithmetic; the result is not rounded.
     *
     * @param a first operand
     * @param b second operand
     * @return the decimal sum of {@code a} and {@code b}
     */
    public static double add2(double a, double b) {
        // valueOf goes through Double.toString, so 0.1 stays exactly 0.1 instead of its binary
        // expansion. For example, 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
        BigDecimal a1 = BigDecimal.valueOf(a);
        BigDecimal b1 = BigDecimal.valueOf(b);
        return a1.add(b1).doubleValue();
    }

    /**
     * Returns the number of characters of the integer part of {@code n}.
     *
     * @param n value to inspect; only the integer part is counted
     * @return length of the integer part written as a long
     */
    public static int intDigitCount(double n) {
        // The cast truncates toward zero and a minus sign is counted as a character. For -12.7 the
        // result is "-12", length 3.
        long l = (long) n;
        String str = Long.toString(l);
        return str.length();
    }

    /**
     * Returns the number of decimal places needed to represent {@code d}
     * after stripping trailing zeros.  Minimum result is 0.
     *
     * @param d value to inspect
     * @return number of fractional digits (0 for whole numbers)
     */
    public static int decimalPlaces(double d) {
        // Whole numbers such as 1200.0 strip to a negative scale, so the clamp makes the result 0.
        // For 1.250 the result is 2.
        return Math.max(0, BigDecimal.valueOf(d).stripTrailingZeros().scale());
    }

    /**
     * Sets the shared rounding scale used by the methods of {@link MoneyMath}.
     *
     * @param scale number of decimal places to retain
     */
    public static void setScale2(int scale) {
        MoneyMath.scale = scale;
    }

    /**
     * Returns the largest value in {@code array}.  The array must be non-empty.
     *
     * @param array non-empty array of {@code double} values
     * @return the maximum element
     */
    public static double max(double[] array) {
        // An empty array throws ArrayIndexOutOfBoundsException.
        double m = array[0];                   // get the first number in the array
        for (int i = 0; i < array.length; i++) { // go through all the numbers in the array
            if (array[i] > m) {                  // if number is bigger than current maximum
                m = array[i];                  // make the largest number m
            }
        }
        return m;
    }

    /**
     * Rounds {@code a} to the shared scale using {@link BigDecimal#ROUND_HALF_UP}.
     *
     * @param a value to round
     * @return {@code a} rounded to {@code scale} decimal places
     */
    public static double roundToScale(double a) {
        BigDecimal a1 = BigDecimal.valueOf(a);
        BigDecimal r = a1.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return r.doubleValue();
    }

    /**
     * Calculates {@code value × rate ÷ 100}, for a percentage-based amount
     * expressed as a whole-number rate.
     *
     * @param v    base value
     * @param rate percentage rate expressed as a whole number (e.g. {@code 8.5} for 8.5 %)
     * @return {@code v × rate / 100}, rounded half up to {@code scale} places
     */
    public static double multiplyPercent(double v, double rate) {
        BigDecimal v1 = BigDecimal.valueOf(v);
        BigDecimal r1 = BigDecimal.valueOf(rate);
        // The division rounds to the shared scale as it runs. For example, 19.99 × 8.5 / 100 =
        // 1.69915, which becomes 1.70.
        return v1.multiply(r1).divide(BigDecimal.valueOf(100), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Computes {@code subTotal + serviceCharge + totalTax − discount}.
     *
     * @param subTotal      order subtotal
     * @param serviceCharge service charge amount
     * @param discount      total discount to deduct
     * @param totalTax      total tax
     * @return net total, rounded half up to {@code scale} places
     */
    public static double netTotal(double subTotal, double serviceCharge, double discount, double totalTax) {
        BigDecimal subT = BigDecimal.valueOf(subTotal);
        BigDecimal serC = BigDecimal.valueOf(serviceCharge);
        BigDecimal totT = BigDecimal.valueOf(totalTax);
        BigDecimal disc = BigDecimal.valueOf(discount);
        return subT.add(serC).add(totT).subtract(disc).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Computes {@code v + add − minus} rounded to the shared scale.
     *
     * @param v     base value
     * @param add   amount to add
     * @param minus amount to subtract
     * @return {@code v + add − minus}, rounded half up to {@code scale} places
     */
    public static double addThenSubtract(double v, double add, double minus) {
        BigDecimal v1 = BigDecimal.valueOf(v);
        BigDecimal add1 = BigDecimal.valueOf(add);
        BigDecimal minus1 = BigDecimal.valueOf(minus);
        return v1.add(add1).subtract(minus1).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Divides {@code dividend} by {@code divisor}, rounding to the shared scale
     * with {@link BigDecimal#ROUND_HALF_EVEN}.
     *
     * @param dividend numerator
     * @param divisor  denominator; must be non-zero
     * @return {@code dividend / divisor}, rounded to {@code scale} places
     */
    public static double divide2(double dividend, double divisor) {
        BigDecimal d1 = BigDecimal.valueOf(dividend);
        BigDecimal d2 = BigDecimal.valueOf(divisor);
        // Unlike most methods here, this uses banker's rounding: 0.125 becomes 0.12, not 0.13. A
        // zero divisor throws ArithmeticException.
        return d1.divide(d2, scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Divides {@code dividend} by {@code divisor}, rounding to the shared scale
     * with {@link BigDecimal#ROUND_HALF_EVEN}.
     *
     * @param dividend numerator
     * @param divisor  denominator; must be non-zero
     * @return {@code dividend / divisor}, rounded to {@code scale} places
     */
    public static double divideRatio(double dividend, double divisor) {
        BigDecimal d1 = BigDecimal.valueOf(dividend);
        BigDecimal d2 = BigDecimal.valueOf(divisor);
        return d1.divide(d2, scale, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Returns {@code (v / total) × 100} rounded half up to 2 decimal places.
     * Returns {@code 0.0} when {@code total} is zero to avoid division by zero.
     *
     * @param v     partial value
     * @param total whole value; divisor
     * @return percentage rounded to 2 dp
     */
    public static double percentage(double v, double total) {
        // This is an exact comparison, so a total that is tiny but not zero still divides.
        if (total == 0) {
            return 0.0;
        } else {
            // The scale is fixed at 2 here and does not follow the shared scale.
            return BigDecimal.valueOf(v).multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(total), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Applies a percentage rate to {@code value}: {@code value × rate / 100},
     * rounded to the shared scale.  Equivalent to {@link #multiplyPercent}.
     *
     * @param value base value
     * @param rate  percentage expressed as a whole number (e.g. {@code 15.0} for 15 %)
     * @return the computed percentage amount, rounded half up to {@code scale} places
     */
    public static double applyPercent(double value, double rate) {
        BigDecimal b1 = BigDecimal.valueOf(value);
        return b1.multiply(BigDecimal.valueOf(rate)).divide(BigDecimal.valueOf(100), scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * Computes {@code value1 − value2} rounded to the shared scale.
     *
     * @param value1 minuend
     * @param value2 subtrahend
     * @return {@code value1 − value2}, rounded half up to {@code scale} places
     */
    public static double subtract2(double value1, double value2) {
        return BigDecimal.valueOf(value1).subtract(BigDecimal.valueOf(value2))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Calculates the tax amount for a given base value.
     * <ul>
     *   <li><b>Tax-inclusive</b> (price includes tax): {@code value × taxRate / (100 + taxRate)}</li>
     *   <li><b>Tax-exclusive</b> (tax added on top):   {@code value × taxRate / 100}</li>
     * </ul>
     *
     * @param value       price (including tax when {@code taxInclude} is {@code true})
     * @param taxRate     tax rate as a whole-number percentage (e.g. {@code 10.0} for 10 %)
     * @param taxInclude  {@code true} if {@code value} already includes tax; {@code false} otherwise
     * @return the tax amount, rounded half up to {@code scale} places
     */
    public static double taxAmount(double value, double taxRate, boolean taxInclude) {
        if (taxInclude) {
            // Tax included: tax = price × rate / (100 + rate)
            return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(taxRate))
                    .divide(BigDecimal.valueOf(100 + taxRate), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        // Tax excluded: tax = amount × rate / 100
        return BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(taxRate))
                .divide(BigDecimal.valueOf(100), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Computes {@code subtotal − rounding + tip + serviceFee + tax}.
     *
     * @param subtotal   sum of item prices
     * @param rounding   rounding adjustment to subtract
     * @param tip        tip amount
     * @param serviceFee service fee amount
     * @param tax        tax amount
     * @return total, rounded half up to {@code scale} places
     */
    public static double sumAll(double subtotal, double rounding, double tip, double serviceFee, double tax) {
        BigDecimal bSubtotal = BigDecimal.valueOf(subtotal);
        BigDecimal bRounding = BigDecimal.valueOf(rounding);
        BigDecimal bTip = BigDecimal.valueOf(tip);
        BigDecimal bServiceFee = BigDecimal.valueOf(serviceFee);
        BigDecimal bTax = BigDecimal.valueOf(tax);
        // Rounding is subtracted, so a positive adjustment lowers the total.
        return bSubtotal.subtract(bRounding).add(bTip).add(bServiceFee).add(bTax)
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds {@code value} to the nearest multiple of {@code multiple}.
     *
     * @param value    value to round
     * @param multiple step size (e.g. {@code 0.05} for five-cent rounding)
     * @return {@code value} rounded to the nearest multiple
     */
    public static double roundToMultiple(double value, double multiple) {
        // These step methods use double arithmetic with no BigDecimal, so the result can carry
        // binary error. For example, 0.05 × 3 = 0.15000000000000002. A multiple of 0 divides to
        // infinity or NaN.
        return Math.round(value / multiple) * multiple;
    }

    /**
     * Rounds {@code value} upward to the next multiple of {@code multiple}.
     *
     * @param value    value to round up
     * @param multiple step size (e.g. {@code 0.05} for five-cent rounding)
     * @return ceiling of {@code value} to the next multiple of {@code multiple}
     */
    public static double ceilToMultiple(double value, double multiple) {
        return Math.ceil(value / multiple) * multiple;
    }

    /**
     * Rounds {@code value} downward to the previous multiple of {@code multiple}.
     *
     * @param value    value to round down
     * @param multiple step size (e.g. {@code 0.05} for five-cent rounding)
     * @return floor of {@code value} to the previous multiple of {@code multiple}
     */
    public static double floorToMultiple(double value, double multiple) {
        return Math.floor(value / multiple) * multiple;
    }
}
