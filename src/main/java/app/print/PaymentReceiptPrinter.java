/*
 * Renders a card-payment receipt as a bitmap. It fills in the header, body and footer hooks of
 * ReceiptPrinter2, and the static create factory returns the result of build(). The constructor
 * collects the order's customer, the member types, the item list, the tax-inclusion flag, the
 * header text and an optional logo read from the app's files directory. drawHeader lays out the
 * order number, logo, header lines, customer block and order details. drawBody prints the card
 * transaction fields, and advanceFooter prints the amount, blank gratuity and total lines, an
 * optional tip guide, the card agreement and a void notice. All three share the inherited canvas,
 * paints and yPos cursor, so a text size set in one method stays in effect until another method
 * changes it.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.pos.MoneyMath;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;
import app.util2.FileUtil;

import java.util.List;
import java.util.Scanner;

public class PaymentReceiptPrinter extends ReceiptPrinter2 {

    private final Order order;
    private final OrderPayment payment;
    private final Customer customer;
    private final List<MemberType> memberTypes;
    private final List<OrderItem> items;
    private final boolean isTaxIncluded;
    private final String header;
    /**
     * Stays null when the setting names no logo or the file is absent, and drawHeader then skips
     * the whole logo block.
     */
    private Bitmap logo;

    private PaymentReceiptPrinter(Context context, Order order, OrderPayment payment,
                                  List<OrderItem> items, POSPrinterSetting setting, boolean isSoldOut) {
        super(context, setting);
        this.order = order;
        this.payment = payment;

        customer = order.getCustomer();
        memberTypes = app.getMemberTypes();
        // When the combine-items preference is on, the list passes through
        // mergeItemsWithoutRemark; otherwise the caller's list is kept as given.
        if (prefs.isCombineReceiptItem()) {
            this.items = OrderItemUtils.mergeItemsWithoutRemark(items);
        } else {
            this.items = items;
        }
        isTaxIncluded = company.isItemPriceIncludeTax();
        header = setting.getHeader();

        if (!TextUtils.isEmpty(setting.getLogoName())) {
            // The logo name is resolved inside the app's private files directory, e.g. a name of
            // logo.png becomes the files directory path followed by /logo.png.
            String path = context.getFilesDir() + "/" + setting.getLogoName();
            if (FileUtil.exists(path)) {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, so logo
                // can still be null even though the file exists.
                logo = BitmapFactory.decodeFile(path);
            }
        }

    }

    /**
     * Builds a one-off printer for this payment and returns the bitmap produced by the inherited
     * build().
     */
    public static android.graphics.Bitmap create(Context context, Order order, OrderPayment payment,
                                                List<OrderItem> items, POSPrinterSetting setting, boolean isSoldOut) {
        PaymentReceiptPrinter printer = new PaymentReceiptPrinter(context, order, payment,
                items, setting, isSoldOut);
        return printer.build();
    }

    /**
     * Prints the card transaction fields under a separator, one per row at leftX: transaction
     * request id, auth code, card type, last four digits and card holder.
     */
    @Override
    protected void drawBody() {

        // draw separator line
        yPos += lineHeight;
        // The rule sits half a line above the new baseline plus 2 px, e.g. with lineHeight 30 it
        // is drawn at yPos - 13, between the previous text and the next row.
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                yPos - lineHeight / 2 + 2, linePaint);

        rightTextPaint.setTextSize(fontSize);
        yPos += lineHeight;
        canvas.drawText(resources.getString(R.string.lbTransId) + ": " + payment.getTransactionRequestId(), leftX, yPos,
                leftTextPaint);
        yPos += lineHeight;
        canvas.drawText(resources.getString(R.string.lbAuthCode) + ": " + payment.getAuthCode(), leftX, yPos,
                leftTextPaint);
        yPos += lineHeight;
        canvas.drawText(resources.getString(R.string.lbCardType) + ": " + payment.getCardType(), leftX, yPos,
                leftTextPaint);
        yPos += lineHeight;
        canvas.drawText(resources.getString(R.string.lbCardNum) + "" + payment.getAcntLast4(), leftX, yPos,
                leftTextPaint);
        yPos += lineHeight;
        canvas.drawText(resources.getString(R.string.lbCardHolder) + ": " + payment.getCardHolder(), leftX, yPos,
                leftTextPaint);

    }

    /**
     * Draws the signature area of the receipt: the paid amount, write-in lines for gratuity and
     * total, an optional tip guide, the wrapped card agreement and, for status 2, a void line,
     * then adds the bottom margin.
     */
    @Override
    protected void advanceFooter() {
        yPos += 2 * lineHeight;
        int ofs = 10;
        // Footer text is drawn 10 units larger than fontSize; the size is set back to fontSize
        // before the agreement section.
        leftTextPaint.setTextSize(fontSize + ofs);
        canvas.drawText(resources.getString(R.string.lbAmountM)
                + " " + amountFormat.formatAmount(payment.getPaidAmt()), leftX, yPos, leftTextPaint);
        // Draw gratuity
        yPos += 2 * lineHeight;
        canvas.drawText(resources.getString(R.string.lbGratuityM), leftX, yPos,
                leftTextPaint);

        // The write-in line starts one space past the label's measured width and runs to rightX,
        // leaving a blank for a handwritten amount.
        float startX = leftX + leftTextPaint.measureText(resources.getString(R.string.lbGratuityM) + " ");
        canvas.drawLine(startX, yPos, rightX, yPos, borderPaint);

        yPos += 2 * lineHeight;
        canvas.drawText(resources.getString(R.string.lbTotalM), leftX, yPos,
                leftTextPaint);

        startX = leftX + leftTextPaint.measureText(resources.getString(R.string.lbTotalM) + " ");
        canvas.drawLine(startX, yPos, rightX, yPos, borderPaint);

        // The tip guide appears only when the company has gratuity enabled and the printer setting
        // also turns the guide on.
        if (company.isGratuityEnable() && setting.isEnableTipGuide()) {
            centerTextPaint.setTextSize(fontSize + 5);
            yPos += 2 * lineHeight;
            canvas.drawText(resources.getString(R.string.printTipGuide), centerX, yPos, centerTextPaint);

            double percentage1 = company.getGratuityPercentage1();
            double percentage2 = company.getGratuityPercentage2();
            double percentage3 = company.getGratuityPercentage3();

            // The three suggestions are based on order.getAmount(), not the paid amount printed
            // above, and are joined into one centered line of the form p1%=tip1, p2%=tip2,
            // p3%=tip3 with two spaces between entries.
            double tip1 = MoneyMath.multiplyPercent(order.getAmount(), percentage1);
            String tip1Amt = amountFormat.formatAmount(tip1);
            String text = NumberFormatter2.formatNumber(percentage1, 2) + "%=" + tip1Amt + "  ";

            double tip2 = MoneyMath.multiplyPercent(order.getAmount(), percentage2);
            String tip2Amt = amountFormat.formatAmount(tip2);
            text += NumberFormatter2.formatNumber(percentage2, 2) + "%=" + tip2Amt + "  ";

            double tip3 = MoneyMath.multiplyPercent(order.getAmount(), percentage3);
            String tip3Amt = amountFormat.formatAmount(tip3);
            text += NumberFormatter2.formatNumber(percentage3, 2) + "%=" + tip3Amt;

            yPos += lineHeight;
            canvas.drawText(text, centerX, yPos, centerTextPaint);
        }

        // draw separator line
        yPos += 3 * lineHeight;
        // Back to the body size before the closing rule and the agreement text.
        leftTextPaint.setTextSize(fontSize);
        canvas.drawText("", leftX, yPos,
                leftTextPaint);

        startX = leftX + leftTextPaint.measureText("");
        canvas.drawLine(startX, yPos, rightX, yPos, borderPaint);
        yPos += lineHeight / 2;

        String statement = "    " + resources.getString(R.string.lbCardAgree);
        // StaticLayout wraps the agreement, indented by four spaces, to contentWidth; a spacing
        // multiplier of 1 and an extra of 0 keep the paint's own line spacing.
        StaticLayout lb2 = new StaticLayout(statement, textPaint,
                contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        // The canvas is translated so the layout draws from (leftX, yPos), then restored so later
        // absolute coordinates are not shifted.
        canvas.save();

        // move the origin of the canvas to the text start
        canvas.translate(leftX, yPos);
        lb2.draw(canvas);
        canvas.restore();
        int lineCount = lb2.getLineCount();
        // The cursor moves by lineGap per wrapped line rather than by the layout's own height,
        // e.g. 3 lines with lineGap 28 move yPos down 84.
        yPos = yPos + lineGap * lineCount;

        String text = "";
        // Only an order status of 2 produces text, the void label plus the cancel reason, printed
        // in upper case; any other status leaves text empty and draws nothing.
        if (order.getStatus() == 2) {
            text = resources.getString(R.string.lbVoid) + ": " + order.getCancelReason();
        }
        if (!TextUtils.isEmpty(text)) {
            centerTextPaint.setTextSize(fontSize);
            yPos += 2 * lineHeight;
            canvas.drawText(text.toUpperCase(), centerX, yPos,
                    centerTextPaint);
        }
        yPos += marginBottom;

    }

    /**
     * Lays out the top of the receipt: optional large order number, scaled logo, header lines, a
     * customer block and the left-aligned order details, each gated by a printer setting flag.
     */
    @Override
    protected void drawHeader() {
        yPos += marginTop;


        // display order number
        if (setting.isDisplayOrderNumber() && order.getOrderType() == 1) {
            // For order type 1 the order number is printed at double size at the very top; other
            // types print it later as a labelled row, so it appears at most once.
            yPos += 2 * lineHeight;
            centerTextPaint.setTextSize(fontSize * 2);
            canvas.drawText(order.getOrderNum(), centerX, yPos,
                    centerTextPaint);
            // Restores the normal size so the following centered text is not drawn at double size.
            centerTextPaint.setTextSize(fontSize);
        }

        //print logo
        if (logo != null) {
            yPos += lineHeight;
            // The logo is scaled to fill contentWidth with its aspect ratio kept, e.g. a 384x200
            // logo on a 576 content width gets scale 1.5, is drawn 576x300 from (leftX, yPos) and
            // moves yPos down 300.
            float scale = (float) contentWidth / logo.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(leftX, yPos);
            canvas.drawBitmap(logo, matrix, leftTextPaint);
            yPos += logo.getHeight() * scale;
        }


        centerTextPaint.setTextSize(fontSize + 2);
        // A null header is treated as empty so the loop draws nothing; otherwise each line of the
        // header text becomes one centered row.
        Scanner scanner = new Scanner(header == null ? "" : header);
        while (scanner.hasNextLine()) {
            yPos += lineHeight;
            final String lineFromFile = scanner.nextLine();
            canvas.drawText(lineFromFile, centerX, yPos,
                    centerTextPaint);
        }
        scanner.close();

        // draw separator line
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                yPos - lineHeight / 2 + 2, linePaint);

        // display customer profile
        if (customer != null && setting.isDisplayCustomer()) {
            // Each customer field is printed only when non-empty, so missing fields leave no blank
            // rows.
            centerTextPaint.setTextSize(fontSize);


            if (!TextUtils.isEmpty(customer.getName())) {
                yPos += lineHeight;
                canvas.drawText(customer.getName(), centerX, yPos,
                        centerTextPaint);
            }


            if (!TextUtils.isEmpty(customer.getAddress1())) {
                yPos += lineHeight;
                canvas.drawText(customer.getAddress1(), centerX, yPos,
                        centerTextPaint);
            }

            // Builds one line from the remaining address parts: address3 is added only when
            // address2 is present, and the zip code joins whatever is there, e.g. Suite 4, Bldg B
            // and 12345 give Suite 4, Bldg B, 12345, while an empty address2 gives just 12345.
            String other = null;
            if (!TextUtils.isEmpty(customer.getAddress2())) {
                other = customer.getAddress2();

                if (!TextUtils.isEmpty(customer.getAddress3())) {
                    other += ", " + customer.getAddress3();
                }
            }

            if (!TextUtils.isEmpty(customer.getZipCode())) {
                other = TextUtils.isEmpty(other) ? customer.getZipCode() : other + ", " + customer.getZipCode();
            }

            if (!TextUtils.isEmpty(other)) {
                yPos += lineHeight;
                canvas.drawText(other, centerX, yPos,
                        centerTextPaint);
            }

            if (!TextUtils.isEmpty(customer.getTel())) {
                yPos += lineHeight;
                canvas.drawText(customer.getTel(), centerX, yPos,
                        centerTextPaint);
            }

            // Order types 2 and 7 always add an arrival row: the label lbNow when no arrival time
            // is set, otherwise the weekday name plus the date and time formed by joining the
            // arrive date and arrive time.
            if (order.getOrderType() == 2
                    || order.getOrderType() == 7) {
                String text;
                yPos += lineHeight;
                if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                    text = resources.getString(R.string.lbNow);
                } else {
                    text = DateFormatter.getWeekdayName(order.getDeliveryArriveDate()) + " " + DateFormatter.formatDateTime(order.getDeliveryArriveDate() + "" + order.getDeliveryArriveTime(), dateFormat, timeFormat);
                }
                canvas.drawText(text, centerX, yPos,
                        centerTextPaint);
            }

            // draw separator line
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                    yPos - lineHeight / 2 + 2, linePaint);

        } else if (!TextUtils.isEmpty(order.getCustomerName()) && setting.isDisplayCustomer()) {
            // Used when there is no Customer object; the order's plain customer name is printed,
            // and the arrival time, printed only when set, carries no weekday.
            centerTextPaint.setTextSize(fontSize);

            yPos += lineHeight;
            canvas.drawText(order.getCustomerName(), centerX, yPos,
                    centerTextPaint);

            if (!TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                yPos += lineHeight;
                String text = DateFormatter.formatDateTime(order.getDeliveryArriveDate() + "" + order.getDeliveryArriveTime(), dateFormat, timeFormat);
                canvas.drawText(text, centerX, yPos,
                        centerTextPaint);
            }

            // draw separator line
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX,
                    yPos - lineHeight / 2 + 2, linePaint);
        }

        int type = order.getOrderType();
        // The details from here on are left-aligned rows, each controlled by its own setting flag.
        if (setting.isDisplayInvoiceNumber()) {
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbInvoiceNumM)
                    + " " + order.getInvoiceNum(), leftX, yPos, leftTextPaint);
        }
        if (setting.isDisplayOrderNumber() && type != 1) {
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbOrderNumM)
                    + " " + order.getOrderNum(), leftX, yPos, leftTextPaint);
        }

        if (setting.isDisplayStaffName()) {
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbPrintServerM)
                    + " " + order.getWaiterName(), leftX, yPos, leftTextPaint);
        }


        if (setting.isDisplayOrderTime()) {
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbPrintOrderTimeM)
                            + " " + DateFormatter.formatDateTime(order.getEndTime(), dateFormat, timeFormat), leftX,
                    yPos, leftTextPaint);
        }

        // The tax number needs company tax enabled, the display flag on, and a non-empty number.
        if (company.isTaxEnable() && setting.isDisplayTaxNumber() && !TextUtils.isEmpty(company.getTaxNumber())) {
            yPos += lineHeight;
            canvas.drawText(company.getTaxNumber(), leftX,
                    yPos, leftTextPaint);
        }

        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbNoteM) + " " + order.getReceiptNote(), leftX, yPos, leftTextPaint);
        }


    }


}
