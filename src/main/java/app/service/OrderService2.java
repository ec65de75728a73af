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
 * Only orderManager, orderItemProcessor, orderLogManager and orderQueueManager are used by the
 * methods here.
 */
public class OrderService2 extends BaseService {

	private CompanyDao itemManager = daoManager.getCompanyDao();
	private final ServiceFeeDao orderItemDao;
	private final OrderDao2 orderManager;
	private final OrderItemDao orderItemProcessor;
	private final AppPreferences preferences;
	private final OrderDao3 orderLogManager;
	private final app.dao.OrderDao orderQueueManager;
	private final TableDao orderStatusManager = daoManager.getTableDao();
	private final CategoryDao dishManager = daoManager.getCategoryDao();
	private final ItemDao tableManager = daoManager.getItemDao();
	private final ModifierGroupDao paymentManager = daoManager.getModifierGroupDao();
	private final ModifierDao kitchenManager = daoManager.getModifierDao();

	public OrderService2(Context context) {
		this.itemManager = daoManager.getCompanyDao();
		this.orderItemDao = daoManager.getServiceFeeDao();
		this.orderManager = daoManager.getOrderDao2();
		this.orderItemProcessor = daoManager.getOrderItemDao();
		this.preferences = new AppPreferences(context);
		this.orderLogManager = daoManager.getOrderDao3();
		this.orderQueueManager = daoManager.getOrderDao();
	}

	public Map<String, Object> updateOrder(final Order order) {
		final Map<String, Object> result = new HashMap();
		this.daoManager.runAndFinish(new DaoManager.Action() {
			@Override
			public void execute() {
				// updateOrder deletes the order and closes its table, under runAndFinish rather
				// than transact.
				OrderService2.this.orderManager.deleteOrderAndCloseTable(order);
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
				List<Order> orders = OrderService2.this.orderManager
						.getHeldOrders();
				result.put("serviceStatus", "1");
				result.put("serviceData", orders);

			}
		});
		return result;
	}

	/**
	 * Orders are handled one by one under runAndFinish, with no single transaction around the
	 * batch.
	 */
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
						// With status 1 (or 2 for type 4), types 5 and 6 are stored and then set
						// to status 10; type 4 is stored only; any other type is skipped.
						if ((order.getOrderType() != 5)
								&& (order.getOrderType() != 6)) {
							if (order.getOrderType() == 4) {
								// The order is stored before its items, which use order.getId() as
								// their parent key.
								OrderService2.this.orderLogManager.addOrder(order);
								OrderService2.this.orderItemProcessor.insertOrderItems(
										order.getOrderItems(),
										order.getId(),
										paymentType);
							}
						} else {
							OrderService2.this.orderLogManager.addOrder(order);
							OrderService2.this.orderItemProcessor.insertOrderItems(
									order.getOrderItems(),
									order.getId(),
									paymentType);
							OrderService2.this.orderQueueManager
									.updateStatusById(order.getId(), 10);
						}
					} else {
						OrderService2.this.orderQueueManager.updateInvoiceStatus(order);
					}
				}
				result.put("serviceStatus", "1");

			}
		});
		return result;
	}
}
