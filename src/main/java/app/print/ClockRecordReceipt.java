/*
 * Renders a staff clock-in or clock-out slip as a Bitmap. render() builds a one-shot instance and
 * returns what the inherited build() produces, while this class fills in the three drawing hooks.
 * Each hook draws on the shared canvas and moves the shared yPos cursor down. drawHeader places an
 * optional logo and the header text; drawBody draws a divider, the staff name and one punch time;
 * advanceFooter draws a divider, a centred record title and the bottom margin. The logo is decoded
 * once in the constructor, so drawing depends only on whether that decode produced a bitmap.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.core.DateFormatter;
import app.util2.FileUtil;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.retail.pos.server.R;

import java.util.Scanner;

public class ClockRecordReceipt extends ReceiptPrinter2 {
    private final WorkTime workTime;
    private final String header;
    /**
     * Width-fit factor for the logo. It is set in drawHeader and only read there.
     */
    private float scale;
    /**
     * Null when no logo name is configured, the file is absent, or decoding fails; drawHeader then
     * skips the logo.
     */
    private Bitmap logoBitmap;

    private ClockRecordReceipt(Context context, POSPrinterSetting printerSetting, WorkTime workTime) {
        super(context, printerSetting);
        this.workTime = workTime;
        this.header = printerSetting.getHeader();
        if (!TextUtils.isEmpty(printerSetting.getLogoName())) {
            // The logo name is resolved against the app's private files directory, so "logo.png"
            // becomes "<filesDir>/logo.png".
            String fileName = context.getFilesDir() + "/" + printerSetting.getLogoName();
            if (FileUtil.exists(fileName)) {
                logoBitmap = BitmapFactory.decodeFile(fileName);
            }
        }
    }

    /**
     * Entry point: builds a renderer for this one record and returns the bitmap from the base
     * class's build().
     */
    public static Bitmap render(Context context, POSPrinterSetting printerSetting, WorkTime workTime) {
        ClockRecordReceipt builder = new ClockRecordReceipt(context, printerSetting, workTime);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // draw line.
        yPos += lineHeight;
        // The cursor first moves down one row, and the rule is drawn 2 px below that row's
        // vertical middle. With lineHeight 30 and yPos now 130, it lands at 130 - 15 + 2 = 117.
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        String text = context.getString(R.string.lbStaffM) + " " + workTime.getUserName();
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);

        // An empty punch-out means the record is still a punch-in, so the punch-in time is
        // printed. Once punch-out is set, only the punch-out time appears, never both.
        if (TextUtils.isEmpty(workTime.getPunchOut())) {
            text = context.getString(R.string.lbPunchInM) + " " + DateFormatter.formatDateTime(workTime.getPunchIn(), dateFormat, timeFormat);
        } else {
            text = context.getString(R.string.lbPunchOutM) + " " + DateFormatter.formatDateTime(workTime.getPunchOut(), dateFormat, timeFormat);
        }

        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);

    }

    @Override
    protected void advanceFooter() {
        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        String text = context.getString(R.string.lbClockRecord);
        yPos += lineHeight;
        canvas.drawText(text, centerX, yPos, centerTextPaint);
        // Leaves marginBottom of space in the cursor under the title.
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos += marginTop;
        if (logoBitmap != null) {
            yPos += lineHeight;
            Matrix matrix = new Matrix();
            // Makes the logo exactly contentWidth wide while keeping its aspect ratio. A logo 288
            // px wide and 100 px tall on a 576 px content width gets scale 2.0 and takes 200 px of
            // height.
            scale = (float) contentWidth / (float) logoBitmap.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logoBitmap, matrix, leftTextPaint);
            // The cursor skips the scaled logo height plus one blank row; the int cast drops the
            // fractional part.
            yPos = (int) (yPos + logoBitmap.getHeight() * scale) + lineHeight;
        }
        if (header != null) {
            centerTextPaint.setTextSize(this.fontSize);
            // Scanner splits the header on line breaks, so "Shop\nStreet 1" prints as two centred
            // rows, each one lineHeight below the one before.
            Scanner sc = new Scanner(header);
            while (sc.hasNextLine()) {
                yPos += lineHeight;
                canvas.drawText(sc.nextLine(), centerX, yPos, centerTextPaint);
            }
            sc.close();
        }
    }
}
