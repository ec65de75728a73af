/*
 * Renders a payment settlement summary bitmap: a centred title, a dashed separator, then
 * left-aligned batch number, transaction count, total amount and settlement time. render
 * constructs the renderer and calls the inherited build, which runs drawHeader, drawBody and
 * advanceFooter in order, each moving the shared yPos cursor down by line heights before the base
 * class crops the result.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.retail.pos.server.R;

import app.core.DateFormatter;

/**
 * 结算单据排版渲染器。仅打印头部 + 汇总数字，不包含条目列表。
 *
 * <p>单据结构：标题("*** 结算 ***") → 分隔线 → batch/count/amount/time。
 * How: drawHeader 画标题，drawBody 画 batch 号/笔数/金额/时间，advanceFooter 完结。
 */
public class SettlementRenderer extends ReceiptPrinter2 {

    private final PaymentSettlement settlement;

    private SettlementRenderer(Context context, POSPrinterSetting setting,
                               PaymentSettlement settlement) {

        super(context, setting);
        this.settlement = settlement;
    }

    /** 对外入口：把参数打包成 Bitmap。 */
    public static Bitmap render(Context context, POSPrinterSetting setting,
                                PaymentSettlement settlement) {
        SettlementRenderer renderer = new SettlementRenderer(context, setting,
                settlement);
        return renderer.build();
    }

    /** 绘制汇总文本：batch 号 / 消费笔数 / 总金额 / 结算时间。 */
    @Override
    protected void drawBody() {
        // The separator is drawn half a line above the new baseline, between the title and the
        // first detail line.
        yPos += lineHeight;
        canvas.drawLine(
                leftX, yPos - lineHeight / 2 + 2, rightX, yPos - lineHeight / 2 + 2, linePaint);
        String batchNum = context.getString(R.string.lbBatchNum) + ": " +
                settlement.getBatchNum();
        yPos += lineHeight;
        canvas.drawText(batchNum, leftX, yPos, leftTextPaint);

        String numTansx = context.getString(R.string.rpCount) + ": " +
                String.valueOf(settlement.getNumTrans());
        yPos += lineHeight;
        canvas.drawText(numTansx, leftX, yPos, leftTextPaint);

        // The amount is formatted with the company currency settings captured in the base
        // constructor.
        String amount = context.getString(R.string.lbAmountM) + " " + amountFormat.format2(
                settlement.getTotalAmt());
        yPos += lineHeight;
        canvas.drawText(amount, leftX, yPos, leftTextPaint);

        String orderTime = context.getString(R.string.lbPrintOrderTimeM) + " " +
                DateFormatter.formatDateTime(settlement.getSettlementTime(),
                        dateFormat, timeFormat);
        yPos += lineHeight;
        canvas.drawText(orderTime, leftX, yPos, leftTextPaint);
    }

    /** 底部尾部。 */
    @Override
    protected void advanceFooter() {
        // One extra line keeps the end mark drawn by finish below the last detail line, ahead of
        // the bottom margin.
        yPos += lineHeight;
        yPos += marginBottom;
    }

    /** 顶部：标题。 */
    @Override
    protected void drawHeader() {
        // The title baseline is placed at the top margin and drawn with centerTextPaint's initial
        // size of fontSize + 4.
        yPos += marginTop;
        canvas.drawText("*** " + context.getString(R.string.lbSettlement) + " ***",
                centerX, yPos, centerTextPaint);

    }
}
