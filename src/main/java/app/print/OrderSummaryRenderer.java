/*
 * Renders a priced order slip into a bitmap: a header with the printer name, table and order
 * details, an item list with quantity and amount columns, and, when prices are enabled, a
 * subtotal, adjustment and total block. The constructor optionally merges items, converts them
 * into display rows through the inherited buildItemDisplays, and captures the current user's
 * account and the company's tax-inclusive flag. render then runs the inherited build, whose fixed
 * order drawHeader, drawBody, advanceFooter moves one shared yPos cursor down the canvas, so each
 * drawing step places its text relative to where the previous one stopped.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderItemDisplay;
import com.dormevo.pos.bean.OrderModifierDisplay;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;
import app.pos.OrderItemUtils;

import java.util.List;

/**
 * 汇总小票排版渲染器。输入：订单+条目+打印设置；输出：Bitmap。字体/行距/X 坐标在
 * {@link ReceiptPrinter2#ReceiptPrinter2} 中预计算。
 *
 * <p>单据结构：标题 → 表头 → 商品列表(含 modifier / 备注) → 费用合计。
 * How: 逐条 drawLine / drawText / layout.draw 推进 yPos。
 */
public class OrderSummaryRenderer extends ReceiptPrinter2 {

    private final Order order;
    private final List<OrderItemDisplay> itemDisplays;
    private final String account;
    private final boolean priceIncludesTax;

    private OrderSummaryRenderer(Context context, Order order,
                                 List<OrderItem> items, POSPrinterSetting setting) {

        super(context, setting);
        this.order = order;
        // Must be set before buildItemDisplays below, because that method keeps status 1 items
        // whenever mode is ORDER, regardless of the void-printing preference.
        this.mode = ReceiptKind.ORDER;

        // 根据设置决定是否合并条目
        if (prefs.isCombineReceiptItem()) {
            // Merging happens before display rows are built, so sequence numbers and column widths
            // reflect the merged list.
            items = OrderItemUtils.mergeItemsWithoutRemark(items);
        }
        this.itemDisplays = buildItemDisplays(items);
        this.account = POSApp.getInstance().getCurrentUser().getAccount();
        // When true, drawBody leaves the three tax lines out of the totals block.
        this.priceIncludesTax = company.isItemPriceIncludeTax();
    }

    /** 对外入口：把参数打包成 Bitmap。 */
    public static Bitmap render(Context context, Order order,
                                List<OrderItem> items, POSPrinterSetting setting) {
        OrderSummaryRenderer renderer = new OrderSummaryRenderer(context, order, items,
                setting);
        return renderer.build();
    }

    /** 绘制商品列表正文：商品名（自动换行）、数量列、金额列、modifier、备注、合计行。 */
    @Override
    protected void drawBody() {
        // Steps one line, then draws the dashed separator half a line above the new baseline so it
        // sits between rows.
        yPos += lineHeight;
        canvas.drawLine(
                leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
        // Column widths start at the minimums 60, 5 and 10 pixels and grow to the widest measured
        // amount, price and quantity strings; the call also resets rightTextPaint to fontSize.
        int[] columns = measureColumns(itemDisplays, rightTextPaint, fontSize,
                60, 5, 10);
        int amountWidth = columns[0];
        int priceWidth = columns[1];
        int numWidth = columns[2];


        // 数量的起点和结束点位置
        int startX = leftX;
        // With the quantity first, names shift right by the quantity column plus one digit of gap,
        // and quantities are drawn left-aligned at leftX.
        if (setting.isDisplayQtyBeforeItem()) {
            startX += numWidth + digitWidth;
        }
        // Right edge for right-aligned quantities, one digit inside the right margin, moved
        // further left past the amount column when prices are shown.
        int endX = bitmapWidth - marginRight - digitWidth;

        int maxWidth = contentWidth;
        if (setting.isDisplayOrderPrice()) {
            endX -= amountWidth;
            // maxWidth only decides whether a name counts as wrapped; the layout itself wraps at
            // contentWidth. Example: contentWidth 544, amountWidth 80, numWidth 20, digitWidth 12
            // give 544 - 80 - 12 - 20 - 12 = 420.
            maxWidth = maxWidth - amountWidth - digitWidth - numWidth - digitWidth;
        } else {
            maxWidth = contentWidth - numWidth - digitWidth;
        }

        // Stays 1, adding one extra font-size row under each wrapped, non-void name.
        int wrappedRowCount = 1;
        for (OrderItemDisplay i : itemDisplays) {
            textPaint.setTextSize(fontSize);
            String name = i.getName();
            float width = textPaint.measureText(name);
            boolean isWrapped = width > maxWidth;
            // Draw item name
            canvas.save();
            StaticLayout textLayout = buildLayout(i.getName());
            canvas.translate(startX, yPos);
            textLayout.draw(canvas);
            canvas.restore();

            if (isWrapped && !i.isVoid()) {
                // Example: fontSize 24, lineHeight 30 and two laid-out lines move yPos by 24 * (2
                // + 1) + 30 / 4 = 72 + 7 = 79.
                yPos = yPos + fontSize * (textLayout.getLineCount() + wrappedRowCount) + lineHeight / 4;
            } else {
                yPos = yPos + fontSize * textLayout.getLineCount();
            }

            // Draw item amount
            if (setting.isDisplayOrderPrice()) {
                // Amount and quantity are drawn on the baseline just reached, so they line up with
                // the last line of the name.
                canvas.drawText(i.getAmount(), rightX, yPos, rightTextPaint);
            }
            //Draw item quantity
            if (setting.isDisplayQtyBeforeItem()) {
                canvas.drawText(i.getNum(), leftX, yPos, leftTextPaint);
            } else {
                canvas.drawText(i.getNum(), endX, yPos, rightTextPaint);
            }


            String remark = i.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                // Create a layout to display the text
                StaticLayout noteLayout = buildLayout(remark);
                canvas.save();
                // Remarks and modifiers are indented 16 pixels from the start of the name.
                canvas.translate(startX + 16, yPos);
                noteLayout.draw(canvas);
                canvas.restore();
                // Advances by lineGap for each laid-out remark line.
                yPos += lineGap * noteLayout.getLineCount();
            }
            // Modifier
            List<OrderModifierDisplay> modifiers = i.getModifierList();
            // The list is set from buildModifierDisplays, which returns an empty list when the
            // item has no modifiers, so such items skip this loop.
            for (OrderModifierDisplay m : modifiers) {
                StaticLayout modifierLayout;
                modifierLayout = buildLayout(m.getName());
                canvas.save();
                canvas.translate(startX + 16, yPos);
                modifierLayout.draw(canvas);
                canvas.restore();
                // The modifier's amount is drawn after advancing, on the baseline of its last
                // laid-out line.
                yPos = yPos + lineHeight * modifierLayout.getLineCount();

                if (setting.isDisplayOrderPrice()) {
                    canvas.drawText(m.getAmount(), rightX, yPos, rightTextPaint);
                }
            }
            // A third of the font size separates consecutive items.
            yPos += fontSize / 3;
        }

        // ***Sub total with discount
        if (setting.isDisplayOrderPrice()) {
            // The totals block is drawn only when prices are displayed; its labels right-align at
            // offSetNumber and its values at rightX.
            yPos += lineHeight;
            canvas.drawLine(
                    leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
            yPos += lineHeight;
            String msg;
            int offSet = (int) rightTextPaint.measureText("00");
            // Label anchor sits left of the amount column by the width of "00"; e.g. bitmapWidth
            // 576, marginRight 16, amountWidth 80 and offSet 26 give 454.
            int offSetNumber = bitmapWidth - marginRight - amountWidth - offSet;
            msg = resources.getString(R.string.lbSubTotalM);
            canvas.drawText(msg, offSetNumber, yPos, rightTextPaint);
            canvas.drawText(amountFormat.format2(order.getSubTotal()), rightX, yPos, rightTextPaint);

            // ****Discount
            if (order.getDiscountAmt() != 0) {
                yPos += lineHeight;
                String name = order.getDiscountReason();
                if (TextUtils.isEmpty(order.getDiscountReason())) {
                    // We have discount amount but no discount name, just use generic 'Discount'
                    name = resources.getString(R.string.lbDiscount);
                }

                canvas.drawText(String.format(resources.getString(R.string.semicolon), name), offSetNumber, yPos, rightTextPaint);
                // The discount is printed negated, so a positive discount amount appears as a
                // deduction.
                canvas.drawText(amountFormat.format2(-order.getDiscountAmt()), rightX,
                        yPos, rightTextPaint);

            }

            // ****Service Amount
            if (order.getServiceAmt() != 0) {
                yPos += lineHeight;
                canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getServiceFeeName()), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getServiceAmt()), rightX, yPos, rightTextPaint);
            }

            // ****Tax1
            if (!priceIncludesTax && order.getTax1Amt() != 0) {
                // Tax lines are skipped when item prices already include tax or when that tax
                // amount is zero.
                yPos = yPos + lineHeight;
                canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax1Name()), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getTax1Amt()), rightX, yPos, rightTextPaint);
            }

            // ****Tax2
            if (!priceIncludesTax && order.getTax2Amt() != 0) {
                yPos = yPos + lineHeight;
                canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax2Name()), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getTax2Amt()), rightX, yPos, rightTextPaint);
            }

            // ****Tax3
            if (!priceIncludesTax && order.getTax3Amt() != 0) {
                yPos = yPos + lineHeight;
                canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax3Name()), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getTax3Amt()), rightX, yPos, rightTextPaint);
            }

            // ****Rounding
            if (order.getRounding() != 0) {
                // Rounding and minimum charge each get a line only when nonzero, with the stored
                // value printed unchanged.
                yPos += lineHeight;
                canvas.drawText(resources.getString(R.string.lbRoundingM), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getRounding()), rightX, yPos, rightTextPaint);
            }
            // ****Minimum charge
            if (order.getMinimumCharge() != 0) {
                yPos += lineHeight;
                canvas.drawText(resources.getString(R.string.lbMinimumChargeM), offSetNumber, yPos, rightTextPaint);
                canvas.drawText(amountFormat.format2(order.getMinimumCharge()), rightX, yPos, rightTextPaint);
            }

            yPos += lineHeight;
            // The total uses fontSize + 10 in both side paints; these sizes stay enlarged after
            // drawBody returns.
            rightTextPaint.setTextSize(fontSize + 10);
            leftTextPaint.setTextSize(fontSize + 10);
            String total = amountFormat.format2(order.getAmount());
            String totalLabel = resources.getString(R.string.lbTotalM);
            // The rule above the total starts where the label, a three-digit gap and the total
            // would begin at the enlarged size, so it spans just that text.
            offSetNumber = bitmapWidth - marginRight - (int)
                               rightTextPaint.measureText(totalLabel + "000" + total);
            canvas.drawLine(offSetNumber, yPos - lineHeight / 2, rightX, yPos -
                    lineHeight / 2, linePaint);
            yPos += lineHeight;

            // ****Total
            offSetNumber = bitmapWidth - marginRight
                    - (int) rightTextPaint.measureText(total + "000");
            // The label is right-aligned so its end sits the width of "000" to the left of the
            // total's start.
            canvas.drawText(totalLabel, offSetNumber, yPos, rightTextPaint);
            canvas.drawText(total, rightX, yPos, rightTextPaint);
            // A final dashed line half a line below closes the block; yPos is left on the total's
            // baseline.
            canvas.drawLine(leftX, yPos + lineHeight / 2, rightX, yPos +
                    lineHeight / 2, linePaint);
        }


    }

    /** 底部尾部：底边距。 */
    @Override
    protected void advanceFooter() {
        // Adds the bottom margin so finish crops the bitmap below the content plus that margin.
        yPos += marginBottom;
    }

    /** 顶部：标题 + 分隔线 + 桌台 + 订单号 + 服务员 + 下单时间。 */
    @Override
    protected void drawHeader() {
        // yPos starts at zero as a field default, so the first line is placed relative to the top
        // margin.
        yPos += marginTop;
        // 标题
        centerTextPaint.setTextSize(fontSize + 2);
        yPos += lineHeight;
        // A positive order count appends a localized label and the count to the printer-name
        // title.
        if (order.getOrderCount() > 0) {
            canvas.drawText(setting.getPrinterName() + " (" + context.getString(R.string.lbKitchenReceiptAdd)
                            + " " + order.getOrderCount() + ")",
                    centerX, yPos, centerTextPaint);
        } else {
            canvas.drawText(setting.getPrinterName(), centerX, yPos, centerTextPaint);
        }
        yPos += lineHeight;
        canvas.drawLine(
                leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);

        // 桌台 / 人数
        String table;
        // For order type 0 the line combines the optional table label and the optional guest
        // count, joined by ", " when both are on; other types print just the table name.
        if (order.getOrderType() == 0) {
            table = "";
            if (setting.isDisplayTableName()) {
                table = context.getString(R.string.lbTableM) + " " + order.getTableName();
            }
            if (setting.isDisplayGuestNumber()) {
                if (!TextUtils.isEmpty(table)) {
                    table += ", ";
                }
                table += order.getPersonNum() + " " + context.getString(R.string.lbPersonNum);
            }
        } else {
            table = order.getTableName();
        }

        // Empty text, e.g. type 0 with both options off, draws no line and does not advance yPos.
        if (!TextUtils.isEmpty(table)) {
            // Align left
            yPos += lineHeight;
            canvas.drawText(table, leftX, yPos, leftTextPaint);
            leftTextPaint.setTextSize(fontSize);
        }

        //Receipt id
        if (setting.isDisplayInvoiceNumber()) {
            // Each optional detail line advances one line height before drawing, so disabled
            // options leave no gap.
            yPos += lineHeight;
            canvas.drawText(
                    context.getString(R.string.lbInvoiceNumM) + " "
                            + order.getInvoiceNum(), leftX, yPos, leftTextPaint);
        }

        if (setting.isDisplayStaffName()) {
            yPos += lineHeight;
            canvas.drawText(
                    context.getString(R.string.lbPrintServerM) + " " + account,
                    leftX, yPos, leftTextPaint);
        }

        // Draw Order Time
        if (setting.isDisplayOrderTime()) {
            yPos += lineHeight;
            canvas.drawText(context.getString(R.string.lbPrintOrderTimeM) + " " +
                    DateFormatter.formatDateTime(
                            order.getEndTime(), dateFormat, timeFormat), leftX, yPos, leftTextPaint);
        }
    }


}
