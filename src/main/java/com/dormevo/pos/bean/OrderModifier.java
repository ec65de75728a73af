/*
 * Represents one modifier applied to an order line, with its ids, name, price, cost, quantity,
 * type and discount, and makes it Parcelable so it can travel between Android components.
 * writeToParcel() and the Parcel constructor share one field order, and clone() builds its copy by
 * running the object through that same pair. Equality and hashing look only at itemId and
 * modifierName, so every other field can differ between two modifiers that compare equal.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OrderModifier.
 * 
 */
public class OrderModifier implements Parcelable {

    private long id;
    private long itemId;
    private long orderId;
    private long modifierGroupId;
    private String modifierName;
    private long orderItemId;
    private double price;
    private double cost;
    private double qty;
    private int type;
    private long modifierId;
    private double discountAmt;

    public OrderModifier() {}

    /**
     * Sets only itemId, modifierName, price and type; the ids, cost, qty and discountAmt stay at
     * zero until their setters are called.
     */
    public OrderModifier(long itemId, String modifierName, double price, int type) {
        this.itemId = itemId;
        this.modifierName = modifierName;
        this.price = price;
        this.type = type;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies by a round trip through a pooled Parcel: writeValue() records the class and calls
     * writeToParcel(), the position is rewound to 0 so reading starts at the first written byte,
     * and readValue() finds CREATOR and rebuilds a new instance from those bytes. Without the
     * rewind the read would start past the written data. The Parcel is recycled only after the
     * read, since its content is needed until then.
     */
    @Override
    public OrderModifier clone() {
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        OrderModifier orderModifier = (OrderModifier) parcel.readValue(OrderItem.class.getClassLoader());
        parcel.recycle();
        return orderModifier;
    }
    /**
     * Compares only itemId and modifierName. Two modifiers for item 5 named Extra cheese, one
     * priced 1.0 and one 2.0, are equal, so a HashSet keeps only the first; two null names also
     * match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrderModifier other = (OrderModifier) obj;
        if (itemId != other.itemId)
            return false;
        if (modifierName == null) {
            if (other.modifierName != null)
                return false;
        } else if (!modifierName.equals(other.modifierName))
            return false;
        return true;
    }
    /**
     * 获取cost.
     *
     * @return cost值
     */
    public double getCost() {
        return cost;
    }

    public double getDiscountAmt() {
        return discountAmt;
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
     * 获取itemId.
     * 
     * @return itemId值
     */
    public long getItemid() {
        return itemId;
    }
    /**
     * 获取modifierGroupId.
     * 
     * @return modifierGroupId值
     */
    public long getModifierGroupId() {
        return modifierGroupId;
    }
    /**
     * 获取modifierId.
     * 
     * @return modifierId值
     */
    public long getModifierId() {
        return modifierId;
    }
    /**
     * 获取modifierName.
     * 
     * @return modifierName值
     */
    public String getModifierName() {
        return modifierName;
    }
    /**
     * 获取orderItemId.
     * 
     * @return orderItemId值
     */
    public long getOrderItemId() {
        return orderItemId;
    }
    /**
     * 获取订单Id.
     *
     * @return 订单Id
     */
    public long getOrderid() {
        return orderId;
    }

    /**
     * 获取price.
     *
     * @return price值
     */
    public double getPrice() {
        return price;
    }
    /**
     * 获取qty.
     * 
     * @return qty值
     */
    public double getQty() {
        return qty;
    }

    /**
     * 获取type.
     *
     * @return type值
     */
    public int getType() {
        return type;
    }

    /**
     * Built from the same two fields as equals(), so equal modifiers hash alike. For itemId 5 the
     * first step gives 31 * 1 + 5 = 36, and the result is 36 * 31 = 1116 plus the name's hash
     * code, or plus 0 when the name is null. The XOR with the upper 32 bits folds the whole long
     * into the int.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (itemId ^ (itemId >>> 32));

        result = prime * result + ((modifierName == null) ? 0 : modifierName.hashCode());

        return result;
    }

    /**
     * 设置cost.
     *
     * @param cost cost值
     */
    public void setCost(double cost) {
        this.cost = cost;
    }
    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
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
     * 设置itemId.
     * 
     * @param itemId itemId值
     */
    public void setItemid(long itemId) {
        this.itemId = itemId;
    }
    /**
     * 设置modifierGroupId.
     * 
     * @param modifierGroupId modifierGroupId值
     */
    public void setModifierGroupId(long modifierGroupId) {
        this.modifierGroupId = modifierGroupId;
    }
    /**
     * 设置modifierId.
     * 
     * @param modifierId modifierId值
     */
    public void setModifierId(long modifierId) {
        this.modifierId = modifierId;
    }
    /**
     * 设置modifierName.
     * 
     * @param modifierName modifierName值
     */
    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }
    /**
     * 设置orderItemId.
     * 
     * @param orderItemId orderItemId值
     */
    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    /**
     * 设置订单Id.
     *
     * @param orderId 订单Id值
     */
    public void setOrderid(long orderId) {
        this.orderId = orderId;
    }
    /**
     * 设置price.
     * 
     * @param price price值
     */
    public void setPrice(double price) {
        this.price = price;
    }
    /**
     * 设置qty.
     * 
     * @param qty qty值
     */
    public void setQty(double qty) {
        this.qty = qty;
    }
    /**
     * 设置type.
     * 
     * @param type type值
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OrderModifier{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", orderId=" + orderId +
                ", modifierGroupId=" + modifierGroupId +
                ", modifierName='" + modifierName + '\'' +
                ", orderItemId=" + orderItemId +
                ", price=" + price +
                ", cost=" + cost +
                ", qty=" + qty +
                ", type=" + type +
                ", modifierId=" + modifierId +
                ", discountAmt=" + discountAmt +
                '}';
    }

    /**
     * Each field is written in a fixed order with a typed call; the Parcel constructor must read
     * them back with matching types in exactly this order, and a new field has to be added at the
     * same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(itemId);
        dest.writeLong(orderId);
        dest.writeLong(modifierGroupId);
        dest.writeString(modifierName);
        dest.writeLong(orderItemId);
        dest.writeDouble(price);
        dest.writeDouble(cost);
        dest.writeDouble(qty);
        dest.writeInt(type);
        dest.writeLong(modifierId);
        dest.writeDouble(discountAmt);
    }

    /**
     * Used by Parcel.readValue(), as in clone(), and by Android extras to rebuild instances;
     * newArray() only allocates an array of nulls.
     */
    public static final Parcelable.Creator<OrderModifier> CREATOR = new Parcelable
            .Creator<OrderModifier>() {
        @Override
        public OrderModifier createFromParcel(Parcel in) {
            return new OrderModifier(in);
        }

        @Override
        public OrderModifier[] newArray(int size) {
            return new OrderModifier[size];
        }
    };

    /**
     * Mirror of writeToParcel(): a type or order mismatch here would misread every field after it.
     */
    protected OrderModifier(Parcel in) {
        id = in.readLong();
        itemId = in.readLong();
        orderId = in.readLong();
        modifierGroupId = in.readLong();
        modifierName = in.readString();
        orderItemId = in.readLong();
        price = in.readDouble();
        cost = in.readDouble();
        qty = in.readDouble();
        type = in.readInt();
        modifierId = in.readLong();
        discountAmt = in.readDouble();
    }
}
