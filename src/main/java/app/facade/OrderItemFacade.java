/*
 * Order and table lookups, each sent by the inherited server flag to TableOrderService or to the
 * local OrderController. Both are built in the constructor, and the flag is read per call. It
 * reads the kitchen barcodes, the order for one barcode, the orders for one table and the tables
 * of an area, and it also saves order items.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.OrderItem;

import java.util.List;
import java.util.Map;

import app.service.OrderController;
import app.service2.TableOrderService;

/**
 * Orders by kitchen barcode or table and the tables with their status, from the POS server or
 * the local database by the server flag.
 */
public class OrderItemFacade extends BaseFacade {
    private final TableOrderService remoteSource;
    private final OrderController localSource;

    public OrderItemFacade(Context context) {
        super(context);
        remoteSource = new TableOrderService(context);
        localSource = new OrderController();
    }

    public Map<String, Object> fetchKitchenBarcodes() {
        return service.isEnableServer()
                ? remoteSource.fetchKitchenBarcodes()
                : localSource.listKitchenBarcodes();
    }

    /**
     * The barcode string passes unchanged: to fetchOrderByBarcode remotely, to getOrder locally.
     */
    public Map<String, Object> fetchOrderByBarcode(String barcode) {
        return service.isEnableServer()
                ? remoteSource.fetchOrderByBarcode(barcode)
                : localSource.getOrder(barcode);
    }

    public Map<String, Object> fetchTableOrders(long tableId) {
        return service.isEnableServer()
                ? remoteSource.fetchTableOrders(tableId)
                : localSource.listOrders(tableId);
    }

    /**
     * The area id, the occupied switch and the reservation time pass in the same order to
     * fetchTablesWithStatus or listTables.
     */
    public Map<String, Object> findTables(int areaId, boolean showOccupied, int reservationTime) {
        return service.isEnableServer()
                ? remoteSource.fetchTablesWithStatus(areaId, showOccupied, reservationTime)
                : localSource.listTables(areaId, showOccupied, reservationTime);
    }

    /**
     * Same routing as KitchenOrderFacade.updateOrderItems: updateOrderItemStatus remotely,
     * saveOrderItems locally.
     */
    public Map<String, Object> saveOrderItems(List<OrderItem> items) {
        return service.isEnableServer()
                ? remoteSource.updateOrderItemStatus(items)
                : localSource.saveOrderItems(items);
    }
}
