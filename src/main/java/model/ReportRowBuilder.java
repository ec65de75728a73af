/*
 * Builds string rows for an order report export. A header row holds 14 fixed titles followed by
 * one column per payment method name. Each order row fills the same 14 positions: six text columns
 * (invoice, staff, date, customer, note, status) and eight amounts, followed by the per-method
 * payment sums in header order. addTotalRow then sums every amount column over the rows after the
 * header, subtracting refund rows. The same paymentMethodNames array must be passed to the header
 * and order builders so the columns line up.
 */
package model;

import android.content.Context;

import app.facade.PaymentMethodFacade;
import app.pos.MoneyMath;
import app.util.NumberParser;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class ReportRowBuilder {

    /**
     * Appends one row per order, in list order, to data.
     */
    public static void addOrderRows(Context ctx, List<Order> orders, List<String[]> data,
                                    String[] paymentMethodNames) {
        for (Order order : orders) {
            String[] row = buildOrderRow(ctx, order, paymentMethodNames);
            data.add(row);
        }
    }

    /**
     * Treats data.get(0) as the header and takes the column count from it, so data must not be
     * empty. Columns from index 6 onward are summed over every later row.
     */
    public static void addTotalRow(Context ctx, List<String[]> data) {
        int fieldsSize = data.get(0).length;
        int totalSize = fieldsSize - 6;
        double[] tmp = new double[totalSize];
        for (int i = 1; i < data.size(); i++) {
            String[] dataRow = data.get(i);
            // Index 5 is the status column. A row whose status equals the refund label is
            // subtracted: a sale of 10 and a refund of 3 in one column total 7.
            if (dataRow[5].equals(ctx.getString(R.string.lbRefund))) {
                for (int j = 0; j < dataRow.length - 6; j++) {
                    tmp[j] = tmp[j] - NumberParser.parseDouble(dataRow[j + 6]);
                }
            } else {
                for (int j = 0; j < dataRow.length - 6; j++) {
                    tmp[j] = tmp[j] + NumberParser.parseDouble(dataRow[j + 6]);
                }
            }
        }

        // The total label goes in the invoice column, the note column is null, and the other text
        // columns are blank.
        String[] tailFields = new String[]{
                ctx.getString(R.string.lbTotal),
                "",
                "",
                "",
                null,
                ""
        };
        String[] row = new String[fieldsSize];
        System.arraycopy(tailFields, 0, row, 0, 6);
        for (int i = 0; i < totalSize; i++) {
            // Each sum is rounded with MoneyMath.roundToScale and written as a string.
            row[i + 6] = MoneyMath.roundToScale(tmp[i]) + "";
        }
        data.add(row);
    }

    /**
     * The 14 fixed titles here must stay in the same order as the values built in buildOrderRow.
     */
    public static String[] buildHeaderRow(Context ctx, String[] paymentMethodNames) {
        String[] reportOrderTitle = new String[]{
                ctx.getString(R.string.lbInvoiceNum),
                ctx.getString(R.string.lbStaff),
                ctx.getString(R.string.lbDate),
                ctx.getString(R.string.lbCustomer),
                ctx.getString(R.string.lbNote),
                ctx.getString(R.string.lbOrderStatus),
                ctx.getString(R.string.lbSubTotal),
                ctx.getString(R.string.lbDiscount),
                ctx.getString(R.string.lbSurcharge),
                ctx.getString(R.string.lbTax1),
                ctx.getString(R.string.lbTax2),
                ctx.getString(R.string.lbTax3),
                ctx.getString(R.string.lbRounding),
                ctx.getString(R.string.lbTotal)
        };
        String[] reportOrderExportTitle = new String[reportOrderTitle.length + paymentMethodNames.length];
        System.arraycopy(reportOrderTitle, 0, reportOrderExportTitle, 0, reportOrderTitle.length);
        System.arraycopy(paymentMethodNames, 0, reportOrderExportTitle, reportOrderTitle.length, paymentMethodNames.length);
        return reportOrderExportTitle;
    }

    private static String[] buildOrderRow(Context ctx, Order order, String[] paymentMethodNames) {
        String status;
        // Status codes 1, 2, 3 and 4 map to labels. Code 7 formats the order remark into the
        // combine label, and any other code leaves the status blank.
        switch (order.getStatus()) {
            case 1:
                status = ctx.getString(R.string.lbPaid);
                break;
            case 2:
                status = ctx.getString(R.string.lbVoid);
                break;
            case 4:
                status = ctx.getString(R.string.lbRefund);
                break;
            case 3:
                status = ctx.getString(R.string.lbTransferOrder);
                break;
            case 7:
                status = String.format(ctx.getString(R.string.lbCombineRemark), order.getRemark());
                break;
            default:
                status = "";
        }

        String[] reportOrderTitle = new String[]{
                order.getInvoiceNum(),
                order.getCashierName(),
                order.getEndTime(),
                order.getCustomerName(),
                order.getReceiptNote(),
                status,
                order.getSubTotal() + "",
                order.getDiscountAmt() + "",
                order.getServiceAmt() + "",
                order.getTax1Amt() + "",
                order.getTax2Amt() + "",
                order.getTax3Amt() + "",
                order.getRounding() + "",
                order.getAmount() + "",
        };
        String[] reportOrderExport = new String[reportOrderTitle.length + paymentMethodNames.length];
        System.arraycopy(reportOrderTitle, 0, reportOrderExport, 0, reportOrderTitle.length);
        // Each payment's amount is added to the column whose name equals its method name. Payments
        // with a name not in the list are left out, and a name listed twice gets the same sum
        // twice.
        for (int i = 0; i < paymentMethodNames.length; i++) {
            String type = paymentMethodNames[i];
            double total = 0;
            for (OrderPayment payment : order.getOrderPayments()) {
                if (type.equals(payment.getPaymentMethodName())) {
                    total = total + payment.getAmount();
                }
            }
            // Concatenating a double gives strings such as "12.5", or "0.0" when the method was
            // not used.
            reportOrderExport[reportOrderTitle.length + i] = total + "";
        }
        return reportOrderExport;
    }

    /**
     * The columns after the fixed ones: export option 0 adds one per payment method (gift card
     * last); any other option adds none.
     */
    public static String[] getColumns(Context ctx, int exportOption) {
        if (exportOption != 0) {
            return new String[0];
        }
        return buildPaymentMethodNames(ctx, new PaymentMethodFacade(ctx).listMethods());
    }

    /**
     * Method names keep the list order and the gift card label is always appended last, so a
     * header built from them has 14 + n + 1 columns for n methods.
     */
    public static String[] buildPaymentMethodNames(Context ctx, List<PaymentMethod> paymentMethodList) {
        List<String> paymentMethods = new ArrayList<>();
        for (PaymentMethod paymentMethod : paymentMethodList) {
            paymentMethods.add(paymentMethod.getName());
        }
        paymentMethods.add(ctx.getString(R.string.lbGiftCard));
        return paymentMethods.toArray(new String[paymentMethods.size()]);
    }
}
