/*
 * Holds a customer row plus the member data gathered during a payment. It is Parcelable, so the
 * whole object, with its nested member type, logs and gift list, can pass between components.
 * writeToParcel and the Parcel constructor must list the fields in one order. Each nested read is
 * given its class's loader so that class's CREATOR can be found.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A customer or member (table rest_customer). memberType and the log fields are filled while
 * paying and are not stored.
 */
public class Customer implements Parcelable {

    /**
     * id is a long. memberTypeId is the int key of a member type, while memberType holds the
     * loaded object, and nothing here keeps the two in step.
     */
    private long id;
    private String name;
    private String address1;
    private String address2;
    private String address3;
    private String zipCode;
    private String tel;
    private String email;
    private double expenseAmount;
    private int memberTypeId;
    private double prepaidAmount;
    private double rewardPoint;
    private double deliveryFee;
    /**
     * Null until set. writeParcelable and readParcelable both carry a null, so an unset memberType
     * arrives as null.
     */
    private MemberType memberType;
    private MemberPrepaidLog memberPrepaidLog;
    /**
     * paymentRewardLog and redeemRewardLog share one type and are told apart in the parcel only by
     * their position.
     */
    private MemberRewardLog paymentRewardLog;
    private MemberRewardLog redeemRewardLog;
    /**
     * May be null. writeTypedList marks a null list, and createTypedArrayList returns null for
     * that mark; any other list comes back as a new ArrayList.
     */
    private List<MemberGiftLog> memberGiftLogList;

    public Customer() {
    }

    protected Customer(Parcel in) {
        id = in.readLong();
        name = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        address3 = in.readString();
        zipCode = in.readString();
        tel = in.readString();
        email = in.readString();
        expenseAmount = in.readDouble();
        memberTypeId = in.readInt();
        prepaidAmount = in.readDouble();
        rewardPoint = in.readDouble();
        deliveryFee = in.readDouble();
        // Passing the nested class's loader lets readParcelable resolve the class name that
        // writeParcelable stored before the object.
        memberType = in.readParcelable(MemberType.class.getClassLoader());
        memberPrepaidLog = in.readParcelable(MemberPrepaidLog.class.getClassLoader());
        paymentRewardLog = in.readParcelable(MemberRewardLog.class.getClassLoader());
        redeemRewardLog = in.readParcelable(MemberRewardLog.class.getClassLoader());
        // createTypedArrayList uses MemberGiftLog.CREATOR directly. This matches writeTypedList,
        // which writes no class name for each element.
        memberGiftLogList = in.createTypedArrayList(MemberGiftLog.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(address3);
        dest.writeString(zipCode);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeDouble(expenseAmount);
        dest.writeInt(memberTypeId);
        dest.writeDouble(prepaidAmount);
        dest.writeDouble(rewardPoint);
        dest.writeDouble(deliveryFee);
        // writeParcelable records the object's class name before its fields; that name is what
        // readParcelable resolves.
        dest.writeParcelable(memberType, flags);
        dest.writeParcelable(memberPrepaidLog, flags);
        dest.writeParcelable(paymentRewardLog, flags);
        dest.writeParcelable(redeemRewardLog, flags);
        // This must remain the last write, matching createTypedArrayList as the last read in the
        // constructor.
        dest.writeTypedList(memberGiftLogList);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by its name CREATOR when a Customer is read back,
     * including from inside another object's parcel.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getMemberTypeId() {
        return memberTypeId;
    }

    /**
     * Changes only the id; memberType keeps whatever object it held.
     */
    public void setMemberTypeId(int memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    public double getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setPrepaidAmount(double prepaidAmount) {
        // No check: a negative balance is stored as given.
        this.prepaidAmount = prepaidAmount;
    }

    public double getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(double rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    /**
     * Sets only the object; memberTypeId is not updated from it.
     */
    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public MemberPrepaidLog getMemberPrepaidLog() {
        return memberPrepaidLog;
    }

    public void setMemberPrepaidLog(MemberPrepaidLog memberPrepaidLog) {
        this.memberPrepaidLog = memberPrepaidLog;
    }

    public MemberRewardLog getPaymentRewardLog() {
        return paymentRewardLog;
    }

    public void setPaymentRewardLog(MemberRewardLog paymentRewardLog) {
        this.paymentRewardLog = paymentRewardLog;
    }

    public MemberRewardLog getRedeemRewardLog() {
        return redeemRewardLog;
    }

    public void setRedeemRewardLog(MemberRewardLog redeemRewardLog) {
        this.redeemRewardLog = redeemRewardLog;
    }

    public List<MemberGiftLog> getMemberGiftLogList() {
        return memberGiftLogList;
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show through
     * getMemberGiftLogList.
     */
    public void setMemberGiftLogList(List<MemberGiftLog> memberGiftLogList) {
        this.memberGiftLogList = memberGiftLogList;
    }
}
