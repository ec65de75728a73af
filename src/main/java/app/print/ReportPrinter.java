/*
 * Renders a list of Report objects as one tall bitmap, with create as the entry point into
 * ReceiptPrinter2's build(). prepareCanvas allocates a white RGB_565 bitmap with a fixed height of
 * 15000 pixels, and drawHeader and advanceFooter only add the top and bottom margins. drawBody
 * writes the company name, the framed title, the date range, every report with its items, and then
 * a date and staff footer. finish crops the bitmap to the height used, so it depends on yPos
 * holding the full extent of everything drawn before it.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import java.util.List;

public class ReportPrinter extends ReceiptPrinter2 {

    private final List<Report> reports;
    private final String staffName;
    private final String title;
    private final String fromDate;
    private final String toDate;
    private final String printDate;


    private ReportPrinter(Context context, POSPrinterSetting setting, List<Report> reports,
                          String title, String fromDate, String toDate, String printDate, String staffName) {
        super(context, setting);
        this.reports = reports;
        this.staffName = staffName;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.printDate = printDate;
        // The title is framed with asterisks, e.g. Sales becomes *** Sales ***.
        this.title = "*** " + title + " ***";

    }

    public static android.graphics.Bitmap create(Context context, POSPrinterSetting setting, List<Report> reports,
                                                 String title, String fromDate, String toDate, String printDate, String staffName) {
        ReportPrinter printer = new ReportPrinter(context, setting, reports, title, fromDate, toDate, printDate, staffName);
        return printer.build();

    }

    @Override
    protected void prepareCanvas() {
        // The height is a fixed upper bound, since the content length is unknown until drawing
        // ends; finish trims the unused part.
        bitmap = Bitmap.createBitmap(bitmapWidth,
                15000, Bitmap.Config.RGB_565);
        canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
    }

    @Override
    protected void advanceFooter() {
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos += marginTop;
    }


    /**
     * Each report is drawn as a rule, an optional centered name and one row per item, with the
     * name on the left and a value on the right.
     */
    @Override
    public void drawBody() {

        if (!TextUtils.isEmpty(company.getName())) {
            yPos += lineHeight;
            canvas.drawText(company.getName(), centerX, yPos,
                    centerTextPaint);
        }
        yPos += 2 * lineHeight;
        canvas.drawText(title, centerX, yPos,
                centerTextPaint);


        centerTextPaint.setTextSize(fontSize);
        if (!TextUtils.isEmpty(fromDate)) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.rpFrom) + " " + DateFormatter.formatDateTime(fromDate, dateFormat, timeFormat), centerX,
                    yPos, centerTextPaint);
        }

        if (!TextUtils.isEmpty(toDate)) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.rpTo) + " " + DateFormatter.formatDateTime(toDate, dateFormat, timeFormat), centerX,
                    yPos, centerTextPaint);
        }

        // Report names are drawn 4 units above the body size; the paint keeps this size for the
        // following reports until the empty-list message resets it.
        centerTextPaint.setTextSize(fontSize + 4);

        for (Report r : reports) {
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 6, rightX,
                    yPos - lineHeight / 2 + 6, linePaint);
            if (!TextUtils.isEmpty(r.getName())) {
                yPos += lineHeight;
                canvas.drawText(r.getName(), centerX, yPos,
                        centerTextPaint);
            }


            for (ReportItem item : r.getReportItems()) {
                String text = "";
                // The right-hand value format is chosen by the report's id, and for some ids also
                // by the item's id, choosing between a count, an amount, or a percentage followed
                // by one of them.
                int id = r.getId();
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    // Items with id -2 are skipped entirely, without moving yPos.
                    if (item.getId() == -2L) {
                        continue;
                    }
                    yPos += lineHeight;
                    canvas.drawText(item.getName(), leftX, yPos, leftTextPaint);
                    if (id == 19) {
                        text = item.getPercentage() + "%   " + amountFormat.formatAmount(item.getAmount());
                    } else if (id == 1) {
                        text = item.getPercentage() + "%   " + NumberFormatter2.formatNumber(item.getCount(), 2);
                    } else if (id == 16) {
                        if (item.getId() == 1L) {
                            text = NumberFormatter2.formatNumber(item.getCount(), 2);
                        } else {
                            text = amountFormat.formatAmount(item.getAmount());
                        }
                    } else if (id == 22) {
                        text = NumberFormatter2.formatNumber(item.getCount(), 2);
                    } else if (id == 10
                            || id == 2
                            || id == 14
                            || id == 12
                            || id == 27
                            || id == 28) {
                        if (item.getId() == 15) {
                            text = NumberFormatter2.formatNumber(item.getCount(), 2);
                        } else {
                            text = amountFormat.formatAmount(item.getAmount());
                        }
                    } else if (id == 13) {
                        // In report 13, an item with id -1 gets no value, so only its name is
                        // printed.
                        if (item.getId() != -1L) {
                            if (item.getId() == 15) {
                                text = NumberFormatter2.formatNumber(item.getCount(), 2);
                            } else {
                                text = amountFormat.formatAmount(item.getAmount());
                            }
                        }
                    } else {
                        // Any report id not listed above shows the count and the amount, separated
                        // by three spaces.
                        text = NumberFormatter2.formatNumber(item.getCount(), 2) + "   " + amountFormat.formatAmount(item.getAmount());
                    }
                    canvas.drawText(text, rightX, yPos, rightTextPaint);
                } else {
                    // A null item leaves a blank row only in report 13; a null item elsewhere, or
                    // an item with an empty name, adds nothing.
                    if (id == 13 && item == null) {
                        yPos += lineHeight;
                        canvas.drawText("", rightX, yPos, rightTextPaint);
                    }
                }
            }
            // A report with no items shows the empty label at body size in place of rows.
            if (r.getReportItems().isEmpty()) {
                centerTextPaint.setTextSize(fontSize);
                yPos += lineHeight;
                canvas.drawText(context.getString(R.string.empty), centerX, yPos, centerTextPaint);

            }

        }

        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 6, rightX,
                yPos - lineHeight / 2 + 6, linePaint);

        // draw footer
        yPos += lineHeight;
        centerTextPaint.setTextSize(fontSize);
        canvas.drawText(context.getString(R.string.lbDateM) + " " + DateFormatter.formatDateTime(printDate, dateFormat, timeFormat), centerX, yPos,
                centerTextPaint);
        if (!TextUtils.isEmpty(staffName)) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.lbStaffM) + " " + staffName, centerX, yPos,
                    centerTextPaint);
        }
    }

    @Override
    protected void finish() {
        // A small dot is drawn at the final cursor position, at half the body size.
        centerTextPaint.setTextSize(fontSize / 2);
        canvas.drawText(".", centerX, yPos, centerTextPaint);

        // The bitmap is cropped to yPos rows; if yPos has reached 15000, the full-height bitmap is
        // kept as it is.
        if (yPos < 15000) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmapWidth, yPos);
        }
    }

}
