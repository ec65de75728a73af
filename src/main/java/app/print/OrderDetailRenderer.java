/*
 * Renders an order's item list as a centred slip bitmap without prices. render builds an instance
 * and calls the inherited build, which runs drawHeader, drawBody and advanceFooter in turn on the
 * shared canvas, each moving the shared yPos cursor down. The header is an optional multi-line
 * text laid out at 1.4 times the font size. The body draws each item's quantity and name, its
 * modifiers and its remark, then the invoice number and the order's end time.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.POSPrinterSetting;

import app.core.DateFormatter;
import app.util.NumberFormatter2;

import java.util.List;

/**
 * 单据详情排版渲染器（扁平逐项列表样式）。
 *
 * <p>单据结构：头部自由文本 → 每条商品(名称+数量) → 每条 modifier → 每条备注 → 订单号 → 时间。
 * What: 与 OrderSummaryRenderer 的"费用汇总"输出不同，本类只展示订单详情，
 *       不打印金额合计。
 */
public class OrderDetailRenderer extends ReceiptPrinter2 {

    private final Order order;
    private final List<OrderItem> items;
    private final String header;

    private OrderDetailRenderer(Context context, Order order, List<OrderItem> items,
                                POSPrinterSetting setting) {

        super(context, setting);
        this.order = order;
        this.items = items;
        // Read once here; a null header makes drawHeader draw nothing and leaves yPos at
        // marginTop.
        this.header = setting.getHeader();
    }

    /** 对外入口：把参数打包成 Bitmap。 */
    public static Bitmap render(Context context, Order order, List<OrderItem> items,
                              POSPrinterSetting setting) {
        OrderDetailRenderer renderer = new OrderDetailRenderer(context, order, items,
                setting);
        return renderer.build();
    }

    /** 逐条打印商品：名称(居中) + modifier + 备注；底部：订单号 + 时间。 */
    @Override
    protected void drawBody() {
        // 逐条打印商品
        OrderItem item;
        List<OrderModifier> modifiers;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // An empty name skips only this line; the item's modifiers and remark below are still
            // drawn.
            if (!TextUtils.isEmpty(item.getItemName())) {
                centerTextPaint.setTextSize(fontSize * 1.2f);

                String name = NumberFormatter2.formatQty(item.getQty(), 2) + " x " +
                                      item.getItemName();
                canvas.drawText(name, centerX, yPos, centerTextPaint);
                // Advances by 1.2 line heights to match the enlarged text; e.g. lineHeight 30
                // moves yPos by 36.
                yPos = (int) (yPos + lineHeight * 1.2f);

            }

            modifiers = item.getOrderModifiers();
            if (modifiers != null && !modifiers.isEmpty()) {

                modifiers.size();
                centerTextPaint.setTextSize(fontSize);
                for (OrderModifier m : modifiers) {

                    canvas.drawText(NumberFormatter2.formatQty(m.getQty(), 2) + " x " +
                            m.getModifierName(), centerX, yPos, centerTextPaint);
                    yPos += lineHeight;
                }
            }
            if (!TextUtils.isEmpty(item.getRemark())) {
                centerTextPaint.setTextSize(fontSize);
                canvas.drawText(item.getRemark(), centerX, yPos, centerTextPaint);
                yPos += lineHeight;
            }

        }
        // Two line advances separate the list from the closing lines, which draw with whatever
        // size centerTextPaint was last given, or fontSize + 4 from the base constructor when the
        // list is empty.
        yPos += lineHeight + lineHeight;
        canvas.drawText(order.getInvoiceNum(), centerX, yPos, centerTextPaint);
        yPos += lineHeight + lineHeight;
        canvas.drawText(DateFormatter.formatDateTime(order.getEndTime(), dateFormat, timeFormat),
                centerX, yPos, centerTextPaint);
    }

    /** 底部尾部。 */
    @Override
    protected void advanceFooter() {
        yPos += marginBottom;
    }

    /** 顶部：自由文本头部（1.4 倍字号渲染）。 */
    @Override
    protected void drawHeader() {
        // Assigned rather than added, since this is the first drawing step after prepareCanvas.
        yPos = marginTop;
        if (header != null) {
            textPaint.setTextSize(fontSize * 1.4f);
            canvas.save();
            StaticLayout layout = buildLayout(header);
            // The offset scales marginTop by 1.4; the advance adds the laid-out text height plus
            // one line so the first body baseline sits below the header text.
            canvas.translate(leftX, yPos * 1.4f);
            layout.draw(canvas);
            canvas.restore();
            // Example: marginTop 16, a 60-pixel layout and lineHeight 30 give (int) (22.4 + 60 +
            // 30) = 112.
            yPos = (int) (yPos * 1.4f + layout.getHeight() + lineHeight);
            // Restores the base size so later layouts built from textPaint are not enlarged.
            textPaint.setTextSize(fontSize);
        }
    }
}
