/*
 * Renders a stock purchase slip as a bitmap through ReceiptPrinter2's build(), with create as the
 * only entry point. drawHeader prints the slip title and the current time from DateUtil.getNow().
 * drawBody prints, for each item, a separator, its name, the stock before, the purchased quantity
 * and the resulting stock. advanceFooter closes with a rule and the bottom margin, and all methods
 * move the shared yPos cursor.
 */
package app.print;

import android.content.Context;

import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.util.NumberFormatter2;

import java.util.List;

public class StockPurchasePrinter extends ReceiptPrinter2 {

    private final List<InventorySIOperationItem> items;

    private StockPurchasePrinter(Context context, POSPrinterSetting setting, List<InventorySIOperationItem> items) {
        super(context, setting);
        this.items = items;
    }

    public static android.graphics.Bitmap create(Context context, POSPrinterSetting setting, List<InventorySIOperationItem> items) {
        StockPurchasePrinter printer = new StockPurchasePrinter(context, setting, items);
        return printer.build();
    }

    @Override
    protected void drawBody() {

        // An empty list leaves only the header and the closing rule.
        for (InventorySIOperationItem item : items) {
            // draw separator line
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                    yPos - lineHeight / 2 + 2, linePaint);


            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            canvas.drawText(item.getItemName(), leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            String before = NumberFormatter2.formatNumber(item.getItem().getQty(), 2);
            canvas.drawText(context.getString(R.string.beforePurchase) + " " + before, leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            String qty = NumberFormatter2.formatNumber(item.getQty(), 2);
            canvas.drawText(context.getString(R.string.purchaseQuantityM) + " " + qty, leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            // The after value is computed as the purchased quantity plus the stock quantity from
            // getItem(), e.g. 5 purchased on 10 in stock prints 15.
            String after = NumberFormatter2.formatNumber(item.getQty() + item.getItem().getQty(), 2);
            canvas.drawText(context.getString(R.string.afterPurchaseM) + " " + after, leftX, yPos, leftTextPaint);

        }

    }

    @Override
    protected void advanceFooter() {
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                yPos - lineHeight / 2 + 2, linePaint);

        yPos += marginBottom;

    }

    @Override
    protected void drawHeader() {
        // Adding one line to the top margin keeps the title's baseline below the margin.
        yPos += marginTop + lineHeight;
        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.purchaseBill), centerX, yPos, centerTextPaint);

        yPos += lineHeight;
        leftTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.lbPrintOrderTimeM)
                         + " " + DateFormatter.formatDateTime(DateUtil.getNow(), dateFormat, timeFormat), leftX,
                yPos, leftTextPaint);
    }


}
