/*
 * Represents a gift card with its number, creation time, balance, operator and note, and moves it
 * between components as a Parcelable. Identity rests on cardNumber alone: equals and hashCode
 * ignore id and balance, so a card reloaded with a new balance still matches the old instance in a
 * collection. clone copies the card through a Parcel round trip.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftCard implements Parcelable {

    private int id;
    private String cardNumber;
    private String createTime;
    private double balance;
    private String operator;
    private String note;

    public GiftCard() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A single test rejects both null and objects of any other class, subclasses included.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GiftCard giftCard = (GiftCard) o;

        // Two cards with null numbers are equal whatever their ids, because the null branch only
        // checks that the other number is also null.
        return cardNumber != null ? cardNumber.equals(giftCard.cardNumber) : giftCard.cardNumber == null;

    }

    public double getBalance() {
        return balance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null number. This matches equals, which treats all cards with null
        // numbers as equal.
        return cardNumber != null ? cardNumber.hashCode() : 0;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public String toString() {
        return "GiftCard{" +
                "id=" + id +
                ", cardNumber='" + cardNumber + '\'' +
                ", createTime='" + createTime + '\'' +
                ", balance=" + balance +
                ", operator='" + operator + '\'' +
                ", note='" + note + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.cardNumber);
        dest.writeString(this.createTime);
        // balance is written as a double, so the Parcel carries its exact bits and the copy holds
        // the same value with no rounding.
        dest.writeDouble(this.balance);
        dest.writeString(this.operator);
        dest.writeString(this.note);
    }

    protected GiftCard(Parcel in) {
        this.id = in.readInt();
        this.cardNumber = in.readString();
        this.createTime = in.readString();
        this.balance = in.readDouble();
        this.operator = in.readString();
        this.note = in.readString();
    }

    public static final Creator<GiftCard> CREATOR = new Creator<GiftCard>() {
        @Override
        public GiftCard createFromParcel(Parcel source) {
            return new GiftCard(source);
        }

        @Override
        public GiftCard[] newArray(int size) {
            return new GiftCard[size];
        }
    };

    @Override
    public GiftCard clone() {
        // writeValue stores a class-name tag ahead of the fields, and the position reset lets
        // readValue start from that tag. recycle must follow the read because it hands the parcel
        // back to the pool.
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        GiftCard copy = (GiftCard) p.readValue(GiftCard.class.getClassLoader());
        p.recycle();
        return copy;
    }
}
