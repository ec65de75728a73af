/*
 * Renders a stock-count slip as a Bitmap. render() builds an instance and returns the output of
 * the inherited build(). The header gives a centred title and the check date, the body one block
 * per counted item, and the footer a divider plus the bottom margin. All of these are drawn at the
 * shared yPos cursor, which each step moves down. Each item block compares the recorded quantity
 * with the counted one.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class InventoryCheckReceipt extends ReceiptPrinter2 {

    private final InventoryCheck check;
    /**
     * Items are printed in list order, one block each.
     */
    private final List<InventoryOperationItem> items;

    private InventoryCheckReceipt(Context context, POSPrinterSetting printerSetting, InventoryCheck check,
                                  List<InventoryOperationItem> items) {
        super(context, printerSetting);
        this.check = check;
        this.items = items;
    }

    public static Bitmap render(Context context, POSPrinterSetting printerSetting, InventoryCheck check,
                                List<InventoryOperationItem> items) {
        InventoryCheckReceipt builder = new InventoryCheckReceipt(context, printerSetting, check, items);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // Per item: a divider row, a name row, then rows for the recorded, counted and difference
        // quantities.
        for (InventoryOperationItem item : items) {
            yPos += lineHeight;
            // The rule is placed 2 px below the middle of the row just added to yPos.
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

            // products
            yPos += lineHeight;

            leftTextPaint.setTextSize(fontSize);
            canvas.drawText(item.getItemName(), leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            // The quantity before the check comes from the item's analysis data.
            String result = NumberFormatter2.format(item.getAnalysis().getQty(), 2);
            canvas.drawText(context.getString(R.string.beforeCheckM) + " " + result, leftX, yPos, leftTextPaint);

            yPos += lineHeight;
            // The counted quantity is the item's check number.
            result = NumberFormatter2.format(item.getCheckNum(), 2);
            canvas.drawText(context.getString(R.string.afterCheckM) + " " + result, leftX, yPos, leftTextPaint);
            yPos += lineHeight;
            // The difference is counted minus recorded, so a shortfall is negative: recorded 10
            // and counted 8 prints -2.
            result = NumberFormatter2.format(item.getCheckNum() - item.getAnalysis().getQty(), 2);
            canvas.drawText(context.getString(R.string.differQuantityM) + " " + result, leftX, yPos, leftTextPaint);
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
        yPos += marginTop;
        // draw order date/time
        yPos += lineHeight;

        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.checkBill), centerX, yPos, centerTextPaint);

        // The check date prints one row under the title, using the printer's date and time
        // formats.
        yPos += lineHeight;
        leftTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " "
                + DateFormatter.formatDateTime(check.getCheckDate(), dateFormat, timeFormat), leftX, yPos, leftTextPaint);

    }
}
