/*
 * Serves order and kitchen views: closing checks, course orders, orders by type, a table's order
 * items, kitchen counts, notes and order voids. Most calls go to OrderListService or
 * LocalItemReportSource according to the server flag. Notes always come from OrderService4. Voids
 * use OrderService remotely and OrderService4 locally.
 */
package app.facade;

import android.content.Context;

import app.service.LocalItemReportSource;
import app.service.OrderService4;
import app.service2.OrderListService;
import app.service2.OrderService;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;

import java.util.List;
import java.util.Map;

public class ItemReportFacade extends BaseFacade {
    private final int inventoryModule;
    private final OrderListService remoteSource;
    private final LocalItemReportSource localSource;
    private final OrderService remoteOrderSource;
    /**
     * The same OrderService4 instance serves both note reads and local voids.
     */
    private final OrderService4 localNoteSource;

    /**
     * The inventory module is read once here, so a preference change after construction is not
     * seen by getReceipt.
     */
    public ItemReportFacade(Context context) {
        super(context);
        inventoryModule = service.getInventoryManageModule();
        remoteSource = new OrderListService(context);
        localSource = new LocalItemReportSource();
        remoteOrderSource = new OrderService(context);
        localNoteSource = new OrderService4(context);
    }

    /**
     * With the server flag on, the remote result returns at once; otherwise the local check runs.
     */
    public Map<String, Object> checkAllOrderClose() {
        if (service.isEnableServer()) {
            return remoteSource.checkAllOrderClose();
        }
        return localSource.checkAllOrderClose();
    }

    public Map<String, Object> fetchCourseOrder() {
        return service.isEnableServer()
                ? remoteSource.fetchCourseOrder()
                : localSource.fetchCourseOrder();
    }

    /**
     * Notes are read only from the local OrderService4, whatever the server flag says, and come
     * back as a list rather than a map.
     */
    public List<Note> getNotes(int noteType) {
        return localNoteSource.getNotes(noteType);
    }

    /**
     * The report type is an int passed unchanged to fetchOrderByType on either side.
     */
    public Map<String, Object> fetchOrderByType(int reportType) {
        return service.isEnableServer()
                ? remoteSource.fetchOrderByType(reportType)
                : localSource.fetchOrderByType(reportType);
    }

    /**
     * The table id selects whose order items are fetched on either side.
     */
    public Map<String, Object> fetchOrderItem(long tableId) {
        return service.isEnableServer()
                ? remoteSource.fetchOrderItem(tableId)
                : localSource.fetchOrderItem(tableId);
    }

    /**
     * The whole list of order items goes in one call to the chosen side.
     */
    public Map<String, Object> updateKitchenCount(List<OrderItem> orderItems) {
        if (service.isEnableServer()) {
            return remoteSource.updateKitchenCount(orderItems);
        }
        return localSource.updateKitchenCount(orderItems);
    }

    /**
     * Remote and local use different services here, but both get the inventory module captured at
     * construction.
     */
    public Map<String, Object> voidOrder(Order order) {
        if (service.isEnableServer()) {
            return remoteOrderSource.voidOrder(order, inventoryModule);
        }
        return localNoteSource.cancelOrder(order, inventoryModule);
    }
}
