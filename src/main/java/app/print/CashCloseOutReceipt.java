/*
 * Renders a cash drawer close-out as a receipt bitmap. render() builds an instance and returns the
 * result of the inherited build(), and the three overrides draw the logo and header lines, a body
 * of labelled drawer, time and amount lines, and a centred footer title. Every drawing step moves
 * the shared vertical cursor yPos down before it draws. So yPos is always the baseline of the text
 * just drawn, and the next line starts below it.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.util2.FileUtil;

import java.util.Scanner;

public class CashCloseOutReceipt extends ReceiptPrinter2 {
    private final CashCloseOut cashCloseOut;
    private final String userName;
    private final String header;
    private Bitmap logo;

    /**
     * The logo is loaded only when the settings name a file and that file exists in the app's
     * files directory. If decoding fails, decodeFile returns null and drawHeader skips the logo.
     */
    private CashCloseOutReceipt(Context context, POSPrinterSetting ps,
                                CashCloseOut cashCloseOut, String userName) {
        super(context, ps);
        this.userName = userName;
        this.cashCloseOut = cashCloseOut;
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
                                CashCloseOut cashCloseOut,
                                String userName) {

        CashCloseOutReceipt process =
                new CashCloseOutReceipt(context, ps, cashCloseOut, userName);

        return process.build();
    }

    @Override
    protected void drawBody() {
        // The separator sits in the slot of a new line, 2 px below that slot's middle. With
        // lineHeight 30 and yPos 100, yPos becomes 130 and the line is drawn at y 117.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2,
                rightX, yPos - lineHeight / 2 + 2, linePaint);

        // Sets the body font size once, and every following body line uses this same left-aligned
        // paint.
        leftTextPaint.setTextSize(fontSize);

        // cash drawer name
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashDrawer)
                        + ": " + cashCloseOut.getDrawerName(),
                leftX, yPos, leftTextPaint);

        // start date
        yPos += lineHeight;
        // The date and the time are formatted separately, with the receipt's dateFormat and
        // timeFormat, and joined by a space.
        canvas.drawText(context.getString(R.string.lbCashStartTimeM) + " "
                        + DateFormatter.formatDate(cashCloseOut.getStartDate(), dateFormat) + " "
                        + DateFormatter.reformatTime(cashCloseOut.getStartTime(), timeFormat),
                leftX, yPos, leftTextPaint);

        // end date
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashEndTimeM) + " "
                        + DateFormatter.formatDate(cashCloseOut.getEndDate(),
                        dateFormat) + " "
                        + DateFormatter.reformatTime(cashCloseOut.getEndTime(), timeFormat),
                leftX, yPos, leftTextPaint);

        // in amount
        yPos += lineHeight;
        // Each amount goes through amountFormat, so every amount line on the receipt shares one
        // number format.
        canvas.drawText(context.getString(R.string.lbCashPayInM) + " "
                        + amountFormat.format(cashCloseOut.getInAmount()),
                leftX, yPos, leftTextPaint);

        // out amount
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashPayOutM) + " "
                        + amountFormat.format(cashCloseOut.getOutAmount()),
                leftX, yPos, leftTextPaint);

        // start amount
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashStartAmountM) + " "
                        + amountFormat.format(cashCloseOut.getStartAmount()),
                leftX, yPos, leftTextPaint);

        // next close amount
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashNextAmountM) + " "
                        + amountFormat.format(cashCloseOut.getEndAmount()),
                leftX, yPos, leftTextPaint);

        // cash sale amount
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashSalesAmountM) + " "
                        + amountFormat.format(cashCloseOut.getCashSaleAmount()),
                leftX, yPos, leftTextPaint);

        // end cash total
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashInDrawerM) + " "
                        + amountFormat.format(cashCloseOut.getEndCashTotal()),
                leftX, yPos, leftTextPaint);

        // over short
        yPos += lineHeight;
        canvas.drawText(context.getString(R.string.lbCashBalanceM) + " "
                        + amountFormat.format(cashCloseOut.getOverShortAmount()),
                leftX, yPos, leftTextPaint);


    }

    @Override
    protected void advanceFooter() {

        // The footer repeats the body's separator layout and then centres a title line.
        // marginBottom adds blank space after the title, at the bottom of the receipt.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2,
                rightX, yPos - lineHeight / 2 + 2, linePaint);

        leftTextPaint.setTextSize(fontSize);

        String text = context.getString(R.string.menuCashHistory);
        yPos += lineHeight;
        canvas.drawText(text, centerX, yPos, centerTextPaint);


        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        // marginTop is added before anything else, so the logo or the first header line starts
        // below the top margin.
        yPos += marginTop;

        if (logo != null) {

            yPos += lineHeight;
            // Scales the logo to fill contentWidth while keeping its aspect ratio. A 200×100 logo
            // on a 384-wide content area gets scale 1.92 and is drawn at 384×192.
            float scale = (float) contentWidth / (float) (logo.getWidth());

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The translation comes after the scaling, so the offset itself is not scaled and the
            // logo's top-left corner lands exactly at (leftX, yPos).
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logo, matrix, leftTextPaint);
            // Moves yPos past the scaled logo height plus one extra lineHeight of gap. The int
            // cast drops the fractional pixel.
            yPos = (int) (yPos + logo.getHeight() * scale) + lineHeight;
        }

        if (header != null) {
            centerTextPaint.setTextSize(fontSize);
            String text;
            // Scanner splits the header at line breaks, and each line is centred one lineHeight
            // lower. An empty header yields no lines and uses no space.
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
