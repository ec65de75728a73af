/*
 * Records one payment against an order: amount, paid and change amounts, gratuity details, payment
 * method, cashier, gift card id and card and gateway authorisation fields. It is Parcelable, with
 * writeToParcel() and the protected Parcel constructor sharing one field order, and clone() copies
 * it by writing and reading through that pair. equals() keys on id, orderId, amount and method
 * name, while hashCode() uses the method name alone, which keeps equal payments in the same hash
 * bucket. Both call methods on paymentMethodName, so it needs a value before the object goes into
 * a hash collection.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OrderPayment.
 * 
 */
public class OrderPayment implements Parcelable{

    private long id;

    private long orderId;

    private double amount;

    /**
     * Kept as a plain string; no parsing or format check happens in this class.
     */
    private String paymentTime;

    private String paymentMethodName;

    private int paymentMethodType;

    private String cashierName;

    private double changeAmt;

    private double paidAmt;

    private double gratuityAmount;

    private double gratuityPercentage;

    private String gratuityName;

    private String gratuityNote;

    /**
     * Stored as an int, unlike the long ids above; it stays 0 until setGiftCardId() is called.
     */
    private int giftCardId;

    private int paymentMethodCode;

    private String transactionRequestId;

    private String acntLast4;

    private double authorisedAmount;

    private String authCode;

    private String cardType;

    private String cardHolder;

    private int paymentGatewayId;

    /**
     * Leaves numbers at 0 and strings at null; writeToParcel() accepts null strings, and they read
     * back as null.
     */
    public OrderPayment() {}

    public String getAcntLast4() {
        return acntLast4;
    }

    public double getAmount() {
        return amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public double getAuthorisedAmount() {
        return authorisedAmount;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCashierName() {
        return cashierName;
    }

    public double getChangeAmt() {
        return changeAmt;
    }

    public int getGiftCardId() {
        return giftCardId;
    }

    public double getGratuityAmount() {
        return gratuityAmount;
    }

    public String getGratuityName() {
        return gratuityName;
    }

    public String getGratuityNote() {
        return gratuityNote;
    }

    public double getGratuityPercentage() {
        return gratuityPercentage;
    }

    /**
     * 获取id.
     * 
     * @return id值
     */
    public long getId() {
        return id;
    }

    /**
     * 获取订单Id.
     *
     * @return 订单Id
     */
    public long getOrderId() {
        return orderId;
    }

    public double getPaidAmt() {
        return paidAmt;
    }

    public int getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public int getPaymentMethodCode() {
        return paymentMethodCode;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public int getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    /**
     * 获取string.
     * 
     * @return string值
     */
    public String getTransactionRequestId() {
        return transactionRequestId;
    }

    public void setAcntLast4(String acntLast4) {
        this.acntLast4 = acntLast4;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthorisedAmount(double authorisedAmount) {
        this.authorisedAmount = authorisedAmount;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public void setChangeAmt(double changeAmt) {
        this.changeAmt = changeAmt;
    }

    public void setGiftCardId(int giftCardId) {
        this.giftCardId = giftCardId;
    }

    public void setGratuityAmount(double gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public void setGratuityName(String gratuityName) {
        this.gratuityName = gratuityName;
    }

    public void setGratuityNote(String gratuityNote) {
        this.gratuityNote = gratuityNote;
    }

    public void setGratuityPercentage(double gratuityPercentage) {
        this.gratuityPercentage = gratuityPercentage;
    }

    /**
     * 设置id.
     *
     * @param id id值
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置订单Id.
     *
     * @param orderId 订单Id值
     */
    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public void setPaymentGatewayId(int paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public void setPaymentMethodCode(int paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setPaymentMethodType(int paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void setPaymentTime(String paymentDate) {
        this.paymentTime = paymentDate;
    }

    /**
     * 设置string.
     * 
     * @param transactionId string值
     */
    public void setTransactionRequestId(String transactionId) {
        this.transactionRequestId = transactionId;
    }

    /**
     * Uses only the method name, a field that equals() also checks, so two equal payments always
     * hash alike. Payments that share a method but differ in amount land in the same bucket and
     * are then told apart by equals().
     */
    @Override
    public int hashCode() {
        return paymentMethodName.hashCode();
    }

    /**
     * paymentMethodName of this object must be non-null. Two payments compare equal only when id,
     * orderId, amount and method name all match, so two cash payments of 10.00 and 5.00 stay
     * separate entries in a Set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderPayment that = (OrderPayment) o;
        // Double.compare is used for amount, so NaN matches NaN and 0.0 does not match -0.0,
        // unlike the == operator.
        return id == that.id && orderId == that.orderId
                && Double.compare(amount, that.amount) == 0
                && paymentMethodName.equals(that.paymentMethodName);
    }

    /**
     * Lists all 22 fields on one line; strings are quoted and null strings print as null.
     */
    @Override
    public String toString() {
        return "OrderPayment{" +
                "id=" + id +
                ", orderId=" + orderId +
                ", amount=" + amount +
                ", paidAmt=" + paidAmt +
                ", changeAmt=" + changeAmt +
                ", paymentTime='" + paymentTime + '\'' +
                ", paymentMethodName='" + paymentMethodName + '\'' +
                ", paymentMethodType=" + paymentMethodType +
                ", paymentMethodCode=" + paymentMethodCode +
                ", gratuityAmount=" + gratuityAmount +
                ", gratuityName='" + gratuityName + '\'' +
                ", gratuityNote='" + gratuityNote + '\'' +
                ", gratuityPercentage=" + gratuityPercentage +
                ", cashierName='" + cashierName + '\'' +
                ", giftCardId=" + giftCardId +
                ", transactionRequestId='" + transactionRequestId + '\'' +
                ", acntLast4='" + acntLast4 + '\'' +
                ", authorisedAmount=" + authorisedAmount +
                ", authCode='" + authCode + '\'' +
                ", cardType='" + cardType + '\'' +
                ", cardHolder='" + cardHolder + '\'' +
                ", paymentGatewayId=" + paymentGatewayId +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 22 fields in declaration order with typed calls; the protected constructor must
     * read them in this same order with the same types, and a new field has to be added at
     * matching positions in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(orderId);
        dest.writeDouble(amount);
        dest.writeString(paymentTime);
        dest.writeString(paymentMethodName);
        dest.writeInt(paymentMethodType);
        dest.writeString(cashierName);
        dest.writeDouble(changeAmt);
        dest.writeDouble(paidAmt);
        dest.writeDouble(gratuityAmount);
        dest.writeDouble(gratuityPercentage);
        dest.writeString(gratuityName);
        dest.writeString(gratuityNote);
        dest.writeInt(giftCardId);
        dest.writeInt(paymentMethodCode);
        dest.writeString(transactionRequestId);
        dest.writeString(acntLast4);
        dest.writeDouble(authorisedAmount);
        dest.writeString(authCode);
        dest.writeString(cardType);
        dest.writeString(cardHolder);
        dest.writeInt(paymentGatewayId);

    }

    /**
     * Lets Parcel.readValue(), as used by clone(), and Android extras rebuild OrderPayment
     * instances; newArray() returns an array of nulls.
     */
    public static final Parcelable.Creator<OrderPayment> CREATOR = new Parcelable
            .Creator<OrderPayment>() {
        @Override
        public OrderPayment createFromParcel(Parcel in) {
            return new OrderPayment(in);
        }

        @Override
        public OrderPayment[] newArray(int size) {
            return new OrderPayment[size];
        }
    };

    /**
     * Reads back exactly what writeToParcel() wrote; if the reads of paymentTime and
     * paymentMethodName were swapped, each field would receive the other's string.
     */
    protected OrderPayment(Parcel in) {
        id = in.readLong();
        orderId = in.readLong();
        amount = in.readDouble();
        paymentTime = in.readString();
        paymentMethodName = in.readString();
        paymentMethodType = in.readInt();
        cashierName = in.readString();
        changeAmt = in.readDouble();
        paidAmt = in.readDouble();
        gratuityAmount = in.readDouble();
        gratuityPercentage = in.readDouble();
        gratuityName = in.readString();
        gratuityNote = in.readString();
        giftCardId = in.readInt();
        paymentMethodCode = in.readInt();
        transactionRequestId = in.readString();
        acntLast4 = in.readString();
        authorisedAmount = in.readDouble();
        authCode = in.readString();
        cardType = in.readString();
        cardHolder = in.readString();
        paymentGatewayId = in.readInt();
    }

    /**
     * Copies through a Parcel: writeValue() stores the class name and the fields,
     * setDataPosition(0) rewinds so readValue() starts at the first byte, and the CREATOR found
     * through the class loader builds a new instance. recycle() returns the Parcel to its pool
     * only after the read, because its bytes are needed until then. The copy shares no mutable
     * state with the original, since every field is a primitive or a String.
     */
    @Override
    public OrderPayment clone() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        OrderPayment orderPayment = (OrderPayment) parcel.readValue(OrderPayment.class.getClassLoader());
        parcel.recycle();
        return orderPayment;
    }
}
