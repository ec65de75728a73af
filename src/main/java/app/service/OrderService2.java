/*
 * Deletes, lists and stores held orders. Each public method works inside a DaoManager.Action run
 * by runAndFinish and returns a map whose serviceStatus is "1". processOrders walks a batch and,
 * for each order, either adds the order with its item lines or updates its invoice status,
 * choosing by the customer order status and the order type. The DAOs come from the inherited
 * daoManager, and the Context passed to the constructor builds AppPreferences.
 */
package app.service;

import android.content.Context;

import app.dao.CategoryDao;
import app.dao.CompanyDao;
import app.dao.DaoManager;
import app.dao.ItemDao;
import app.dao.ModifierDao;
import app.dao.ModifierGroupDao;
import app.dao.OrderDao2;
import app.dao.OrderDao3;
import app.dao.OrderItemDao;
import app.dao.ServiceFeeDao;
import app.dao.TableDao;
import app.pos.AppPreferences;

import com.dormevo.pos.bean.Order;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only orderDao2, orderItemDao, orderDao3 and orderDao are used by the
 * methods here.
 */
public class OrderService2 extends BaseService {

	private CompanyDao companyDao = daoManager.getCompanyDao();
	private final ServiceFeeDao serviceFeeDao;
	private final OrderDao2 orderDao2;
	private final OrderItemDao orderItemDao;
	private final AppPreferences preferences;
	private final OrderDao3 orderDao3;
	private final app.dao.OrderDao orderDao;
	private final TableDao tableDao = daoManager.getTableDao();
	private final CategoryDao categoryDao = daoManager.getCategoryDao();
	private final ItemDao itemDao = daoManager.getItemDao();
	private final ModifierGroupDao modifierGroupDao = daoManager.getModifierGroupDao();
	private final ModifierDao modifierDao = daoManager.getModifierDao();

	/**
	 * The Context is used only to build AppPreferences; the DAOs come from the inherited
	 * daoManager.
	 */
	public OrderService2(Context context) {
		this.companyDao = daoManager.getCompanyDao();
		this.serviceFeeDao = daoManager.getServiceFeeDao();
		this.orderDao2 = daoManager.getOrderDao2();
		this.orderItemDao = daoManager.getOrderItemDao();
		this.preferences = new AppPreferences(context);
		this.orderDao3 = daoManager.getOrderDao3();
		this.orderDao = daoManager.getOrderDao();
	}

	public Map<String, Object> deleteOrder(final Order order) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// The order is deleted and its table closed under runAndFinish rather than
				// transact.
				OrderService2.this.orderDao2.deleteOrderAndCloseTable(order);
				result.put("serviceStatus", "1");
			}
		});
		return result;
	}

	public Map<String, Object> listOrders() {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// getHeldOrders supplies the list, and nothing further is filtered here.
				List<Order> orders = OrderService2.this.orderDao2
						.getHeldOrders();
				result.put("serviceStatus", "1");
				result.put("serviceData", orders);

			}
		});
		return result;
	}

	public Map<String, Object> processOrders(final List<Order> orders, final int paymentType) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				for (Order order : orders) {
					int customerOrderStatus = order.getCustomerOrderStatus();
					// status 1, or status 2 for order type 4, stores the order and its items;
					// any other status only updates the stored order
					if ((customerOrderStatus == 1)
							|| ((order.getOrderType() == 4)
							&& (customerOrderStatus == 2))) {
						// Types 5 and 6 take the else branch: add the order, insert its items,
						// then set status 10. Type 4 adds the order and its items without the
						// status change. Any other type with status 1 passes through with no
						// write; for example, type 1 with status 1 stores nothing.
						if ((order.getOrderType() != 5)
								&& (order.getOrderType() != 6)) {
							if (order.getOrderType() == 4) {
								OrderService2.this.orderDao3.addOrder(order);
								// Items are inserted after addOrder and keyed by order.getId().
								// paymentType is the same for every order in the batch.
								OrderService2.this.orderItemDao.insertOrderItems(
										order.getOrderItems(),
										order.getId(),
										paymentType);
							}
						} else {
							OrderService2.this.orderDao3.addOrder(order);
							OrderService2.this.orderItemDao.insertOrderItems(
									order.getOrderItems(),
									order.getId(),
									paymentType);
							// Right after the items are written, the stored status is set to the
							// literal 10.
							OrderService2.this.orderDao
									.updateStatusById(order.getId(), 10);
						}
					} else {
						// Every status other than the ones checked above leads only to
						// updateInvoiceStatus.
						OrderService2.this.orderDao.updateInvoiceStatus(order);
					}
				}
				// The status is set once after the loop; it does not report how many orders were
				// written.
				result.put("serviceStatus", "1");

			}
		});
		return result;
	}
}
