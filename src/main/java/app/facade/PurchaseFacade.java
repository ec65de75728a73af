/*
 * Adds, deletes and reports inventory purchases through InventoryService or LocalPurchaseSource,
 * chosen by the server flag on each call.
 */
package app.facade;

import android.content.Context;

import app.service.LocalPurchaseSource;
import app.service2.InventoryService;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;

import java.util.List;
import java.util.Map;

public class PurchaseFacade extends BaseFacade {
    private final InventoryService remoteSource;
    private final LocalPurchaseSource localSource;

    public PurchaseFacade(Context context) {
        super(context);
        remoteSource = new InventoryService(context);
        localSource = new LocalPurchaseSource();
    }

    /**
     * The purchase header and its items go together in one call.
     */
    public Map<String, Object> addPurchase(InventoryPurchase purchase, List<InventoryOperationItem> items) {
        return service.isEnableServer()
                ? remoteSource.addPurchase(purchase, items)
                : localSource.addPurchase(purchase, items);
    }

    /**
     * The whole list goes to deletePurchaseList on either side.
     */
    public Map<String, Object> deletePurchases(List<InventoryPurchase> purchases) {
        return service.isEnableServer()
                ? remoteSource.deletePurchaseList(purchases)
                : localSource.deletePurchaseList(purchases);
    }

    /**
     * from, to and filter go through unchanged to fetchPurchase.
     */
    public Map<String, Object> getPurchaseReport(String from, String to, String filter) {
        return service.isEnableServer()
                ? remoteSource.fetchPurchase(from, to, filter)
                : localSource.fetchPurchase(from, to, filter);
    }
}
