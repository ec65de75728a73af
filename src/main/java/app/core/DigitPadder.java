/*
 * Pads positive one-digit ints to two characters, so 7 gives "07"; 0 and negatives stay unpadded.
 */
package app.core;

public class DigitPadder {
    public static String padTwoDigits(int digit){
        if (digit<10 && digit>0)
            return "0" + digit;
        else
            return ""+digit;
    }
}
