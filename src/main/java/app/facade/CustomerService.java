/*
 * For every order operation, chooses between the POS server client and the local order store. Each
 * method reads isEnableServer on the shared settings object at call time, forwards to one of the
 * two, and returns the result map unchanged. Calls that change stock also pass the inventory
 * module from module(), and order inserts and additions pass the negative-stock flag too. Menu
 * lists, notes, courses, waiters and order items skip the flag and are read locally. submitOrder,
 * createOrder, updateOrder, findUsers, findNotes and updateOrderCustomer only call another method
 * here.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;

import java.util.List;
import java.util.Map;

import app.service.CourseService;
import app.service.OrderService4;
import app.service.LocalItemReportSource;
import app.service.UserService;
import app.service2.OrderService;

/**
 * Orders at the order screen, sent to the POS server or the local database by the server flag.
 * The inventory module and the allow-negative-stock setting go along wherever the sources take
 * them. Menu data (categories, items, notes, modifiers, courses), the waiters and the items of an
 * order are always read locally.
 */
public class CustomerService extends BaseFacade {
    /**
     * Both sources are created once and shared by every call. Because the flag is read per call, a
     * mode change takes effect on the next call without a new facade.
     */
    private final OrderService remoteSource;
    private final OrderService4 localSource;

    public CustomerService(Context context) {
        super(context);
        remoteSource = new OrderService(context);
        localSource = new OrderService4(context);
    }

    private int module() {
        // Read on every call rather than cached, so a changed setting reaches the next call that
        // changes stock.
        return service.getInventoryManageModule();
    }

    public Map<String, Object> fetchItem(long itemId) {
        // Unlike fetchItemDetail, this lookup passes no module.
        return service.isEnableServer()
                ? remoteSource.fetchItem(itemId)
                : localSource.getItem(itemId);
    }

    /**
     * The item with its sellable quantity.
     */
    public Map<String, Object> fetchItemDetail(long itemId) {
        // The local query receives the same item id and module as the remote fetch.
        return service.isEnableServer()
                ? remoteSource.fetchItemDetail(itemId, module())
                : localSource.queryItems(itemId, module());
    }

    /**
     * The other open orders, besides this one (the targets of an item transfer).
     */
    public Map<String, Object> fetchOrder(long orderId) {
        // The id is the order to leave out of the result. Locally this goes to getOpenOrders.
        return service.isEnableServer()
                ? remoteSource.fetchOtherOrder(orderId)
                : localSource.getOpenOrders(orderId);
    }

    /**
     * The order itself, read again after a change.
     */
    public Map<String, Object> fetchOrderDetail(long orderId) {
        return service.isEnableServer()
                ? remoteSource.fetchOrder(orderId)
                : localSource.getOrder(orderId);
    }

    /**
     * The tables an order can move to (order id 0: the open orders' tables), with their status;
     * the local database lists the tables of every group.
     */
    public Map<String, Object> fetchTables(long orderId) {
        // orderId reaches only the remote call, and the local call gets a fixed 0 in its place.
        // Both receive the reservation time from settings.
        return service.isEnableServer()
                ? remoteSource.fetchTable(orderId, service.getReservationTime())
                : localSource.getTables(0, service.getReservationTime());
    }

    /**
     * The open orders of this customer.
     */
    public Map<String, Object> fetchUnpaidOrder(Customer customer) {
        return service.isEnableServer()
                ? remoteSource.fetchUnpaidOrder(customer)
                : localSource.getCustomerOrders(customer);
    }

    public Map<String, Object> fetchUsers() {
        // A new UserService is created per call and used in both modes.
        return new UserService().getUsers();
    }

    public Map<String, Object> findUsers() {
        return fetchUsers();
    }

    public Map<String, Object> loadOrderItems(long orderId) {
        // Always read locally through a new LocalItemReportSource, even in server mode.
        return new LocalItemReportSource().fetchOrderItem(orderId);
    }

    public List<Note> getNotes(int type) {
        return localSource.getNotes(type);
    }

    public List<Note> findNotes(int type) {
        return getNotes(type);
    }

    public List<KitchenNote> getKitchenNotes(String ids) {
        // The ids string is handed on unchanged.
        return localSource.getKitchenNotes(ids);
    }

    public List<Category> getCategories() {
        return localSource.getCategories();
    }

    public List<ModifierGroup> getModifierGroups(String ids) {
        return localSource.getModifierGroups(ids);
    }

    public List<Item> getItems() {
        return localSource.getItems();
    }

    public Map<Integer, Course> getCourses() {
        // Courses come keyed by integer from a new CourseService on every call.
        return new CourseService().loadCourses();
    }

    /**
     * Stores a new order with its items.
     */
    public Map<String, Object> insertOrder(Order order) {
        // Both paths receive the module and the negative-stock flag as read at the time of the
        // call.
        return service.isEnableServer()
                ? remoteSource.newOrder(order, module(), service.isUseInventoryMinus())
                : localSource.submitOrder(order, module(), service.isUseInventoryMinus());
    }

    public Map<String, Object> submitOrder(Order order) {
        return insertOrder(order);
    }

    public Map<String, Object> createOrder(Order order) {
        return insertOrder(order);
    }

    /**
     * Adds the order's items to the stored order.
     */
    public Map<String, Object> addOrder(Order order) {
        // The KDS sort setting goes to both paths along with the inventory values. Locally the
        // items go through resubmitOrder.
        return service.isEnableServer()
                ? remoteSource.addOrder(order, module(), service.isUseInventoryMinus(),
                service.isKdsOrderSort())
                : localSource.resubmitOrder(order, module(), service.isUseInventoryMinus(),
                service.isKdsOrderSort());
    }

    public Map<String, Object> updateOrder(Order order) {
        return addOrder(order);
    }

    public Map<String, Object> voidOrder(Order order) {
        // Locally this is cancelOrder. Both paths get the module.
        return service.isEnableServer()
                ? remoteSource.voidOrder(order, module())
                : localSource.cancelOrder(order, module());
    }

    public Map<String, Object> voidOrderItem(Order order, OrderItem item) {
        // Locally this is finishOrderItem. Only item voids, order voids and the order writes above
        // take the module; delete, discount and price calls do not.
        return service.isEnableServer()
                ? remoteSource.voidOrderItem(order, item, module())
                : localSource.finishOrderItem(order, item, module());
    }

    public Map<String, Object> combineOrder(Order fromOrder, Order toOrder, String account) {
        // account goes to both paths unchanged. Locally the merge is transferOrder.
        return service.isEnableServer()
                ? remoteSource.combineOrder(fromOrder, toOrder, account)
                : localSource.transferOrder(fromOrder, toOrder, account);
    }

    public Map<String, Object> deleteOrderItem(Order order, OrderItem item) {
        return service.isEnableServer()
                ? remoteSource.deleteOrderItem(order, item)
                : localSource.deleteOrderItem(order, item);
    }

    public Map<String, Object> discountOrderItem(Order order, OrderItem item) {
        return service.isEnableServer()
                ? remoteSource.discountOrderItem(order, item)
                : localSource.discountOrderItem(order, item);
    }

    public Map<String, Object> updateOrderItemPrice(Order order, OrderItem item) {
        return service.isEnableServer()
                ? remoteSource.updateItemPrice(order, item)
                : localSource.updateOrderItemPrice(order, item);
    }

    public Map<String, Object> splitOrder(Order fromOrder, Order toOrder,
                                          List<OrderItem> fromItems, List<OrderItem> toItems) {
        // The remote client takes the target first and the local source the origin first, so the
        // arguments are swapped for the remote call. For example, splitting from order 1 into
        // order 2 sends (2, 1, toItems, fromItems) remotely and (1, 2, fromItems, toItems)
        // locally.
        return service.isEnableServer()
                ? remoteSource.splitOrder(toOrder, fromOrder, toItems, fromItems)
                : localSource.splitOrder(fromOrder, toOrder, fromItems, toItems);
    }

    public Map<String, Object> transferOrderItem(Order fromOrder, OrderItem item, Order toOrder) {
        // Same swap as splitOrder: remote gets (toOrder, item, fromOrder) and local gets
        // (fromOrder, item, toOrder).
        return service.isEnableServer()
                ? remoteSource.transferOrderItem(toOrder, item, fromOrder)
                : localSource.transferOrderItem(fromOrder, item, toOrder);
    }

    public Map<String, Object> transferTable(Order order, Table table, String account) {
        // Locally the move is assignTable, with the same account.
        return service.isEnableServer()
                ? remoteSource.transferTable(order, table, account)
                : localSource.assignTable(order, table, account);
    }

    /**
     * Writes the order's customer with the prices and discounts that follow from it.
     */
    public Map<String, Object> updateCustomer(Order order) {
        return service.isEnableServer()
                ? remoteSource.updateCustomer(order)
                : localSource.updateCustomer(order);
    }

    public Map<String, Object> updateOrderCustomer(Order order) {
        return updateCustomer(order);
    }

    public Map<String, Object> updateDeliveryTime(Order order) {
        return service.isEnableServer()
                ? remoteSource.updateDeliveryTime(order)
                : localSource.updateDeliveryTime(order);
    }

    public Map<String, Object> updateWaiter(Order order) {
        return service.isEnableServer()
                ? remoteSource.updateWaiter(order)
                : localSource.updateWaiter(order);
    }

    public Map<String, Object> updatePersonNum(Order order) {
        return service.isEnableServer()
                ? remoteSource.updatePersonNum(order)
                : localSource.updatePersonNum(order);
    }

    public Map<String, Object> updateKdsOrderTime(Order order) {
        // Locally the KDS time update goes to sendToKds.
        return service.isEnableServer()
                ? remoteSource.updateKdsOrderTime(order)
                : localSource.sendToKds(order);
    }

    /**
     * Writes the order's open status.
     */
    public Map<String, Object> updateOpenOrderStatus(Order order) {
        // Locally this is updateOpenStatus.
        return service.isEnableServer()
                ? remoteSource.updateOpenOrderStatus(order)
                : localSource.updateOpenStatus(order);
    }

    /**
     * Finishes these items of the order.
     */
    public Map<String, Object> updateOrderItems(Order order, List<OrderItem> items) {
        // Remotely this sets the items' status, and locally the same items go to finishOrderItems.
        return service.isEnableServer()
                ? remoteSource.updateOrderItemStatus(order, items)
                : localSource.finishOrderItems(order, items);
    }
}
