/*
 * Converts simple-inventory operation items into InventoryOperationItem lines and a dated
 * InventoryReturn, then hands both to InventoryReturnReceipt.render for the bitmap. Per line only
 * the name, the quantity and a stock qty are copied. Nothing else on the slip is set.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;

import app.core.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock-out slip of the simple inventory: each item with its stock before, the quantity taken out
 * and the stock after, drawn as InventoryReturnReceipt draws a return, dated now.
 */
public class InventoryStockOutRenderer {

    /**
     * Only static use is intended; the private constructor prevents instances.
     */
    private InventoryStockOutRenderer() {
    }

    public static Bitmap create(Context context, POSPrinterSetting setting, List<InventorySIOperationItem> items) {
        List<InventoryOperationItem> lines = new ArrayList<>();
        for (InventorySIOperationItem item : items) {
            InventoryAnalysis stock = new InventoryAnalysis();
            // The stock qty comes from the linked item, so getItem() must be non-null for every
            // entry or the loop throws.
            stock.setQty(item.getItem().getQty());
            InventoryOperationItem line = new InventoryOperationItem();
            line.setItemName(item.getItemName());
            // The operation's own qty becomes the line quantity, separate from the item's stock
            // qty set above.
            line.setQuantity(item.getQty());
            line.setAnalysis(stock);
            lines.add(line);
        }
        InventoryReturn slip = new InventoryReturn();
        // The return date is the only slip field set; an empty items list still calls render, with
        // no lines.
        slip.setReturnDate(DateUtil.getNow());
        return InventoryReturnReceipt.render(context, setting, slip, lines);
    }
}
