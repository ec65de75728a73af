/*
 * Renders a stock-purchase slip as a Bitmap. render() builds a single-use instance and returns the
 * bitmap from the inherited build(). drawHeader writes a centred title and the purchase date.
 * drawBody writes one block per purchased item: divider, name, stock before, quantity purchased
 * and stock after. advanceFooter adds a divider and the bottom margin, and each step draws at the
 * shared yPos cursor and moves it down.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryPurchaseReceipt extends ReceiptPrinter2 {
    private final InventoryPurchase purchase;
    /**
     * Printed in list order. The list must be non-null, since it is iterated directly.
     */
    private final List<InventoryOperationItem> items;

    private InventoryPurchaseReceipt(Context context, POSPrinterSetting printerSetting, InventoryPurchase purchase,
                                     List<InventoryOperationItem> items) {
        super(context, printerSetting);
        this.purchase = purchase;
        this.items = items;
    }

    public static Bitmap render(Context context, POSPrinterSetting printerSetting, InventoryPurchase purchase,
                                List<InventoryOperationItem> items) {
        InventoryPurchaseReceipt builder = new InventoryPurchaseReceipt(context, printerSetting, purchase, items);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // Five lineHeight steps per item keep the blocks evenly spaced.
        for (InventoryOperationItem item : items) {
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

            // products
            yPos += lineHeight;

            leftTextPaint.setTextSize(fontSize);
            canvas.drawText(item.getItemName(), leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            // Existing stock is read once and reused for both the before and after rows.
            double qty = item.getAnalysis().getQty();
            String result = NumberFormatter2.format(qty, 2);
            canvas.drawText(context.getString(R.string.beforePurchase) + " " + result, leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            result = NumberFormatter2.format(item.getQuantity(), 2);
            canvas.drawText(context.getString(R.string.purchaseQuantityM) + " " + result, leftX, yPos, leftTextPaint);
            yPos += lineHeight;

            // Stock after the purchase is the existing quantity plus the purchased quantity, so 10
            // on hand plus 5 bought prints 15.
            result = NumberFormatter2.format(qty + item.getQuantity(), 2);
            canvas.drawText(context.getString(R.string.afterPurchaseM) + " " + result, leftX, yPos, leftTextPaint);
        }
    }

    @Override
    protected void advanceFooter() {
        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        // The top margin comes first, then one row for the centred title.
        yPos += marginTop;
        // draw order date/time
        yPos += lineHeight;

        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.purchaseBill), centerX, yPos, centerTextPaint);

        yPos += lineHeight;
        leftTextPaint.setTextSize(fontSize);
        // The purchase date is printed left-aligned one row below the title.
        canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " "
                + DateFormatter.formatDateTime(purchase.getPurchaseDate(), dateFormat, timeFormat), leftX, yPos, leftTextPaint);

    }
}
