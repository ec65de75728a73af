/*
 * Renders a single cash-in or cash-out transaction as a receipt bitmap, in the same layout as the
 * close-out receipt. render() builds an instance and returns the inherited build(). The header
 * draws the logo and header lines; the body draws the amount, an optional note, the optional print
 * server name and the transaction time; the footer centres a record title chosen by the
 * transaction type. All steps share the yPos cursor and advance it before each line.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.util2.FileUtil;

import java.util.Scanner;

public class CashInOutReceipt extends ReceiptPrinter2 {
    private final CashInOut cashInOut;
    private final String printServerName;
    private final String header;
    private Bitmap logo;

    /**
     * Only a non-empty logo name that points to an existing file in the app files directory is
     * decoded. A failed decode leaves logo null, so the header then skips it.
     */
    private CashInOutReceipt(Context context, POSPrinterSetting ps,
                             CashInOut cashInOut, String printServerName) {
        super(context, ps);
        this.printServerName = printServerName;
        this.cashInOut = cashInOut;
        this.header = ps.getHeader();
        if (!TextUtils.isEmpty(ps.getLogoName())) {
            String file = context.getFilesDir() + "/" + ps.getLogoName();
            if (FileUtil.exists(file)) {
                logo = BitmapFactory.decodeFile(file);
            }
        }
    }

    public static Bitmap render(Context context,
                                POSPrinterSetting ps,
                                CashInOut cashInOut, String printServerName) {

        CashInOutReceipt process =
                new CashInOutReceipt(context, ps, cashInOut, printServerName);

        return process.build();
    }

    @Override
    protected void drawBody() {

        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2,
                rightX, yPos - lineHeight / 2 + 2, linePaint);

        // transaction type 1 is cash in, 2 is cash out
        String text = "";
        // Types other than 1 and 2 leave text empty, but the line slot is still used, which leaves
        // a blank line.
        if (cashInOut.getTranxType() == 1) {
            text = context.getString(R.string.lbCashInAmountM) + " "
                    + amountFormat.format(cashInOut.getAmount());
        } else if (cashInOut.getTranxType() == 2) {
            text = context.getString(R.string.lbCashOutAmountM) + " "
                    + amountFormat.format(cashInOut.getAmount());
        }
        yPos += lineHeight;
        // This line is drawn before the text size is set below, so it uses whatever size
        // leftTextPaint already had.
        canvas.drawText(text, leftX, yPos, leftTextPaint);

        leftTextPaint.setTextSize(fontSize);

        // getNote() must not return null here. An empty note skips the line and uses no vertical
        // space.
        if (!cashInOut.getNote().isEmpty()) {
            text = context.getString(R.string.lbNoteM) + " " + cashInOut.getNote();
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);

            leftTextPaint.setTextSize(fontSize);
        }

        // print server name
        if (!printServerName.isEmpty()) {
            // This is reached only for a non-empty printServerName, which must not be null.
            // Otherwise no line is drawn and no space is used.
            text = context.getString(R.string.lbPrintServerM) + " " + printServerName;
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);

            leftTextPaint.setTextSize(fontSize);
        }

        // print date time
        text = context.getString(R.string.lbPrintOrderTimeM) + " "
                + DateFormatter
                .formatDateTime(
                        cashInOut.getDate() + " " + cashInOut.getTime(),
                        dateFormat, timeFormat);
        // The date and time strings are joined with a space, parsed together by formatDateTime and
        // redrawn in the receipt's date and time formats.
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);

        leftTextPaint.setTextSize(fontSize);

    }

    @Override
    protected void advanceFooter() {

        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2,
                rightX, yPos - lineHeight / 2 + 2, linePaint);
        String text = null;
        // The footer title uses the same type codes as the body: 1 gives the cash-in record title,
        // 2 gives the cash-out one.
        if (cashInOut.getTranxType() == 1) {
            text = context.getString(R.string.lbCashInRecord);
        } else if (cashInOut.getTranxType() == 2) {
            text = context.getString(R.string.lbCashOutRecord);
        }
        yPos += lineHeight;
        canvas.drawText(text, centerX, yPos, centerTextPaint);

        leftTextPaint.setTextSize(fontSize);

        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos += marginTop;

        if (logo != null) {

            yPos += lineHeight;
            Matrix matrix = new Matrix();
            // The scale fits the logo to contentWidth. The matrix scales first and then
            // translates, so the logo's top-left corner lands at (leftX, yPos) unscaled.
            float scale = (float) contentWidth / (float) (logo.getWidth());
            matrix.postScale(scale, scale);
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logo, matrix, leftTextPaint);
            yPos = (int) (yPos + logo.getHeight() * scale) + lineHeight;
        }

        if (header != null) {
            centerTextPaint.setTextSize(fontSize);
            String text;
            // Each header line is centred on its own row, and an empty header draws nothing.
            Scanner scanner = new Scanner(header);
            while (scanner.hasNextLine()) {
                text = scanner.nextLine();
                yPos += lineHeight;
                canvas.drawText(text, centerX, yPos, centerTextPaint);
            }
            scanner.close();
        }
    }
}
