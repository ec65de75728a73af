/*
 * Renders an inventory adjustment slip as a Bitmap through the inherited build(), with render() as
 * the entry point. drawHeader prints a centred title and the adjustment date. drawBody prints one
 * block per item: divider, name, stock before, adjustment quantity and stock after. advanceFooter
 * closes with a divider and the bottom margin. Every step draws at the shared yPos cursor and
 * moves it down, and no logo or header text from the settings is used.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryAdjustReceipt extends ReceiptPrinter2 {
    private final InventoryAdjust adjust;
    /**
     * Drawn in list order; an empty list leaves only the header and footer.
     */
    private final List<InventoryOperationItem> items;

    private InventoryAdjustReceipt(Context context, POSPrinterSetting printerSetting, InventoryAdjust adjust,
                                   List<InventoryOperationItem> items) {
        super(context, printerSetting);
        this.adjust = adjust;
        this.items = items;
    }

    public static Bitmap render(Context context, POSPrinterSetting printerSetting, InventoryAdjust adjust,
                                List<InventoryOperationItem> items) {
        InventoryAdjustReceipt builder = new InventoryAdjustReceipt(context, printerSetting, adjust, items);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // Each item takes five lineHeight steps: one for its divider and four for text rows.
        for (InventoryOperationItem item : items) {
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

            // products
            yPos += lineHeight;

            leftTextPaint.setTextSize(fontSize);
            canvas.drawText(item.getItemName(), leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            // Stock before the adjustment is taken from the item's analysis quantity.
            String result = NumberFormatter2.format(item.getAnalysis().getQty(), 2);
            canvas.drawText(context.getString(R.string.beforeAdjustM) + " " + result, leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            result = NumberFormatter2.format(item.getQuantity(), 2);
            canvas.drawText(context.getString(R.string.adjustQuantityM) + " " + result, leftX, yPos, leftTextPaint);
            yPos += lineHeight;
            // Stock after is computed here as before plus the adjustment, so a before of 10 with
            // an adjustment of -3 prints 7.
            result = NumberFormatter2.format(item.getAnalysis().getQty() + item.getQuantity(), 2);
            canvas.drawText(context.getString(R.string.afterAdjustM) + " " + result, leftX, yPos, leftTextPaint);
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
        // The header starts at the top margin, then reserves a row for the title.
        yPos += marginTop;
        // draw order date/time
        yPos += lineHeight;

        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.adjustBill), centerX, yPos, centerTextPaint);

        // The adjustment date follows one row below the title, left-aligned.
        yPos += lineHeight;
        leftTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " "
                + DateFormatter.formatDateTime(adjust.getAdjustDate(), dateFormat, timeFormat), leftX, yPos, leftTextPaint);

    }
}
