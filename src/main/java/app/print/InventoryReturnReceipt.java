/*
 * Draws an inventory-return receipt as a bitmap: a centred title and the return date-time, then
 * one block per returned item with its stock before the return, the returned quantity and the
 * stock after it. Only the static render() is public; it builds an instance and returns the bitmap
 * from the inherited build(). The three overridden sections draw onto the inherited canvas and
 * share the inherited yPos cursor, each moving it down by lineHeight before every line it draws.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryReturnReceipt extends ReceiptPrinter2 {

    private final InventoryReturn inventoryReturn;
    private final List<InventoryOperationItem> operationItems;

    private InventoryReturnReceipt(Context context, POSPrinterSetting setting, InventoryReturn inventoryReturn, List<InventoryOperationItem> operationItems) {
        super(context, setting);
        this.inventoryReturn = inventoryReturn;
        this.operationItems = operationItems;
    }

    public static Bitmap render(Context context, POSPrinterSetting setting, InventoryReturn inventoryReturn, List<InventoryOperationItem> operationItems) {
        return new InventoryReturnReceipt(context, setting, inventoryReturn, operationItems).build();
    }

    @Override
    protected void drawBody() {
        // Each item block takes five rows: a separator, the name, then the before, return and
        // after quantities. An empty list leaves only the header and the closing separator.
        for (InventoryOperationItem item : operationItems) {
            yPos += lineHeight;
            // The separator sits in the row just reserved by the advance above it, two pixels
            // below that row's midpoint, so it never overlaps the text drawn on the next row.
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            canvas.drawText(item.getItemName(), leftX, yPos, leftTextPaint);
            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            String beforeReturnQuantity = NumberFormatter2.formatNumber(item.getAnalysis().getQty(),2);
            canvas.drawText(context.getString(R.string.beforeReturnM) + " " + beforeReturnQuantity, leftX, yPos, leftTextPaint);
            yPos += lineHeight;
            String returnQuantity = NumberFormatter2.formatNumber(item.getQuantity(),2);
            canvas.drawText(context.getString(R.string.returnQuantityM) + " " + returnQuantity, leftX, yPos, leftTextPaint);
            yPos += lineHeight;
            // The after-return stock is derived here, not read from the item. For example, an
            // analysed qty of 10 with a returned quantity of 3 prints 7.
            String afterReturnQuantity = NumberFormatter2.formatNumber(item.getAnalysis().getQty() - item.getQuantity(),2);
            canvas.drawText(context.getString(R.string.afterReturnM) + " " + afterReturnQuantity, leftX, yPos, leftTextPaint);

        }
    }

    @Override
    protected void advanceFooter() {
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
        // marginBottom is added after the last line and leaves blank space below the closing
        // separator.
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        // The header adds marginTop to the current cursor and then one more row, so the title's
        // baseline falls a full line below the top margin.
        yPos += marginTop + lineHeight;
        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.returnBill), centerX, yPos, centerTextPaint);

        yPos += lineHeight;
        leftTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " " + DateFormatter.formatDateTime(inventoryReturn.getReturnDate(), dateFormat, timeFormat), leftX, yPos, leftTextPaint);
    }
}
