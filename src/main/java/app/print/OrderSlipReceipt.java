/*
 * Renders a slip for a single order item, labelled with its position as total-sequence. The header
 * only resets the cursor to the top margin. The body draws the order number with a dine-in or
 * table label, the item name, remark and modifiers, the order time, the optional order amount and
 * customer data, and the footer adds the printer's footer text. Only the static render() is
 * public, and it builds an instance and returns the bitmap from the inherited build().
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import app.util2.StringCleaner;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;

public class OrderSlipReceipt extends ReceiptPrinter2 {

    private final int sequence;
    private final int total;
    private final Order order;
    private final OrderItem orderItem;
    private final Customer customer;

    private OrderSlipReceipt(Context context, Order order, OrderItem orderItem, POSPrinterSetting setting, int sequence, int total) {
        super(context, setting);
        this.order = order;
        this.sequence = sequence;
        this.total = total;
        this.orderItem = orderItem;
        customer=order.getCustomer();
    }

    public static Bitmap render(Context context, Order order, OrderItem orderItem, POSPrinterSetting setting, int sequence, int total) {
        return new OrderSlipReceipt(context, order, orderItem, setting, sequence, total).build();
    }

    // order type 0 shows the dine-in label, other types the table name
    private String tableLabel(int type) {
        return type == 0
                ? context.getString(R.string.lbDineIn)
                : order.getTableName();
    }


    @Override
    public void drawBody() {
        leftTextPaint.setTextSize(fontSize);
        rightTextPaint.setTextSize(fontSize);
        // Order number and table/type label
        String orderNum = String.format(context.getString(R.string.order_number), order.getOrderNum());

        leftTextPaint.setTextSize(fontSize * 1.7f);
        Rect bounds = new Rect();
        leftTextPaint.getTextBounds(orderNum, 0, orderNum.length(), bounds);
        // The cursor moves down by the measured height of the large order-number text, so its
        // glyphs start just below the top margin rather than a fixed line height.
        yPos += bounds.height();
        canvas.drawText(orderNum, leftX, yPos, leftTextPaint);
        // Measuring with a trailing underscore leaves a gap of one underscore width between the
        // order number and the table label drawn after it.
        float labelWidth = leftTextPaint.measureText(orderNum + "_");
        leftTextPaint.setTextSize(fontSize *1.2f);
        canvas.drawText(tableLabel(order.getOrderType()), leftX + labelWidth, yPos, leftTextPaint);

        rightTextPaint.setTextSize(fontSize *1.2f);
        // The position label is right-aligned at the bitmap's right margin. Item 2 of 3 shows 3-2.
        canvas.drawText(total + "-" + sequence, bitmapWidth - marginRight, yPos, rightTextPaint);

        // Item name
        canvas.save();
        yPos += (int)(lineHeight * 1.5f);
        leftTextPaint.setTextSize(fontSize *1.2f);
        textPaint.setTextSize(fontSize *1.2f);
        canvas.drawText(orderItem.getItemName(), leftX, yPos, leftTextPaint);

        // Item remark
        if (!TextUtils.isEmpty(orderItem.getRemark())) {

            canvas.save();
            StaticLayout staticLayout = new StaticLayout("***"+orderItem.getRemark(), textPaint, contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.translate( leftX, yPos);
            staticLayout.draw(canvas);
            canvas.restore();
            // Remark and modifier blocks advance 1.2 line heights per wrapped line to match the
            // 1.2 times font, and the result is truncated to an int.
            yPos =(int)( yPos + lineHeight*1.2f * staticLayout.getLineCount());
        }

        // Item modifiers
        String modifierStr = "";
        for (OrderModifier modifier : orderItem.getOrderModifiers()) {
            // Each name is prefixed with a comma separator, so two modifiers build ", A, B", and
            // StringCleaner.removeLeadingSeparator then handles the leading separator. With no
            // modifiers the string stays empty and nothing is drawn.
            modifierStr += ", " + modifier.getModifierName();
        }
        if (!TextUtils.isEmpty(modifierStr)) {
            modifierStr= StringCleaner.removeLeadingSeparator(modifierStr);
            canvas.save();
            StaticLayout staticLayout = new StaticLayout("--> " + modifierStr, textPaint, contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.translate(leftX, yPos);
            staticLayout.draw(canvas);
            canvas.restore();
            yPos = (int)(yPos + lineHeight*1.2f * staticLayout.getLineCount());
        }

        // Order time and final amount if required
        yPos = (int) (yPos + lineHeight * 1.2f);
        leftTextPaint.setTextSize(fontSize);
        rightTextPaint.setTextSize(fontSize);
        canvas.drawText(order.getOrderTime(), leftX, yPos, leftTextPaint);
        if (setting.isDisplayKitchenAmount()) {
            rightTextPaint.setTextSize(fontSize*1.2f);
            // The amount shown is the whole order's amount, not this item's.
            canvas.drawText(amountFormat.format(order.getAmount()), rightX, yPos, rightTextPaint);
        }

        // Customer info
        if (!TextUtils.isEmpty(order.getCustomerName()) && setting.isDisplayCustomerName()){
            yPos += lineHeight;
            canvas.drawText(order.getCustomerName(), leftX, yPos, leftTextPaint);

            if(customer !=null && setting.isDisplayCustomerDetail()) {
                if (!TextUtils.isEmpty(customer.getTel())) {
                    rightTextPaint.setTextSize(fontSize);
                    // The phone number is right-aligned on the customer-name line. It appears only
                    // when the name is shown, the details option is on and the phone is not empty.
                    canvas.drawText(customer.getTel(), rightX, yPos, rightTextPaint);
                }
            }
        }

        if(customer!=null && setting.isDisplayCustomerDetail()) {
            centerTextPaint.setTextSize(fontSize - 4);
            // Address parts are joined with no separator, and the zip code follows after one
            // space. The line prints only if at least one part is not empty.
            String address = "";
            if (!TextUtils.isEmpty(customer.getAddress1())) {
                address += customer.getAddress1();
            }
            if (!TextUtils.isEmpty(customer.getAddress2())) {
                address += customer.getAddress2();
            }
            if (!TextUtils.isEmpty(customer.getAddress3())) {
                address += customer.getAddress3();
            }

            if (!TextUtils.isEmpty(customer.getZipCode())) {
                address += " " +  customer.getZipCode();
            }

            if (!TextUtils.isEmpty(address)) {
                yPos += lineHeight;
                canvas.drawText(address, leftX, yPos, leftTextPaint);
            }
        }

    }


    @Override
    protected void advanceFooter() {
        // Only a footer that is not empty adds a line. The bottom margin is added either way.
        if(!TextUtils.isEmpty(setting.getFooter())){
            yPos += lineHeight;
            leftTextPaint.setTextSize(fontSize);
            rightTextPaint.setTextSize(fontSize);
            canvas.drawText(setting.getFooter(), leftX, yPos, leftTextPaint);
        }
        yPos += marginBottom;
    }

    @Override
    protected void drawHeader() {
        yPos = marginTop;
    }
}
