/*
 * Compares two objects after swapping null for an empty String, so null equals null and also an
 * empty String.
 */
package com.dormevo.pos.bean;

public class POSBean {


    public static boolean equals(Object object1, Object object2) {
        Object object = object1 == null ? "" : object1;
        object2 = object2 == null ? "" : object2;
        return object.equals(object2);
    }
}
