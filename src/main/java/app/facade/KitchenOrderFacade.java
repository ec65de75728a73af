/*
 * Picks by the inherited server flag between TableOrderService.updateOrderItemStatus and the local
 * OrderController.saveOrderItems. Both sources are built in the constructor.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.OrderItem;

import java.util.List;
import java.util.Map;

import app.service.OrderController;
import app.service2.TableOrderService;

/**
 * Writes the status of order items after they went to the kitchen printers.
 */
public class KitchenOrderFacade extends BaseFacade {
    private final TableOrderService remoteSource;
    private final OrderController localSource;

    public KitchenOrderFacade(Context context) {
        super(context);
        remoteSource = new TableOrderService(context);
        localSource = new OrderController();
    }

    /**
     * The full list is handed over in one call. OrderItemFacade.saveOrderItems routes to the same
     * two methods.
     */
    public Map<String, Object> updateOrderItems(List<OrderItem> items) {
        return service.isEnableServer()
                ? remoteSource.updateOrderItemStatus(items)
                : localSource.saveOrderItems(items);
    }
}
