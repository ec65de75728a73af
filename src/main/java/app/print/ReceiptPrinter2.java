/*
 * Provides the shared layout state and drawing helpers for receipt bitmaps drawn by subclasses.
 * The constructor derives pixel geometry from the printer setting (margins times 8, left, right
 * and centre x positions, line height), builds the gray-filtered paints, and reads currency and
 * date formats from the company and preferences. build is the fixed pipeline: prepareCanvas
 * allocates a white bitmap, the subclass's drawHeader, drawBody and advanceFooter draw while
 * moving the shared yPos cursor, and finish marks the end and crops the bitmap to yPos.
 * buildItemDisplays and buildModifierDisplays turn order items into preformatted text rows;
 * measureColumns and buildLayout size and wrap that text.
 */
package app.print;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderItemDisplay;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderModifierDisplay;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import app.pos.MoneyMath;
import app.util.NumberFormatter;
import app.util.NumberFormatter2;
import app.util2.DeviceStats;
import model.PosHelper;
import model.PosPreferences;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;

/**
 * 小票打印的基类
 *
 */
abstract class ReceiptPrinter2 {
    /**
     * Static, so each construction overwrites it with the zero width at that instance's font size
     * and all instances share the last value.
     */
    static int zeroWidth;

    /**
     * Canvas heights in pixels: the first for the low-memory case in prepareCanvas, the second
     * otherwise.
     */
    private final int[] pageHeights = {3000, 10000};

    Bitmap.Config bitmapConfig;
    Canvas canvas;

    Bitmap bitmap;
    /**
     * Defaults to RECEIPT; a subclass that sets ORDER must do so before calling buildItemDisplays
     * for it to take effect there.
     */
    ReceiptKind mode = ReceiptKind.RECEIPT;
    int bitmapWidth;
    final int configuredHeight;
    final int fontSize;
    final int marginTop;
    final int marginBottom;
    private final int marginLeft;
    final int marginRight;
    // 纸张可用宽度 bitmapWidth - marginLeft - marginRight
    int contentWidth;
    // 左X坐标 = marginLeft
    int leftX;
    // 右X坐标 = bitmapWidth - marginRight
    final int rightX;
    // 中心X坐标 = contentWidth / 2 + marginLeft
    final int centerX;
    // 纸张高度
    private int outputHeight;

    final int lineHeight;
    /**
     * Shared vertical cursor in pixels, used as the text baseline by drawText calls; it starts at
     * 0 and finish uses it as the cropped output height.
     */
    int yPos;
    final int lineGap;

    final ColorMatrixColorFilter grayFilter;
    final ColorFilter colorFilter;

    final Paint linePaint;
    final Paint borderPaint;
    final Paint leftTextPaint;
    final Paint centerTextPaint;
    final Paint rightTextPaint;
    final TextPaint textPaint;
    final Context context;
    final POSApp app;
    final Company company;
    final POSPrinterSetting setting;
    private final String currencySign;
    private final int decimalPlaces;
    private final int currencyPosition;
    final PosPreferences prefs;
    final String dateFormat;
    final String timeFormat;
    final NumberFormatter amountFormat;
    final Resources resources;
    final int digitWidth;

    ReceiptPrinter2(Context context, POSPrinterSetting printerSetting) {
        this.context = context;
        this.resources = context.getResources();


        setting = printerSetting;
        bitmapWidth = printerSetting.getBitmapWidth();
        configuredHeight = printerSetting.getBitmapHeight();
        fontSize = printerSetting.getFontSize();

        // Margins multiplied by 8
        marginTop = printerSetting.getMarginTop() * 8;
        marginBottom = printerSetting.getMarginBottom() * 8;
        marginLeft = printerSetting.getMarginLeft() * 8;
        marginRight = printerSetting.getMarginRight() * 8;

        // Widths below 48 pixels are raised to 48 before the content width is derived.
        if (bitmapWidth < 48) {
            bitmapWidth = 48;
        }

        // Available content width after left and right margins
        contentWidth = bitmapWidth - marginLeft - marginRight;
        // If the margins exceed the width, 38 pixels is used instead of a negative content width;
        // centerX then uses 38 while rightX is still computed from the margins.
        if (contentWidth < 0) {
            contentWidth = 38;
        }

        // Key horizontal positions
        leftX = marginLeft;
        rightX = bitmapWidth - marginRight;
        // Example: width 576 with setting margins 2 and 2 gives 16-pixel margins, contentWidth
        // 544, leftX 16, rightX 560 and centerX 288.
        centerX = contentWidth / 2 + marginLeft;
        // Line height and line gap are both six pixels more than the font size, e.g. 24 gives 30.
        lineHeight = fontSize + 6;
        lineGap = fontSize + 6;

        // Fonts
        Typeface base = Typeface.DEFAULT;
        Typeface normal = Typeface.create(base, Typeface.NORMAL);
        Typeface textNormal = Typeface.create(base, Typeface.NORMAL);


        // Gray filter
        ColorMatrix cm = new ColorMatrix();
        // Zero saturation makes each paint that uses grayFilter draw in grayscale.
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        colorFilter = new ColorFilter();

        linePaint = new Paint();
        linePaint.setARGB(255, 0, 0, 0);
        linePaint.setDither(true);
        // Separators are dashed with 12-pixel dashes and 4-pixel gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{12, 4}, 0));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTypeface(normal);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setColorFilter(grayFilter);


        borderPaint = new Paint();
        borderPaint.setARGB(255, 0, 0, 0);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setTypeface(normal);
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setColorFilter(grayFilter);


        leftTextPaint = new Paint();
        leftTextPaint.setFilterBitmap(true);
        leftTextPaint.setAntiAlias(true);
        leftTextPaint.setDither(true);
        leftTextPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        leftTextPaint.setShader(null);
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        leftTextPaint.setTextSize(fontSize);
        leftTextPaint.setTypeface(textNormal);
        leftTextPaint.setColorFilter(grayFilter);


        centerTextPaint = new Paint();
        centerTextPaint.setFilterBitmap(true);
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setDither(true);
        centerTextPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        centerTextPaint.setShader(null);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        // The centre paint starts 4 larger than the base size; subclasses resize it, and the new
        // size persists for later draws on the same instance.
        centerTextPaint.setTextSize(fontSize + 4);
        centerTextPaint.setTypeface(textNormal);
        centerTextPaint.setColorFilter(grayFilter);


        rightTextPaint = new Paint();
        rightTextPaint.setFilterBitmap(true);
        rightTextPaint.setAntiAlias(true);
        rightTextPaint.setDither(true);
        rightTextPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG);
        rightTextPaint.setShader(null);
        rightTextPaint.setTextAlign(Paint.Align.RIGHT);
        rightTextPaint.setTextSize(fontSize);
        rightTextPaint.setTypeface(textNormal);
        rightTextPaint.setColorFilter(grayFilter);

        // Copies the left paint's settings so wrapped layouts from buildLayout match the
        // left-aligned text.
        textPaint = new TextPaint(leftTextPaint);
        textPaint.setTypeface(textNormal);

        zeroWidth = (int) textPaint.measureText("0");
        app = POSApp.getInstance();
        company = app.getCompany();
        currencySign = company.getCurrencySign();
        decimalPlaces = company.getDecimalPlace();
        currencyPosition = company.getCurrencyPosition();
        prefs = new PosPreferences(context);
        dateFormat = prefs.getDateFormat();
        timeFormat = prefs.getTimeFormat();
        amountFormat = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(),
                company.getDecimalPlace());
        // Width of one digit at the base size, used by subclasses as a gap unit between columns.
        digitWidth = (int) rightTextPaint.measureText("0");

    }

    /**
     * 生成菜品的Modifier显示列表
     */
    private List<OrderModifierDisplay> buildModifierDisplays(OrderItem item) {
        List<OrderModifierDisplay> list = new ArrayList<>();
        List<OrderModifier> omList = item.getOrderModifiers();
        if (omList != null && !omList.isEmpty()) {
            for (OrderModifier orderMod : omList) {
                OrderModifierDisplay m = new OrderModifierDisplay();
                m.setName(orderMod.getModifierName());
                // The amount is unit price times quantity; the item status and modifier type below
                // decide whether it is replaced by "-" or prefixed with "-".
                String am = amountFormat.format2(orderMod.getPrice() * orderMod.getQty());
                // Status 1 items show "-" instead of an amount, matching the row built for them in
                // buildItemDisplays.
                if (item.getStatus() == 1) {
                    am = "-";
                } else if (item.getStatus() == 5) {
                    if (orderMod.getType() == 1) {
                        am = "-" + am;
                    }
                } else {
                    if (orderMod.getType() != 1 && orderMod.getPrice() != 0) {
                        am = "-" + am;
                    }
                }
                m.setAmount(am);
                list.add(m);
            }
        }
        return list;
    }

    /**
     * 计算金额/单价/数量列的最大宽度
     */
    int[] measureColumns(List<OrderItemDisplay> list, Paint paint, int fontSize,
                         int amountWidth, int priceWidth, int numWidth) {
        // Sets the paint's size as a side effect, leaving the caller's paint at fontSize. Each
        // width starts at the passed minimum; e.g. minimum 60 with amounts measuring 48 and 72
        // returns 72.
        paint.setTextSize(fontSize);
        for (OrderItemDisplay item : list) {
            float a = paint.measureText(item.getAmount());
            if (a > amountWidth) {
                amountWidth = (int) a;
            }
            float p = paint.measureText(item.getPrice());
            if (p > priceWidth) {
                priceWidth = (int) p;
            }
            float n = paint.measureText(item.getNum());
            if (n > numWidth) {
                numWidth = (int) n;
            }
        }
        return new int[]{amountWidth, priceWidth, numWidth};
    }

    /**
     * 整合成OrderItemDisplay
     * 根据打印设置决定是否显示单价/备注
     * 折扣菜单价改为折扣后单价
     */
    List<OrderItemDisplay> buildItemDisplays(List<OrderItem> items) {
        List<OrderItemDisplay> list = new ArrayList<>();
        // Index-based loop because i also supplies the sequence number.
        for (int i = 0; i < items.size(); i++) {
            OrderItem item = items.get(i);
            int status = item.getStatus();
            // 状态 1 为作废菜品
            if (status == 1 &&
                    !prefs.isPrintVoidOrderItem() &&
                    mode != ReceiptKind.ORDER) {
                // Status 1 rows are skipped unless the void-printing preference is on or mode is
                // ORDER.
                continue;
            }
            // Rows whose total price is zero are dropped unless the setting displays zero prices.
            if (PosHelper.getItemTotalPrice(item) != 0 || setting.isDisplayItemZeroPrice()) {
                OrderItemDisplay o = new OrderItemDisplay();
                String tag = "";
                String name = item.getItemName();
                if (item.getStatus() == 1) {
                    tag = name + "(" + context.getString(R.string.lbVoid) + ")";
                } else if (item.isGift()) {
                    tag = name + "(" + context.getString(R.string.lbGift) + ")";
                } else {
                    tag = name;
                }
                if (setting.isDisplaySequence()) {
                    // Numbering uses the position in the input list, so filtered rows leave gaps:
                    // dropping the second item prints 1. and then 3.
                    tag = (i + 1) + ". " + tag;
                }
                o.setName(tag);
                String remark = "";
                String amount = "";
                String num = "";
                String price = "";
                String discount = "";
                if (status == 1) {
                    o.setVoid(true);
                    // Void rows keep empty quantity, price and discount text and show "-" as the
                    // amount.
                    amount = "-";
                } else {
                    // 计算金额
                    double total;
                    if (item.getDiscountAmt() != 0) {
                        // Example: price 10, qty 3 and discount 6 give a total of 24 and a unit
                        // price of 24 / 3 = 8, so the printed unit price reflects the discount.
                        double totalBeforeDiscount = MoneyMath.subtract2(item.getPrice() * item.getQty(),
                                item.getDiscountAmt());
                        total = totalBeforeDiscount;
                        double unitPrice = MoneyMath.divideRatio(totalBeforeDiscount, item.getQty());
                        if (setting.isDisplaySinglePrice()) {
                            price = amountFormat.format2(unitPrice);
                        } else {
                            price = "";
                        }
                    } else {
                        total = item.getPrice() * item.getQty();
                        if (setting.isDisplaySinglePrice()) {
                            price = amountFormat.format2(item.getPrice());
                        } else {
                            price = "";
                        }
                    }
                    amount = amountFormat.format2(total);
                    num = NumberFormatter2.formatQty(item.getQty(), 2);
                    // The discount text is filled only when the item has a discount and the
                    // preference to show item discounts is on.
                    if (item.getDiscountAmt() != 0 && prefs.isShowItemDiscount()) {
                        discount = item.getDiscountName() + " (-" + amountFormat.format2(item.getDiscountAmt()) + ")";
                    }

                }
                if (setting.isDisplayKitchenNote()) {
                    // The remark is copied only when kitchen notes are displayed; otherwise it
                    // stays empty.
                    remark = item.getRemark();
                }

                o.setRemark(remark);
                o.setAmount(amount);
                o.setPrice(price);
                o.setNum(num);
                o.setDiscount(discount);
                o.setModifierList(buildModifierDisplays(item));
                list.add(o);
            }
        }
        return list;
    }

    enum ReceiptKind {
        ORDER,
        RECEIPT
    }

    /**
     * The canvas must exist before any draw step, and finish must run last because it crops to the
     * final yPos.
     */
    Bitmap build() {
        prepareCanvas();
        drawHeader();
        drawBody();
        advanceFooter();
        finish();
        return bitmap;
    }

    protected abstract void drawBody();

    protected abstract void advanceFooter();

    protected abstract void drawHeader();

    void prepareCanvas() {
        // 初始化bitmapConfig， 输出高度
        if (DeviceStats.getMemoryInfo(context)[1] < 0.7) {
            bitmapConfig = Bitmap.Config.RGB_565;
            outputHeight = pageHeights[0];
        } else {
            bitmapConfig = Bitmap.Config.RGB_565;
            outputHeight = pageHeights[1];
        }
        // A positive configured height overrides the chosen page height for label-format settings
        // and for print type 9.
        if (setting.isLabelFormat() && configuredHeight > 0) {
            outputHeight = configuredHeight;
        }
        if (setting.getPrintType() == 9 && configuredHeight > 0) {
            outputHeight = configuredHeight;
        }
        bitmap = Bitmap.createBitmap(bitmapWidth, outputHeight, bitmapConfig);
        canvas = new Canvas(bitmap);
        // Fills the page white so undrawn areas print blank.
        canvas.drawColor(Color.WHITE);
    }

    StaticLayout buildLayout(String str) {
        // Lines wrap at contentWidth using textPaint at whatever size it currently has, so callers
        // that enlarge it must restore it afterwards.
        String text = str;
        StaticLayout layout;
        // 使用Bidi类检测文本的基础方向（根据第一个强方向性字符决定）
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        boolean isRTL = bidi.getBaseLevel() != 0;
        if (isRTL) {
            // RTL文本使用StaticLayout的ALIGN_OPPOSITE来实现右对齐
            layout = new StaticLayout(text, textPaint, contentWidth,
                    Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0, true);
        } else {
            // LTR文本保持左对齐
            layout = new StaticLayout(text, textPaint, contentWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, true);
        }
        return layout;
    }

    void finish() {
        // A half-size dot is drawn at the final cursor position before cropping.
        centerTextPaint.setTextSize(fontSize / 2);
        canvas.drawText(".", centerX, yPos, centerTextPaint);
        if (setting.isLabelFormat() && configuredHeight > 0) {
            // Label formats with a configured height are cut to exactly that height, regardless of
            // how far drawing went.
            yPos = configuredHeight;
        }

        // Crops to yPos when the content ends above the page bottom; when yPos reaches or passes
        // outputHeight the full page is returned and anything drawn lower is lost.
        if (yPos < outputHeight) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, yPos);
        }
    }
}
