/*
 * Renders a gift-card transaction slip as a Bitmap. render() creates a single-use instance and
 * returns what the inherited build() draws from this class's header, body and footer hooks. The
 * hooks draw on the shared canvas and advance the shared yPos cursor. The body combines the card
 * number with the log entry's type, amount, balance, optional note and time, plus an optional
 * print-server name. The header uses a logo and header text, and the footer draws a divider and a
 * centred record title.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.core.DateFormatter;
import app.util2.FileUtil;

import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.Scanner;

public class GiftCardLogReceipt extends ReceiptPrinter2 {
    private final GiftCard card;
    private final GiftCardLog log;
    private final String printServer;
    private final String header;
    private final String footer;
    /**
     * Null unless the configured logo file exists and decodes.
     */
    private Bitmap logoBitmap;

    private GiftCardLogReceipt(Context context, POSPrinterSetting printerSetting, GiftCard card, GiftCardLog log, String printServer) {
        super(context, printerSetting);
        this.printServer = printServer;
        this.log = log;
        this.card = card;
        this.header = printerSetting.getHeader();
        this.footer = printerSetting.getFooter();
        if (!TextUtils.isEmpty(printerSetting.getLogoName())) {
            String fileName = context.getFilesDir() + "/" + printerSetting.getLogoName();
            if (FileUtil.exists(fileName)) {
                logoBitmap = BitmapFactory.decodeFile(fileName);
            }
        }
    }

    /**
     * Builds the renderer for one card and one log entry and returns the bitmap from build().
     */
    public static Bitmap render(Context context, POSPrinterSetting printerSetting, GiftCard card, GiftCardLog log, String printServer) {
        GiftCardLogReceipt builder = new GiftCardLogReceipt(context, printerSetting, card, log, printServer);
        return builder.build();
    }

    @Override
    protected void drawBody() {
        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        // A card with an empty number omits the number row. The number must be non-null, since
        // isEmpty is called on it.
        if(!card.getCardNumber().isEmpty()){
            String text = context.getString(R.string.lbCardNumber) + ": " + card.getCardNumber();
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);
            // Resetting leftTextPaint to fontSize after each row keeps later rows at the
            // configured size. The first row is drawn at whatever size the paint held before.
            leftTextPaint.setTextSize(this.fontSize);
        }

        String text = "";
        // Type 1 is labelled top-up and type 5 withdraw. For any other type the label stays empty,
        // so the row starts with ": " and then the amount.
        if(log.getTransactionType() == 1){
            text = context.getString(R.string.lbTopUp);
        }else if(log.getTransactionType() == 5){
            text = context.getString(R.string.lbWithdraw);
        }
        text += ": " + amountFormat.format(log.getAmount());
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        leftTextPaint.setTextSize(this.fontSize);
        // The balance is read from the log entry, not from the card object.
        text = context.getString(R.string.lbBalance) + ": " + amountFormat.format(log.getBalance());
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        leftTextPaint.setTextSize(this.fontSize);
        // An empty print-server string skips this row. Null is not accepted, since isEmpty is
        // called directly.
        if (!printServer.isEmpty()) {
            text = context.getString(R.string.lbPrintServerM) + " " + printServer;
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);
            leftTextPaint.setTextSize(this.fontSize);
        }
        // TextUtils.isEmpty treats both null and "" as no note, so the note row appears only when
        // there is text.
        if (!TextUtils.isEmpty(log.getNote())) {
            text = context.getString(R.string.lbNoteM) + " " + log.getNote();
            yPos += lineHeight;
            canvas.drawText(text, leftX, yPos, leftTextPaint);
            leftTextPaint.setTextSize(this.fontSize);
        }
        // The transaction time is formatted with the printer's date and time formats.
        text = context.getString(R.string.lbPrintOrderTimeM) + " " + DateFormatter.formatDateTime(log.getTransactionTime(), dateFormat, timeFormat);
        yPos += lineHeight;
        canvas.drawText(text, leftX, yPos, leftTextPaint);
        leftTextPaint.setTextSize(this.fontSize);
    }

    @Override
    protected void advanceFooter() {
        // draw line.
        yPos += lineHeight;
        // The divider sits 2 px below the middle of the row just reserved.
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        String text = context.getString(R.string.lbGiftCardLogRecord);
        yPos += lineHeight;
        canvas.drawText(text, centerX, yPos, centerTextPaint);
        leftTextPaint.setTextSize(this.fontSize);
        // The bottom margin ends the cursor's travel below the title.
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos += marginTop;
        if (logoBitmap != null) {
            yPos += lineHeight;
            Matrix matrix = new Matrix();
            // The logo is scaled to fill contentWidth. A width of 192 on 576 gives scale 3.0, so
            // its height triples in the layout.
            float scale = (float) contentWidth / (float) logoBitmap.getWidth();
            matrix.postScale(scale, scale);
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logoBitmap, matrix, leftTextPaint);
            // Skips the scaled logo height plus one row, truncated to int.
            yPos = (int) (yPos + logoBitmap.getHeight() * scale) + lineHeight;
        }
        if (header != null) {
            centerTextPaint.setTextSize(this.fontSize);
            // The header text prints one centred row per line.
            Scanner sc = new Scanner(header);
            while (sc.hasNextLine()) {
                yPos += lineHeight;
                canvas.drawText(sc.nextLine(), centerX, yPos, centerTextPaint);
            }
            sc.close();
        }
    }
}
