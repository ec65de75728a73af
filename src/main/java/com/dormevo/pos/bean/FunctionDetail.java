/*
 * Pairs an int resId with an int value. It has no no-argument constructor, so both must be given
 * at creation, though the setters can change either one afterwards.
 */
package com.dormevo.pos.bean;

public class FunctionDetail {

    private int resId;
    private int value;

    public int getResId() {
        return resId;
    }

    public int getValue() {
        return value;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public FunctionDetail(int resId, int value) {
        this.resId = resId;
        this.value = value;
    }

    @Override
    public String toString() {
        return "FunctionDetail{" +
                "resId=" + resId +
                ", value=" + value +
                '}';
    }
}
