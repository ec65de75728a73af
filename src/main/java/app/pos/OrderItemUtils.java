package app.pos;

import android.text.TextUtils;

import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PaymentMethod;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for handling order items
 */
public class OrderItemUtils {

	/**
	 * combine order item id
	 */
	public static void addCombineIds(List<OrderItem> orderItems) {
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem oi = orderItems.get(i);
			// Status 1 items are skipped here, as they are in the counts below.
			if (oi.getStatus() != 1) {
				oi.getCombineItemIds().add(oi.getId());
			}
		}
	}

	/**
	 * Sorts list of order items by category and name
	 *
	 * @param orderItems list to be sorted
	 */
	public static List<OrderItem> sortByCategoryAndName(List<OrderItem> orderItems) {
		Collections.sort(orderItems, new Comparator<OrderItem>() {
			@Override
			public int compare(OrderItem o1, OrderItem o2) {
				// A higher category sequence comes first, that is, the order is descending. Name
				// and then order time break ties.
				if (o1.getCategorySequence() < o2.getCategorySequence()) {
					return 1;
				} else if (o1.getCategorySequence() > o2.getCategorySequence()) {
					return -1;
				} else {
					// compare by name
					int compare = Collator.getInstance().compare(o1.getItemName(), o2.getItemName());
					if (compare > 0) {
						return 1;
					} else if (compare < 0) {
						return -1;
					} else {
						// compare by time
						return o1.getOrderTime().compareTo(o2.getOrderTime());
					}
				}
			}
		});
		return orderItems;
	}


	/**
	 * Sorts list of order items by course
	 *
	 * @param orderItems list to be sorted
	 */
	public static List<OrderItem> sortByCourseAndCategory(List<OrderItem> orderItems) {
		Collections.sort(orderItems, new Comparator<OrderItem>() {
			@Override
			public int compare(OrderItem o1, OrderItem o2) {
				// Items are ordered by category sequence only when both lack a course. A pair
				// where just one has a course is ordered by course id, so an item with course 0
				// comes before any item with a positive course.
				if (o1.getCourseId() == 0 && o2.getCourseId() == 0) {
					// if course is not set
					if (o1.getCategorySequence() < o2.getCategorySequence()) {
						return 1;
					} else if (o1.getCategorySequence() > o2.getCategorySequence()) {
						return -1;
					}
					return 0;
				} else {
					// if course is set

					int course1 = o1.getCourseId();
					int course2 = o2.getCourseId();
					if (course1 > course2) {
						return 1;
					} else if (course1 < course2) {
						return -1;
					} else {
						int compare = Collator.getInstance().compare(o1.getItemName(), o2.getItemName());
						if (compare > 0) {
							return 1;
						} else if (compare < 0) {
							return -1;
						} else {
							// compare by time
							return o1.getOrderTime().compareTo(o2.getOrderTime());
						}
					}

				}

			}
		});
		return orderItems;
	}

	/**
	 * Sorts list of order items by order time
	 *
	 * @param orderItems list to be sorted
	 */
	public static List<OrderItem> sortByOrderTime(List<OrderItem> orderItems) {
		if (orderItems.size() > 0) {
			Collections.sort(orderItems, new Comparator<OrderItem>() {
				@Override
				public int compare(OrderItem o1, OrderItem o2) {
					return o1.getOrderTime().compareTo(o2.getOrderTime());
				}
			});
		}
		return orderItems;
	}

	/**
	 * Sorts list of order items by name then status. So cancelled items are at the end.
	 *
	 * @param orderItems list to be sorted
	 */
	public static void sortByNameAndStatus(List<OrderItem> orderItems) {
		//Sort by item name
		Collections.sort(orderItems, new Comparator<OrderItem>() {
			@Override
			public int compare(OrderItem item1, OrderItem item2) {
				return item1.getItemName().compareTo(item2.getItemName());
			}
		});

		//Sort by cancelled
		Collections.sort(orderItems, new Comparator<OrderItem>() {
			@Override
			public int compare(OrderItem item1, OrderItem item2) {
				// This sort is stable, so the name order from the first sort survives within each
				// group. Only status 1 moves to the end. When both items have status 1, this
				// returns 0.
				int result = 0;
				if (item1.getStatus() == 1) result = item2.getStatus() == 1 ? 0 : 1;
				else if (item2.getStatus() == 1) result = -1;
				return result;
			}
		});
	}

	/**
	 * Calculate the total quantity from a list of items
	 *
	 * @param orderItems list of items
	 * @return the sum of all items quantity, truncated at every step
	 */
	public static int totalQty(List<OrderItem> orderItems) {
		int totalQuantity = 0;
		for (OrderItem item : orderItems) {
			// The cast applies to the running sum on every step, so fractions are dropped as they
			// go. With quantities 0.6 and 0.6, the total is (int)0.6 = 0 and then (int)0.6 = 0,
			// not 1.
			totalQuantity = (int) (totalQuantity + item.getQty());
		}
		return totalQuantity;
	}


	/**
	 * assign relative numbers for new order
	 */
	public static void assignNumbers(Order order, AppPreferences appPreferences) {
		// order type 4 gets no invoice number
		if (order.getOrderType() != 4) {
			// assign invoice numbers
			String invoiceNumber = appPreferences.getInvoiceNum();
			// An empty stored number means no invoice was assigned yet, so the configured initial
			// value is used as is, without incrementing.
			if (TextUtils.isEmpty(invoiceNumber)) {
				invoiceNumber = appPreferences.getInvoiceNumInitial();
			} else {
				invoiceNumber = OrderItemUtils.incrementNumber(invoiceNumber);
			}
			order.setInvoiceNumIncrease(invoiceNumber);

			// Prefix and suffix are added only to the displayed number. The stored preference
			// keeps the bare counter, so the next increment acts on its trailing digits.
			invoiceNumber = appPreferences.getInvoiceNumPrefix() + order.getInvoiceNumIncrease() + appPreferences.getInvoiceNumSuffix();
			order.setInvoiceNum(invoiceNumber);
			appPreferences.putString("prefInvoiceNum", order.getInvoiceNumIncrease());
		}
		// assign order numbers
		String orderNumber = appPreferences.getOrderNum();
		if (TextUtils.isEmpty(orderNumber)) {
			orderNumber = appPreferences.getOrderNumInitial();
		} else {
			orderNumber = OrderItemUtils.incrementNumber(orderNumber);
		}
		order.setOrderNum(orderNumber);
		// The new number is saved at once, so each call uses up a number even if the order is
		// never saved.
		appPreferences.putString("prefOrderNum", order.getOrderNum());
	}


	/**
	 * Count the number of active items (quantity does not matter)
	 */
	public static int countActiveItems(List<OrderItem> orderItems) {
		int total = 0;
		// Items are merged before counting, so this counts distinct merged lines, not order item
		// rows.
		for (OrderItem item : OrderItemUtils.mergeItemsWithoutRemark(orderItems)) {
			// Only count active items (not cancelled)
			if (item.getStatus() != 1) {
				total += 1;
			}
		}
		return total;
	}

	/**
	 * Calculate total sum of items quantity. For items sold by unit, it will add 1.
	 *
	 * @return the sum of all items quantity
	 */
	public static double sumQuantity(List<OrderItem> orderItems) {
		double total = 0;
		for (OrderItem item : orderItems) {
			// Only counting non deleted item
			if (item.getStatus() != 1) {
				// An item that has a unit counts as 1, whatever its quantity.
				if (!TextUtils.isEmpty(item.getUnit())) {
					total += 1;
				} else {
					total += item.getQty();
				}
			}
		}
		return total;
	}

	public static List<Field> cloneFields(List<Field> fields) {
		List<Field> newList = new ArrayList<>();
		for (Field field : fields) {
			newList.add(field.clone());
		}
		return newList;
	}


	public static List<OrderItem> cloneItems(List<OrderItem> orderItems) {
		List<OrderItem> newList = new ArrayList<>();
		for (OrderItem item : orderItems) {
			newList.add(item.clone());
		}
		return newList;
	}

	/**
	 * Make a new list holding a clone of each modifier of the input list
	 */
	public static List<OrderModifier> cloneModifiers(List<OrderModifier> orderModifiers) {
		List<OrderModifier> newList = new ArrayList<>();
		for (OrderModifier modifier : orderModifiers) {
			newList.add(modifier.clone());
		}
		return newList;
	}

	/******************* Order item merging logic *********************/
	/**
	 * Merge a list of order items. Items that are merged must have the same item id; the same
	 * price; no modifiers; the same status and no discount. Option compareRemarks is for whether
	 * to compare order item remarks
	 */
	private static List<OrderItem> mergeItems(List<OrderItem> orderItems, boolean compareRemarks) {
		// map to store bind key to order item
		Map<String, OrderItem> map = new HashMap<>();
		// list to store bind key
		List<String> bindKeyList = new ArrayList<>();

		// loop through items
		for (int i = 0; i < orderItems.size(); i++) {
			OrderItem item = orderItems.get(i);
			String bindKey = item.getItemId() + "-" + item.getPrice();
			if (compareRemarks && !TextUtils.isEmpty(item.getRemark())) {
				// item bind key compare with remarks
				bindKey += item.getRemark();
			}
			// if modifiers not null, will not merge
			if (!item.getOrderModifiers().isEmpty()) {
				// Appending the list index makes the key unique, so an item that has modifiers
				// never merges with another, even one with identical modifiers.
				bindKey += i;
			}

			if (compareRemarks) {
				// With remarks compared, every status value splits the key. Without them, only
				// status 1 and 5 are marked, so items of all other statuses merge with each other.
				bindKey += item.getStatus();
			} else {
				// if compareRemarks is false, bind key compare with special status
				if (item.getStatus() == 1)
					bindKey += "C";
				else if (item.getStatus() == 5)
					bindKey += "R";
			}
			//if item have discount,will not merge
			if (item.getDiscountAmt() != 0) {
				// Any nonzero discount goes into the key, so only items with exactly the same
				// discount amount merge. The summed discount on the merged copy then equals that
				// amount times the number of items merged.
				bindKey += item.getDiscountAmt();
			}

			// retrive bindKey item
			OrderItem oi = map.get(bindKey);
			if (oi == null) {
				// The first item for a key is cloned, so adding quantities below changes the copy
				// and never the caller's item. Its combine ids start with whatever the clone
				// carries, and then this item's own id is added.
				oi = item.clone();
				map.put(bindKey, oi);
				bindKeyList.add(bindKey);
			} else {
				oi.setQty(item.getQty() + oi.getQty());
				oi.setDiscountAmt(item.getDiscountAmt() + oi.getDiscountAmt());
			}
			oi.getCombineItemIds().add(item.getId());
		}

		List<OrderItem> mergeList = new ArrayList<OrderItem>();
		// Rebuilding from bindKeyList keeps output groups in the order their first item appeared,
		// which a HashMap iteration would not.
		for (String bindKey : bindKeyList) {
			mergeList.add(map.get(bindKey));
		}
		return mergeList;
	}

	/**
	 * Merge a list of order items, also comparing item remarks
	 */
	public static List<OrderItem> mergeItemsWithRemark(List<OrderItem> orderItems) {
		return mergeItems(orderItems, true);
	}

	/**
	 * remove duplicated order items.
	 */
	public static void mergeDuplicateItems(List<OrderItem> orderItems) {
		List<OrderItem> transfer = new ArrayList<>();
		for (OrderItem orderItem : orderItems) {
			//if an equal item was already collected then add order quantity
			//otherwise keep it as a new OrderItem
			int index = transfer.indexOf(orderItem);
			if (index >= 0) {
				OrderItem temp = transfer.get(index);
				temp.setQty(temp.getQty() + orderItem.getQty());
				// accumulate the discount amount
				temp.setDiscountAmt(temp.getDiscountAmt() + orderItem.getDiscountAmt()
						);
				temp.setCurrentOrderTime(orderItem.getCurrentOrderTime());
			} else {
				transfer.add(orderItem);
			}
		}
		orderItems.clear();
		orderItems.addAll(transfer);
	}

	/**
	 * remove duplicated order items, merging items with the same id and their modifiers.
	 */
	public static void mergeDuplicateItemsById(List<OrderItem> orderItems) {
		List<OrderItem> transfer = new ArrayList<>();
		boolean canMerge = false;
		for (OrderItem orderItem : orderItems) {
			canMerge = false;
			for (OrderItem temp : transfer) {
				if (orderItem.getId() == temp.getId() ) {
					canMerge = true;
					temp.setQty(temp.getQty() + orderItem.getQty());
					// Modifier quantities are added only for modifiers already on the kept item.
					// Modifiers that only the later item has are dropped.
					for (OrderModifier og : temp.getOrderModifiers()) {
						for (OrderModifier og1 : orderItem.getOrderModifiers()) {
							if (og1.getId() == og.getId()) {
								og.setQty(og.getQty() + og1.getQty());
							}
						}
					}
					break;
				}
			}
			if (!canMerge) {
				transfer.add(orderItem);
			}

		}
		orderItems.clear();
		orderItems.addAll(transfer);
	}

	/**
	 * Merge a list of order items, but do not consider item remarks
	 */
	public static List<OrderItem> mergeItemsWithoutRemark(List<OrderItem> orderItems) {
		return mergeItems(orderItems, false);
	}

	public static String[] getDepartmentNames(List<Department> deptList) {
		String[] tmpDeptName = new String[deptList.size()];
		for (int i = 0; i < deptList.size(); i++) {
			tmpDeptName[i] = deptList.get(i).getName();
		}
		return tmpDeptName;
	}

	public static String joinWarnItemIds(List<OrderItem> orderItemList) {
		StringBuilder itemIds = new StringBuilder();
		for (OrderItem oi : orderItemList) {
			if (oi.getWarnQty() > 0) {
				if (itemIds.length() == 0) {
					itemIds.append(oi.getItemId());
				} else {
					itemIds.append(",").append(oi.getItemId());
				}
			}
		}
		return itemIds.toString();
	}

	public static OrderPayment getOnlinePayment(OrderPayment paymentMethod) {
		OrderPayment payment = null;

		// Check if the used payment method is an online one
		if (paymentMethod.getPaymentMethodType() == 1 && paymentMethod.getPaymentGatewayId() != 0) {
			payment = paymentMethod;
		}

		return payment;
	}

	public static List<OrderPayment> filterOnlinePayments(List<OrderPayment> orderPayments) {
		List<OrderPayment> filterPayments = new ArrayList<>();
		for (OrderPayment orderPayment : orderPayments) {
			if (orderPayment.getPaymentMethodType() == 1
					&& orderPayment.getPaymentGatewayId() != 0) {
				filterPayments.add(orderPayment);
			}
		}
		return filterPayments;
	}

	public static String getDepartmentName(List<Department> deptList, int id) {
		if (id != 0) {
			for (Department d : deptList) {
				if (d.getId() == id) {
					return d.getName();
				}
			}
		}
		return null;
	}

	public static OrderItem findOrderItemById(List<OrderItem> items, OrderItem oi) {
		for (OrderItem i : items) {
			if (i.getId() == oi.getId()) {
				return i;
			}
		}
		return null;
	}

	public static PaymentGateway findEnabledGateway(List<PaymentGateway> gatewayList, int gId) {
		for (PaymentGateway g : gatewayList) {
			if (g.getId() == gId && g.isEnable()) {
				return g;
			}
		}
		return null;
	}

	public static PaymentMethod findRoundingPaymentMethod(List<PaymentMethod> roundPaymentList, List<OrderPayment> paymentList) {
		PaymentMethod roundPayment = null;

		for (OrderPayment payment : paymentList) {
			for (PaymentMethod pm : roundPaymentList) {
				// There is no outer break, so the last payment with a rounding method wins, not
				// the first.
				if (pm.getName().equals(payment.getPaymentMethodName()) && pm.getRounding() != 0) {
					roundPayment = pm;
					break;
				}
			}

		}
		return roundPayment;
	}

	public static String joinItemIds(List<OrderItem> orderItemList) {
		StringBuilder itemIds = new StringBuilder();
		for (OrderItem oi : orderItemList) {
			if (itemIds.length() == 0) {
				itemIds.append(oi.getItemId());
			} else {
				itemIds.append(",").append(oi.getItemId());
			}
		}
		return itemIds.toString();
	}


	public static String getFieldName(int id, List<Field> fieldList) {
		for (Field f : fieldList) {
			if (f.getId() == id) {
				return f.getName();
			}
		}
		return "";
	}

	public static MemberType getMemberType(List<MemberType> memberTypeList, int memberTypeId) {
		// When nothing matches or the id is 0, a new default MemberType is returned, never null.
		MemberType memberType = new MemberType();
		if (memberTypeId != 0) {
			for (MemberType mt : memberTypeList) {
				if (mt.getId() == memberTypeId) {
					memberType = mt;
					break;
				}
			}
		}
		return memberType;
	}

	public static String joinOrderItemIds(List<OrderItem> orderItemList) {
		StringBuilder itemIds = new StringBuilder();
		for (OrderItem oi : orderItemList) {
			if (itemIds.length() == 0) {
				itemIds.append(oi.getId());
			} else {
				itemIds.append(",").append(oi.getId());
			}
		}
		return itemIds.toString();
	}

	/**
	 * Increase the last number by 1 in a invoice string. e.g if string is "aaa0123", the final
	 * string will be "aaa0124" If string is 0123, the final string will be 0124.
	 *
	 */
	public static String incrementNumber(String invoiceW) {
		// The empty string is handled here, and "A-00001" is returned whatever prefix or initial
		// value is configured.
		if (invoiceW == null || invoiceW.equals("")) {
			return "A-" + "00001";
		}
		/*find last number in string*/
		String regex = "([0-9]+)";
		Pattern pt = Pattern.compile(regex);
		Matcher match = pt.matcher(invoiceW);
		StringBuffer buff = new StringBuffer();
		while (match.find()) {
			String tmp = match.group(1);
			// hitEnd is true only when the matcher reached the end of the input while scanning
			// this run, so only a digit run that ends the string is incremented. "A12B" is
			// returned unchanged.
			if (match.hitEnd()) {
				//Increment number
				long num = Long.parseLong(tmp) + 1;
				//format original string
				String format = String.format(Locale.US, "%%0%dd", tmp.length());
				tmp = String.format(Locale.US, format, num);
				match.appendReplacement(buff, tmp);
			}
		}
		match.appendTail(buff);
		return buff.toString();
	}

	public static boolean shouldPrint(int printType, int status) {
		boolean reprintOrder = false;
		// Status 1 and 4 always print, and status 5 never does, whatever the print type. Other
		// statuses print only for print types 1 and 8.
		if (status == 1) {
			reprintOrder = true;
		} else if (status == 4) {
			reprintOrder = true;
		} else if (status == 5) {
			reprintOrder = false;
		} else if (printType == 1 || printType == 8) {
			reprintOrder = true;
		}
		return reprintOrder;
	}

	public static void clearDiscounts(boolean isDiscountItem, List<OrderItem> orderItems, int discountType) {
		for (OrderItem oi : orderItems) {
			// Discount types up to the given value are cleared. Passing 0 clears only items that
			// have no discount type above 0. isDiscountItem is not read here.
			if (oi.getDiscountType() <= discountType) {
				// remove the item discount
				oi.setDiscountName(null);
				oi.setDiscountAmt(0);
				oi.setDiscountPercentage(0);
				oi.setDiscountType(0);
				oi.setBasePromotionQty(oi.getQty());
			}
		}
	}

	public static void removeItemById(List<OrderItem> orderItems, OrderItem orderItem) {

		Iterator<OrderItem> iter = orderItems.iterator();
		while (iter.hasNext()) {
			OrderItem it = iter.next();

			if (it.getId() == orderItem.getId()) {
				iter.remove();
				break;
			}
		}
	}
}
