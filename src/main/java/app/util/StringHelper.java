/*
 * Makes random UUID strings, and substrings with a clamped end: ("abcdef", 2, 10) gives "cdef".
 */
package app.util;

import java.util.UUID;

public class StringHelper {

    public static String randomId() {
        return UUID.randomUUID().toString();
    }

    public static String substringWithLength(String s,int start,int length){
        return s.substring(start, Math.min(length+start, s.length()));
    }
}
