/*
 * Renders a payment summary report for a list of orders as a Bitmap; render() builds an instance
 * and returns the result of the inherited build(). The header and footer hooks only add margins,
 * and drawBody draws the whole report. It prints the company name, banner and date range, then a
 * divider and title. Next come each order's customer address with its payments right-aligned, then
 * per-method totals and an overall total, then the report date and staff name. Addresses wrap with
 * StaticLayout, and each order's first payment goes beside or below its address depending on the
 * width left.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import app.core.DateFormatter;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentSummaryReceipt extends ReceiptPrinter2 {
    private final String staffName;
    private final String reportTitle;
    private final String fromDate;
    private final String toDate;
    private final String reportDate;
    private final String bannerText;
    private final List<Order> orders;

    private PaymentSummaryReceipt(Context context, POSPrinterSetting printerSetting, String reportTitle, List<Order> orders,
                                  String bannerText, String fromDate, String toDate, String reportDate, String staffName) {
        super(context, printerSetting);
        this.orders = orders;
        this.staffName = staffName;
        this.reportTitle = reportTitle;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.reportDate = reportDate;
        // The banner is stored already wrapped in asterisks, so "X" becomes "*** X ***".
        this.bannerText = "*** " + bannerText + " ***";
    }

    /**
     * Joins the non-empty address parts with commas, so "A", "", "C" gives "A,C". An empty first
     * part with a present second part gives a leading comma.
     */
    private String formatAddress(Customer customer) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(customer.getAddress1())) {
            sb.append(customer.getAddress1());
        }
        if (!TextUtils.isEmpty(customer.getAddress2())) {
            sb.append(",");
            sb.append(customer.getAddress2());
        }
        if (!TextUtils.isEmpty(customer.getAddress3())) {
            sb.append(",");
            sb.append(customer.getAddress3());
        }
        return sb.toString();
    }


    public static Bitmap render(Context context, POSPrinterSetting printerSetting, String reportTitle, List<Order> orders,
                                String bannerText, String fromDate, String toDate, String reportDate, String staffName) {
        PaymentSummaryReceipt builder = new PaymentSummaryReceipt(context, printerSetting, reportTitle, orders,
                bannerText, fromDate, toDate, reportDate, staffName);
        return builder.build();
    }

    /**
     * Sums payment amounts per method name, keeping the order in which methods first appear, then
     * appends a row under the localised total label. That total sums the order amounts, not the
     * payments. For example, orders {Cash 10, Card 5; amount 15} and {Cash 20; amount 20} give
     * Cash 30, Card 5, Total 35.
     */
    private LinkedHashMap<String, Double> sumPaymentsByMethod(List<Order> orders) {
        LinkedHashMap<String, Double> map = new LinkedHashMap<>();
        double totalSum = 0.0;
        for (Order order : orders) {
            for (OrderPayment payment : order.getOrderPayments()) {
                if (map.containsKey(payment.getPaymentMethodName())) {
                    Double sum = map.get(payment.getPaymentMethodName()) + payment.getAmount();
                    map.put(payment.getPaymentMethodName(), sum);
                } else {
                    map.put(payment.getPaymentMethodName(), payment.getAmount());
                }
            }
            totalSum += order.getAmount();
        }
        // Added last so it prints after the method rows. If a method name equals this label, put
        // overwrites that method's sum and keeps its earlier position.
        map.put(resources.getString(R.string.lbTotal), totalSum);
        return map;
    }

    @Override
    protected void drawBody() {
        if (!TextUtils.isEmpty(company.getName())) {
            yPos += lineHeight;
            canvas.drawText(company.getName(), centerX, yPos, centerTextPaint);
        }

        // Two rows of spacing separate the company name from the banner.
        yPos += lineHeight + lineHeight;
        canvas.drawText(bannerText, centerX, yPos, centerTextPaint);

        // From here on, centred text uses fontSize; the company name and banner above are drawn at
        // the paint's earlier size.
        centerTextPaint.setTextSize(fontSize);
        if (!TextUtils.isEmpty(fromDate)) {
            yPos += lineHeight;
            String text = context.getString(R.string.rpFrom) + " " + DateFormatter.formatDateTime(fromDate, dateFormat, timeFormat);
            canvas.drawText(text, centerX, yPos, centerTextPaint);
        }
        if (!TextUtils.isEmpty(toDate)) {

            yPos += lineHeight;
            String text = context.getString(R.string.rpTo) + " " + DateFormatter.formatDateTime(toDate, dateFormat, timeFormat);
            canvas.drawText(text, centerX, yPos, centerTextPaint);
        }

        // draw line.
        yPos += lineHeight;
        // Dividers in this report sit 6 px below the row's middle.
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 6, rightX, yPos - lineHeight / 2 + 6, linePaint);

        yPos += lineHeight;
        canvas.drawText(reportTitle, centerX, yPos, centerTextPaint);

        yPos += lineHeight;

        for (Order order : orders) {

            canvas.save();

            // The address wraps to bitmapWidth minus both left margins and is drawn with its top
            // at the current cursor. save/restore undoes the translate so later drawing uses
            // normal coordinates.
            String text = formatAddress(order.getCustomer());
            // textLength is the unwrapped width of the whole address, used below to decide whether
            // the first payment fits beside it.
            int textLength = (int) textPaint.measureText(text);
            StaticLayout textStaticLayout = new StaticLayout(text, textPaint, bitmapWidth - leftX * 2,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.translate(leftX, yPos);
            textStaticLayout.draw(canvas);
            canvas.restore();

            List<OrderPayment> payments = order.getOrderPayments();
            for (int arrayEnds = 0; arrayEnds < payments.size(); ++arrayEnds) {
                OrderPayment payment = payments.get(arrayEnds);
                String amount = amountFormat.format(payment.getAmount());
                text = String.format(context.getString(R.string.semicolon), payment.getPaymentMethodName()) + amount;
                int rightNumberLen = (int) rightTextPaint.measureText(text);
                if (arrayEnds == 0) {
                    // If the space right of the address (content width minus address width minus
                    // zeroWidth) is narrower than the payment text, the payment drops below the
                    // wrapped address with a quarter-font gap. Otherwise it goes on the address's
                    // last line. For example, 556 available with a 400 px address and zeroWidth 12
                    // leaves 144, so a 180 px payment moves down: with 1 line and fontSize 24,
                    // yPos grows by 2*24 + 6 = 54.
                    if (bitmapWidth - leftX * 2 - textLength - ReceiptPrinter2.zeroWidth < rightNumberLen) {
                        yPos = yPos + (textStaticLayout.getLineCount() + 1) * this.fontSize + this.fontSize / 4;
                    } else {
                        yPos = yPos + textStaticLayout.getLineCount() * this.fontSize;
                    }
                } else {
                    // Each later payment goes one row below the previous one.
                    yPos += lineHeight;
                }
                canvas.drawText(text, rightX, yPos, rightTextPaint);
                // Small integer-divided gaps separate payments and orders: with lineHeight 30,
                // each payment adds 3 and each order adds 7.
                yPos += lineHeight / 8;
            }
            yPos += lineHeight / 4;
        }

        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 6, rightX, yPos - lineHeight / 2 + 6, linePaint);

        // With no orders, the map holds only the total row, at 0.0.
        Map<String, Double> map = sumPaymentsByMethod(orders);

        for (Map.Entry<String, Double> entry : map.entrySet()) {
            yPos += lineHeight;
            canvas.drawText(entry.getKey(), leftX, yPos, leftTextPaint);
            String number = amountFormat.format(entry.getValue());
            canvas.drawText(number, rightX, yPos, rightTextPaint);

        }


        // draw line.
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 6, rightX, yPos - lineHeight / 2 + 6, linePaint);

        yPos += lineHeight;
        centerTextPaint.setTextSize(fontSize);

        // reportDate is passed through the printer's date and time formats.
        String text = context.getString(R.string.lbDateM) + " " + DateFormatter.formatDateTime(reportDate, dateFormat, timeFormat);
        canvas.drawText(text, centerX, yPos, centerTextPaint);
        // The staff row appears only when a name is given.
        if (!TextUtils.isEmpty(staffName)) {
            yPos += lineHeight;
            text = context.getString(R.string.lbStaffM) + " " + staffName;
            canvas.drawText(text, centerX,
                    yPos, centerTextPaint);
        }
    }

    @Override
    protected void advanceFooter() {
        // The bottom margin is the footer's only contribution.
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        // The header only reserves the top margin; all titles are drawn in drawBody.
        yPos += marginTop;
    }
}
