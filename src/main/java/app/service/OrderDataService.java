/*
 * Queries customer orders and their statuses, and commits a batch of orders. Without invoice mode
 * the batch only gets invoice status updates. In invoice mode, orders are given sequential order
 * numbers, refunded or updated according to their customer order status. The constructor takes the
 * order, item and customer DAOs from the inherited daoManager and builds AppPreferences from the
 * Context; those preferences hold the running order number. In invoice mode, submitOrders reads
 * and writes that number while walking the batch, then reloads each order with its customer and
 * items through loadOrderDetail, so the reply carries full orders.
 */
package app.service;

import android.content.Context;
import android.text.TextUtils;

import app.dao.CustomerDao;
import app.dao.DaoManager;
import app.dao.OrderDao;
import app.dao.OrderDao2;
import app.dao.OrderDao3;
import app.dao.OrderItemDao;
import app.pos.AppPreferences;
import app.pos.OrderItemUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDataService extends BaseService {

	private final AppPreferences preferences;
	private final OrderDao2 orderDao2;
	private final OrderDao3 orderDao3;
	private final CustomerDao customerDao;
	private final OrderItemDao orderItemDao;
	private final OrderDao orderDao;

	/**
	 * The Context is used only to build AppPreferences.
	 */
	public OrderDataService(Context context) {
		this.preferences = new AppPreferences(context);
		this.orderDao2 = daoManager.getOrderDao2();
		this.orderDao3 = daoManager.getOrderDao3();
		this.customerDao = daoManager.getCustomerDao();
		this.orderItemDao = daoManager.getOrderItemDao();
		this.orderDao = daoManager.getOrderDao();
	}

	/**
	 * Builds a full order from three DAOs: the stored order, its customer when customerId is
	 * positive and found, and its item lines. A null from findOrder would throw at getCustomerId.
	 * A zero or negative customerId skips the lookup, and a null customer leaves the customer
	 * fields as findOrder loaded them.
	 */
	private Order loadOrderDetail(long orderId) {
		Order order = orderDao2.findOrder(orderId);
		long customerId = order.getCustomerId();
		if (customerId > 0) {
			Customer customer = customerDao.getCustomer(customerId);
			if (customer != null) {
				order.setCustomer(customer);
				order.setCustomerPhone(customer.getTel());
				order.setOrderMemberType(customer.getMemberTypeId());
			}
		}

		order.setOrderItems(orderItemDao.getOrderItems(order.getId()));

		return order;
	}

	public Map<String, Object> queryOrders(final String type, final String periodId,
			final String startDate, final boolean isCustomerInvoice, final boolean includeAll) {
		final Map<String, Object> result = new HashMap<String, Object>();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// All five filters are passed unchanged to getCustomerPendingOrders.
				List<Order> orders = orderDao2.getCustomerPendingOrders(
						type,
						periodId,
						startDate,
						isCustomerInvoice,
						includeAll);
				result.put("serviceStatus", "1");
				result.put("serviceData", orders);
			}
		});
		return result;
	}

	public Map<String, Object> listOrdersByIds(final List<Long> orderIds) {
		final Map<String, Object> result = new HashMap<String, Object>();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// Keys are the Long ids from the request and values are the stored statuses. If an
				// id appears twice, the map keeps one entry for it.
				Map<Object, Object> orderStatusMap = new HashMap<Object, Object>();
				for (Long orderId : orderIds) {
					int orderStatus = orderDao2.getCustomerOrderStatus(orderId);
					orderStatusMap.put(orderId, orderStatus);
				}
				result.put("serviceStatus", "1");
				result.put("serviceData", orderStatusMap);
			}
		});
		return result;
	}

	public Map<String, Object> submitOrders(final List<Order> orders, final boolean isInvoice) {
		final Map<String, Object> result = new HashMap<String, Object>();
		final List<Order> fullOrders = new ArrayList<Order>();
		this.daoManager.transact(new DaoManager.Action() {
			@Override
			public void execute() {
				// Without invoice mode, each order is updated as given and added to the reply as
				// it came in, without being reloaded.
				if (!isInvoice) {
					for (Order order : orders) {
						orderDao.updateInvoiceStatus(order);
						fullOrders.add(order);
					}
				} else {
					// next order number: increment the last saved one, or start from the initial one
					String num;
					if (TextUtils.isEmpty(preferences.getOrderNum())) {
						num = preferences.getOrderNumInitial();
					} else {
						num = OrderItemUtils.incrementNumber(preferences.getOrderNum());
					}

					for (Order order : orders) {
						// Only status 2 uses up a number: the order gets num, the preference is
						// set to it, and num advances. Example: if num starts as X, two status-2
						// orders get X and the number after it, and the preference ends at the
						// second.
						if (order.getCustomerOrderStatus() == 2) {
							order.setOrderNum(num);
							orderDao.updateInvoiceStatus(order);
							// Saving after each order keeps the stored number at the last one
							// used, which the next call increments before assigning.
							preferences.putString("prefOrderNum", order.getOrderNum());
							num = OrderItemUtils.incrementNumber(num);
						} else if (order.getCustomerOrderStatus() == 5) {
							orderDao3.refundOrder(order);
						} else if (order.getCustomerOrderStatus() == 7) {
							orderDao.updateInvoiceStatus(order);
						}
						// In invoice mode every order is reloaded, including those with statuses
						// other than 2, 5 or 7. The reply therefore reflects stored data and not
						// the objects passed in.
						fullOrders.add(loadOrderDetail(order.getId()));
					}
				}
				result.put("serviceStatus", "1");
				result.put("serviceData", fullOrders);
			}
		});

		return result;
	}
}
