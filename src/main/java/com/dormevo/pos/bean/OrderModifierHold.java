package com.dormevo.pos.bean;

/**
 * OrderModifierHold.
 * 
 */
public class OrderModifierHold {

	private long orderModifierHoldId;
	private long orderHoldId;
	private long orderItemHoldId;
	private long id;
	private long itemId;
	private long orderId;
	private String modifierName;
	private long orderItemId;
	/**
	 * Stored as modifierPrice and modifierCost here, whereas OrderModifier names the same kind of
	 * values price and cost. Code converting between the two has to map the names.
	 */
	private double modifierPrice;
	private double modifierCost;
	private double qty;
	private int type;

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
	 * 获取modifierName.
	 * 
	 * @return modifierName值
	 */
	public String getModifierName() {
		return modifierName;
	}

	/**
	 * 获取modifierPrice.
	 * 
	 * @return modifierPrice值
	 */
	public double getModifierPrice() {
		return modifierPrice;
	}

	/**
	 *
	 * @return cost
     */
	public double getModifierCost() {
		return modifierCost;
	}

	/**
	 * 获取OrderHoldId.
	 * 
	 * @return OrderHoldId值
	 */
	public long getOrderHoldId() {
		return orderHoldId;
	}

	/**
	 * 获取orderItemHoldId.
	 * 
	 * @return orderItemHoldId值
	 */
	public long getOrderItemHoldId() {
		return orderItemHoldId;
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
	 * 获取orderModifierHoldId.
	 * 
	 * @return orderModifierHoldId值
	 */
	public long getOrderModifierHoldId() {
		return orderModifierHoldId;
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
	 * set id.
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * set itemId.
	 * 
	 * @param itemId
	 */
	public void setItemid(long itemId) {
		this.itemId = itemId;
	}

	/**
	 * set modifierName.
	 * 
	 * @param modifierName
	 */
	public void setModifierName(String modifierName) {
		this.modifierName = modifierName;
	}

	/**
	 * set modifierPrice.
	 * 
	 * @param modifierPrice
	 */
	public void setModifierPrice(double modifierPrice) {
		this.modifierPrice = modifierPrice;
	}

	/**
	 * set cost.
	 *
	 * @param modifierCost
     */
	public void setModifierCost(double modifierCost) {
		this.modifierCost = modifierCost;
	}

	/**
	 * set OrderHoldId.
	 * 
	 * @param OrderHoldId
	 */
	public void setOrderHoldId(long OrderHoldId) {
		this.orderHoldId = OrderHoldId;
	}

	/**
	 * set orderItemHoldId.
	 * 
	 * @param orderItemHoldId
	 */
	public void setOrderItemHoldId(long orderItemHoldId) {
		this.orderItemHoldId = orderItemHoldId;
	}

	/**
	 * set orderItemId.
	 * 
	 * @param orderItemId
	 */
	public void setOrderItemId(long orderItemId) {
		this.orderItemId = orderItemId;
	}

	/**
	 * set orderModifierHoldId.
	 * 
	 * @param orderModifierId
	 */
	public void setOrderModifierHoldId(long orderModifierId) {
		this.orderModifierHoldId = orderModifierId;
	}

	/**
	 * set 订单Id.
	 *
	 * @param orderId
	 */
	public void setOrderid(long orderId) {
		this.orderId = orderId;
	}

	/**
	 * set qty.
	 * 
	 * @param qty
	 */
	public void setQty(double qty) {
		this.qty = qty;
	}

	/**
	 * set type.
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;

	}

    @Override
    public String toString() {
        // Lists every field for logging. A null modifierName prints as "null".
        return "OrderModifierHold [orderModifierHoldId=" + orderModifierHoldId + ", orderHoldId="
                + orderHoldId + ", orderItemHoldId=" + orderItemHoldId + ", id=" + id + ", itemId="
                + itemId + ", orderId=" + orderId + ", modifierName=" + modifierName
                + ", orderItemId=" + orderItemId + ", modifierPrice=" + modifierPrice
                + ", modifierCost=" + modifierCost + ", qty=" + qty + ", type=" + type + "]";
    }

	
	
}
