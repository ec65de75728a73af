/*
 * Renders a kitchen ticket bitmap for a set of order items. The constructor gathers order,
 * customer, printer and staff data, turns the kitchen barcode into an image and, when more than
 * one item is passed, merges and sorts the items according to the kitchen preferences. The
 * overridden sections then draw on the inherited canvas while sharing the yPos cursor. drawHeader
 * holds the ticket title, table, guest, order and customer data, times and an optional subtotal.
 * drawBody draws per-item names, prices, remarks, modifiers and status. advanceFooter draws the
 * order-level remark and void or refund text, the barcode and a sequence number or free-text note.
 * The three public factories differ only in the reprint flag, the barcode, the sequence and the
 * note they pass.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

import app.core.DateFormatter;
import app.core.DateUtil;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;
import app.util2.ResourceStrings;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;
import com.google.zxing.WriterException;

import java.util.List;

public class KitchenReceipt extends ReceiptPrinter2 {

    private final boolean reprint;
    private final Order order;
    private final String note;
    private final int sequence;
    private List<OrderItem> items;
    private final String kitchenBarcode;
    /**
     * Barcode image drawn in the footer. It stays null when no barcode is given or encoding fails,
     * and the footer then skips the barcode block.
     */
    private Bitmap logo;
    /**
     * Not final because drawHeader appends the add-on count to it.
     */
    private String printerName;
    private final String staffName;
    private final Customer customer;

    private KitchenReceipt(Context context, Order order, List<OrderItem> orderItems, POSPrinterSetting setting, boolean reprint, String barcode, int sequence,String note) {
        super(context, setting);
        this.order = order;
        this.reprint = reprint;
        this.sequence = sequence;
        this.note=note;
        customer=order.getCustomer();
        printerName = setting.getPrinterName();
        // The staff name is that of the user signed in when the ticket is built, not the one who
        // placed the order.
        staffName = POSApp.getInstance().getCurrentUser().getAccount();
        kitchenBarcode = barcode;
        if (!TextUtils.isEmpty(barcode)) {
            try {
                // The barcode is three quarters of the content width wide and an eighth of the
                // bitmap width tall.
                logo = OrderReceiptPrinter.createBarcodeBitmap(barcode, contentWidth * 3 / 4, bitmapWidth / 8);
            } catch (WriterException e) {
                // A failed encode only loses the barcode image, and the ticket still prints
                // without it.
                e.printStackTrace();
            }
        }
        //merge and sort the items when more than one is printed
        if (orderItems.size() > 1) {
            List<OrderItem> sortItems;
            if(prefs.isCombineKitchenItem()){
                // With combining on, items are first merged by
                // OrderItemUtils.mergeItemsWithRemark, so the sort below works on the merged list.
                sortItems = OrderItemUtils.mergeItemsWithRemark(orderItems);
            }else{
                sortItems=orderItems;
            }
            if(prefs.isKitchenItemSort()){
                // order type 0: dine in
                if(prefs.isCourse() && order.getOrderType()== 0){
                    // Course ordering is used only for dine-in orders with courses enabled. Any
                    // other order type falls back to category-and-name order.
                    sortItems=OrderItemUtils.sortByCourseAndCategory(sortItems);
                }else{
                    sortItems=OrderItemUtils.sortByCategoryAndName(sortItems);
                }
            }else{
                // With item sorting off, items still get a fixed order by order time rather than
                // the caller's order.
                sortItems=OrderItemUtils.sortByOrderTime(sortItems);
            }

            this.items = sortItems;
        } else {
            this.items = orderItems;
        }

    }

    public static Bitmap create(Context context, Order order, List<OrderItem> orderItems, POSPrinterSetting setting) {
        // A plain ticket is not a reprint, uses the order's own kitchen barcode and is sequence 1
        // with an empty note.
        return createNumbered(context, order, orderItems, setting, false, order.getKitchenBarcode(), 1);
    }

    public static Bitmap createNumbered(Context context, Order order, List<OrderItem> orderItems, POSPrinterSetting setting, boolean reprint, String barcode, int sequence) {
        // An empty note means the footer note block never prints for tickets built this way.
        return new KitchenReceipt(context, order, orderItems, setting, reprint, barcode, sequence,"").build();
    }

    public static Bitmap createWithNote(Context context, Order order, List<OrderItem> orderItems, POSPrinterSetting setting, boolean reprint, String barcode, String note) {
        // Noted tickets carry sequence 0, which is what a separate-print footer would show after
        // the dash.
        return new KitchenReceipt(context, order, orderItems, setting, reprint, barcode, 0,note).build();
    }

    @Override
    public void drawBody() {
        // top line
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        // Item names use a font four points larger than the base size. The remark and modifier
        // steps shrink it and then restore it, so every item starts at this size.
        int size = fontSize + 4;
        leftTextPaint.setTextSize(size);
        textPaint.setTextSize(size);
        // currentCourseName starts empty, so the first course heading gets no extra blank line and
        // each later heading gets one to separate the courses.
        String currentCourseName="";
        for (int i = 0; i < items.size(); i++) {
            OrderItem orderItem = items.get(i);

            // The plain item name is only a second line when the printer shows both names.
            String itemName = setting.isDisplayBothNames() ? orderItem.getItemName() : null;
            String kitchenItemName = orderItem.getKitchenItemName();
            if (TextUtils.isEmpty(kitchenItemName)) {
                kitchenItemName = orderItem.getItemName();
                // With no kitchen name, the item name becomes the main line and the second line is
                // dropped so the same name does not print twice.
                itemName=null;
            }

            if (TextUtils.isEmpty(kitchenItemName)&& TextUtils.isEmpty(itemName)) {
                // Items with no name of either kind are skipped entirely, including their price,
                // remark, modifiers and status.
                continue;
            }

            //course name
            if(prefs.isKitchenItemSort() && prefs.isCourse()&& orderItem.getCourseName()!=null && !orderItem.getCourseName().equals(currentCourseName)) {
                if(!TextUtils.isEmpty(currentCourseName)){
                    yPos += lineHeight;
                }
                currentCourseName=orderItem.getCourseName();
                yPos += lineHeight;
                canvas.drawText("---"+currentCourseName+"---", leftX, yPos, leftTextPaint);
            }

            if (!TextUtils.isEmpty(kitchenItemName)) {
                // menu name and qty
                canvas.save();
                // A half-line gap goes before each item. StaticLayout draws downward from the
                // translated origin, so yPos here is the top of the text block rather than a
                // baseline.
                yPos += (int) (0.5 * lineHeight);
                StaticLayout staticLayout = new StaticLayout(NumberFormatter2.formatNumber(orderItem.getQty(),2) + "" + kitchenItemName,
                        textPaint, bitmapWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                canvas.translate(leftX, yPos);
                staticLayout.draw(canvas);
                canvas.restore();
                // The cursor advances by lineGap for every wrapped line, so long names push
                // everything below them down.
                yPos = yPos + lineGap * staticLayout.getLineCount();
            }
            if (!TextUtils.isEmpty(itemName)) {
                canvas.save();
                StaticLayout staticLayout = new StaticLayout(itemName, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                canvas.translate(leftX, yPos);
                staticLayout.draw(canvas);
                canvas.restore();
                yPos = yPos + lineGap * staticLayout.getLineCount();
            }

            if (setting.isDisplayKitchenAmount()) {
                //price
                //check if user enter discount
                double finalPrice = 0;
                if (orderItem.getDiscountAmt() != 0) {
                    // A discounted item prints its line total less the discount. For example, a
                    // price of 4.50, a qty of 2 and a discount of 1 print 8.00, with the
                    // subtraction done by MoneyMath.subtract2.
                    finalPrice = MoneyMath.subtract2(orderItem.getPrice() * orderItem.getQty(), orderItem.getDiscountAmt());
                } else {
                    finalPrice = orderItem.getPrice() * orderItem.getQty();
                }

                // The amount is right-aligned on the current cursor, level with the text block
                // that follows.
                canvas.drawText(amountFormat.format(finalPrice), rightX, yPos, rightTextPaint);
            }
            // order item remark
            if (!TextUtils.isEmpty(orderItem.getRemark())) {
                // The remark uses the base font size, and the item size is restored after it so
                // the next item name is not drawn small.
                textPaint.setTextSize(fontSize);
                canvas.save();
                StaticLayout staticLayout = new StaticLayout("***" + orderItem.getRemark(), textPaint, contentWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                canvas.translate(leftX, yPos);
                staticLayout.draw(canvas);
                canvas.restore();
                yPos = yPos + lineGap * staticLayout.getLineCount();
                textPaint.setTextSize(fontSize + 4);
            }

            //modifiers
            List<OrderModifier> orderModifiers = orderItem.getOrderModifiers();
            if (orderModifiers != null) {
                leftTextPaint.setTextSize(fontSize);
                for (OrderModifier modifier : orderModifiers) {
                    yPos += lineGap;
                    // Modifiers are drawn one per line, indented 16 pixels, in the base font, and
                    // then leftTextPaint is set back to the item size.
                    canvas.drawText("--> " + modifier.getModifierName(), leftX + 16, yPos, leftTextPaint);
                }
                leftTextPaint.setTextSize(size);
            }

            // item status: 1 void, 2 hold, 7 unhold, 6 fire
            String status = null;
            if (orderItem.getStatus() == 1) {
                if (TextUtils.isEmpty(orderItem.getCancelReason())) {
                    status = context.getString(R.string.lbVoid);
                } else {
                    // A voided item with a cancel reason prints the void label, a colon and the
                    // reason on one line.
                    status = context.getString(R.string.lbVoid) + ": " + orderItem.getCancelReason();
                }
            }else if (orderItem.getStatus() == 2) {
                status = context.getString(R.string.lbHold);
            }else if (orderItem.getStatus() == 7) {
                status = context.getString(R.string.lbUnhold);
            }else if (orderItem.getStatus() == 6) {
                status = context.getString(R.string.lbFire);
            }
            if(!TextUtils.isEmpty(status)){
                yPos += lineGap;
                canvas.drawText(status, leftX, yPos, leftTextPaint);
            }

        }

    }

    @Override
    protected void advanceFooter() {

        if (!TextUtils.isEmpty(order.getKitchenRemark())) {
            //draw one line
            yPos += lineHeight;
            // This divider sits at the row's exact midpoint, unlike the body's divider, which is
            // offset by two pixels.
            canvas.drawLine(leftX, yPos - lineHeight / 2, rightX, yPos - lineHeight / 2, linePaint);

            yPos += lineHeight;
            canvas.drawText(order.getKitchenRemark(), centerX, yPos, centerTextPaint);
        }

        // Order status 2 prints the void label with the order's cancel reason, and status 4 prints
        // the refund reason alone. Both use the larger centred font, and that size stays set for
        // the centred text after them.
        if (order.getStatus() == 2) {
            yPos += lineHeight;
            String reason = context.getString(R.string.lbVoid) + ": " + order.getCancelReason();
            centerTextPaint.setTextSize(fontSize + 4);
            canvas.drawText(reason, centerX, yPos, centerTextPaint);
        }

        if (order.getStatus() == 4) {
            yPos += lineHeight;
            String reason = order.getRefundReason();
            centerTextPaint.setTextSize(fontSize + 4);
            canvas.drawText(reason, centerX, yPos, centerTextPaint);
        }

        if (logo != null) {
            yPos += lineHeight;
            // The barcode is centred horizontally, and its digits are printed a line below the
            // image.
            canvas.drawBitmap(logo, (bitmapWidth - logo.getWidth()) / 2, yPos, leftTextPaint);
            yPos += logo.getHeight() + lineHeight;
            canvas.drawText(kitchenBarcode, centerX, yPos, centerTextPaint);
            yPos += lineHeight;
        }

        if (setting.isPrintSeparate()) {
            yPos += lineHeight;
            //number each item,say 2-1,2-2
            canvas.drawText(order.getOrderItems().size() + "-" + (sequence), centerX, yPos, centerTextPaint);
        }else{
            // A note prints only when separate printing is off, the kitchen footer preference is
            // on and the note is not empty.
            if(prefs.isKitchenPrintFooter() && !TextUtils.isEmpty(note)){
                yPos += lineHeight;
                //draw one line
                canvas.drawLine(leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

                canvas.save();
                StaticLayout staticLayout = buildLayout(note);
                canvas.translate(leftX, yPos);
                staticLayout.draw(canvas);
                canvas.restore();
                // The note layout comes from the inherited buildLayout, and the cursor advances by
                // lineGap for each of its lines.
                yPos = yPos + lineGap * staticLayout.getLineCount();
            }
        }
        yPos += marginBottom;
    }


    @Override
    protected void drawHeader() {
        centerTextPaint.setTextSize(fontSize * 1.2f);
        // The header resets the cursor to the top margin, so whatever yPos held before is ignored.
        yPos = marginTop;
        if (reprint) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.lbReprint), centerX, yPos, centerTextPaint);
        }

        if (order.getOrderCount() > 0) {
            yPos += lineHeight;
            // This appends to the field itself, so the suffix would build up if the header were
            // drawn more than once. The row advance above reserves a line although nothing is
            // drawn on it.
            printerName += " (" + context.getString(R.string.lbKitchenReceiptAdd) + " " + order.getOrderCount() + ")";
        }

        //if print a single item, display item status
        if (items.size() == 1) {
            OrderItem orderItem = items.get(0);
            if (orderItem.getStatus() == 1) {
                yPos += lineHeight;
                canvas.drawText(context.getString(R.string.lbVoid), centerX, yPos, centerTextPaint);
            } else if (orderItem.getStatus() == 6) {
                yPos += lineHeight;
                canvas.drawText(context.getString(R.string.lbFire), centerX, yPos, centerTextPaint);
            } else if (orderItem.getStatus() == 7) {
                yPos += lineHeight;
                canvas.drawText(context.getString(R.string.lbUnhold), centerX, yPos, centerTextPaint);
            }else if (orderItem.getStatus() == 2) {
                yPos += lineHeight;
                canvas.drawText(context.getString(R.string.lbHold), centerX, yPos, centerTextPaint);
            }
        }

        yPos += lineHeight;
        canvas.drawText("*** " + printerName + " ***", centerX, yPos, centerTextPaint);

        // Table, guest count and order number use a font 1.5 times the base size, and each is
        // spaced one and a half lines apart.
        centerTextPaint.setTextSize(fontSize * 1.5f);
        if (setting.isDisplayTableName()) {
            String orderTable = order.getTableName();
            yPos += lineHeight * 1.5;
            canvas.drawText(orderTable, centerX, yPos, centerTextPaint);
        }

        // Guest count shows only for dine-in orders, order type 0.
        if (order.getOrderType()== 0 && setting.isDisplayGuestNumber()) {
            yPos += lineHeight * 1.5;
            canvas.drawText(order.getPersonNum()+" "+context.getString(R.string.lbPersonNum), centerX, yPos, centerTextPaint);
        }
        if (setting.isDisplayOrderNumber()) {
            yPos += lineHeight * 1.5;
            canvas.drawText(order.getOrderNum(), centerX, yPos, centerTextPaint);
        }

        //draw one line
        yPos += lineHeight;
        canvas.drawLine(leftX, yPos - lineHeight / 2, rightX, yPos - lineHeight / 2, linePaint);

        if (!TextUtils.isEmpty(order.getCustomerName()) && setting.isDisplayCustomerName()){
            yPos += lineHeight;
            canvas.drawText(order.getCustomerName(), centerX, yPos, centerTextPaint);
        }

        if(customer!=null && setting.isDisplayCustomerDetail()){
            // Customer details use a smaller centred font, and each field is printed only if it is
            // not empty.
            centerTextPaint.setTextSize(fontSize-4);

            if(!TextUtils.isEmpty(customer.getTel())){
                yPos += lineHeight;
                canvas.drawText(customer.getTel(), centerX, yPos, centerTextPaint);
            }

            if(!TextUtils.isEmpty(customer.getAddress1())){
                yPos += lineHeight;
                canvas.drawText(customer.getAddress1(), centerX, yPos, centerTextPaint);
            }

            if(!TextUtils.isEmpty(customer.getAddress2())){
                yPos += lineHeight;
                canvas.drawText(customer.getAddress2(), centerX, yPos, centerTextPaint);
            }

            if(!TextUtils.isEmpty(customer.getAddress3())){
                yPos += lineHeight;
                canvas.drawText(customer.getAddress3(), centerX, yPos, centerTextPaint);
            }
            if(!TextUtils.isEmpty(customer.getZipCode())){
                yPos += lineHeight;
                canvas.drawText(customer.getZipCode(), centerX, yPos, centerTextPaint);
            }
        }

        leftTextPaint.setTextSize(fontSize);

        // The divider after the customer block requires a customer name and either the name or
        // details option. Details alone with no customer name draw no divider.
        if((setting.isDisplayCustomerDetail() ||setting.isDisplayCustomerName() ) && !TextUtils.isEmpty(order.getCustomerName())) {
            yPos += lineHeight;
            canvas.drawLine(leftX, yPos, rightX, yPos, linePaint);
        }

        leftTextPaint.setTextSize(fontSize - 4);
        if (setting.isDisplayStaffName()) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.lbPrintServerM) + " " + staffName, leftX, yPos, leftTextPaint);
        }

        if (setting.isDisplayOrderTime()) {
            yPos += lineHeight;
            String formatString = ResourceStrings.findContainedString(resources, dateFormat);
            // The time printed is the current date-time at printing, not when the order was
            // placed. The date pattern is looked up through ResourceStrings.findContainedString.
            canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " " + DateFormatter.formatDateTime(DateUtil.currentDateTime(), formatString, timeFormat), leftX, yPos, leftTextPaint);

            // order types 2 and 7 carry an arrival time
            if (order.getOrderType() == 2
                    || order.getOrderType() == 7) {
                yPos += lineHeight;
                String deliveryArriveTime;
                if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                    // With no arrival time set, the localized "now" label is printed instead of a
                    // time.
                    deliveryArriveTime = context.getString(R.string.lbNow);
                } else {
                    deliveryArriveTime = DateFormatter.getWeekdayName(order.getDeliveryArriveDate())
                            + " "
                            + DateFormatter.formatDateTime(order.getDeliveryArriveDate() + "" + order.getDeliveryArriveTime(),
                            dateFormat, timeFormat);
                }
                
                canvas.drawText(deliveryArriveTime, leftX, yPos, leftTextPaint);

            }

        }
        if (setting.isDisplayKitchenAmount()) {
            yPos += lineHeight;
            // The subtotal is computed on a clone, so OrderCalculator.calculateSubTotal only
            // changes the copy and covers just the items on this ticket. The order's own amount is
            // left as it was.
            Order dup = order.clone();
            OrderCalculator.calculateSubTotal(dup, items);
            String total= amountFormat.format(dup.getAmount());
            canvas.drawText(context.getString(R.string.lbPrintTotalM) + " " + total, leftX, yPos, leftTextPaint);
        }
    }

}
