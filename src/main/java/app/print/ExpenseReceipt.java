/*
 * Renders an expense record as a receipt Bitmap. render() creates a single-use instance and
 * returns the result of the inherited build(), and the class supplies the header, body and footer
 * hooks. All hooks draw on the shared canvas and push the shared yPos cursor down row by row. The
 * header shows an optional scaled logo and multi-line header text from the printer settings. The
 * body lists the amount, category, item, an optional print-server name and the expense time, and
 * the footer closes with a divider and a centred record title.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.core.DateFormatter;
import app.util2.FileUtil;

import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.Scanner;

public class ExpenseReceipt extends ReceiptPrinter2 {
    private final Expense expense;
    private final String printServer;
    private final String header;
    /**
     * Decoded once in the constructor. It stays null if the setting has no logo name, the file is
     * missing, or decoding yields nothing.
     */
    private Bitmap logoBitmap;

    private ExpenseReceipt(Context context, POSPrinterSetting printerSetting, Expense expense, String printServer) {
        super(context, printerSetting);
        // Printed as its own body row unless empty. It must not be null, because drawBody calls
        // isEmpty on it directly.
        this.printServer = printServer;
        this.expense = expense;
        this.header = printerSetting.getHeader();
        if (!TextUtils.isEmpty(printerSetting.getLogoName())) {
            String fileName = context.getFilesDir() + "/" + printerSetting.getLogoName();
            if (FileUtil.exists(fileName)) {
                logoBitmap = BitmapFactory.decodeFile(fileName);
            }
        }
    }

    /**
     * Static entry point; the instance exists only for this one build() call.
     */
    public static Bitmap render(Context context, POSPrinterSetting printerSetting, Expense expense, String printServer) {
        ExpenseReceipt builder = new ExpenseReceipt(context, printerSetting, expense, printServer);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // draw line.
        yPos += lineHeight;
        // One row is taken, then the divider is drawn just below its middle, at yPos -
        // lineHeight/2 + 2.
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        // The amount goes through the inherited amountFormat, so its number formatting is set by
        // the base class, not here.
        String text = context.getString(R.string.lbAmountM) + " " + amountFormat.format(expense.getAmount());
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        text = context.getString(R.string.lbExpenseCategoryM) + " " + expense.getCategoryName();
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        text = context.getString(R.string.lbExpenseItemM) + " " + expense.getItemName();
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        // An empty print-server name drops this row entirely, so the time row moves up by one
        // lineHeight.
        if (!printServer.isEmpty()) {
            text = context.getString(R.string.lbPrintServerM) + " " + printServer;
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);
        }
        // The expense time is shown with the printer's date and time formats under the order-time
        // label.
        text = context.getString(R.string.lbPrintOrderTimeM) + " " + DateFormatter.formatDateTime(expense.getTime(), dateFormat, timeFormat);
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);

    }

    @Override
    protected void advanceFooter() {
        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        String text = context.getString(R.string.lbExpenseRecord);
        yPos += lineHeight;
        canvas.drawText(text, centerX, yPos, centerTextPaint);
        // marginBottom is added last so space is left under the title.
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos += marginTop;
        if (logoBitmap != null) {
            yPos += lineHeight;
            Matrix matrix = new Matrix();
            // Local scale fits the logo to contentWidth. A logo 144 px wide on 576 px gives 4.0,
            // so a 50 px tall logo takes 200 px.
            float scale = (float) contentWidth / (float) logoBitmap.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logoBitmap, matrix, leftTextPaint);
            // The cursor moves past the scaled logo and one extra row before the header text
            // starts.
            yPos = (int) (yPos + logoBitmap.getHeight() * scale) + lineHeight;
        }
        if (header != null) {
            centerTextPaint.setTextSize(this.fontSize);
            // Each line of the header becomes one centred row. A null header prints nothing, and
            // an empty one yields no lines.
            Scanner sc = new Scanner(header);
            while (sc.hasNextLine()) {
                yPos += lineHeight;
                canvas.drawText(sc.nextLine(), centerX, yPos, centerTextPaint);
            }
            sc.close();
        }
    }
}
