/*
 * Renders a sales order as a receipt bitmap in three drawing passes, header, body and footer, each
 * overriding a hook of ReceiptPrinter2 and writing at and advancing the shared vertical cursor
 * yPos on the inherited canvas. The constructor does all the measuring first: it may merge order
 * lines, builds the display rows, loads the logo and bottom image files, and sizes the price,
 * amount and quantity columns so every pass lines up against them. The static print method creates
 * one printer per call and returns whatever build() produces. Text sizes on the shared paints are
 * changed and reset inside each pass, so a pass must not rely on sizes left by another.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderItemDisplay;
import com.dormevo.pos.bean.OrderModifierDisplay;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.retail.pos.server.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.core.CrashReporter;
import app.core.DateFormatter;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.pos.OrderItemUtils;
import app.util.NumberFormatter2;
import app.util2.FileUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Receipt renderer for one order; its state is set once in the constructor and only the cursor,
 * paints and barcode image change while drawing.
 */
public class OrderReceiptPrinter extends ReceiptPrinter2 {

    /**
     * Source of every total, tax, status and customer field read while drawing; orderPayments
     * below is taken from it.
     */
    final Order order;
    private final Customer customer;
    private final List<MemberType> memberTypes;
    private final List<OrderItem> orderItems;
    /**
     * Payments listed one per row in drawBody when the order is not flagged as print-receipt, and
     * also the input for the card digits string and the amount-due check.
     */
    final List<OrderPayment> orderPayments;
    private final String header;
    private final String footer;
    /**
     * Chooses where taxes appear: when false, nonzero tax1 to tax3 are added as rows above the
     * total; when true, they are shown after the payments as tax already included.
     */
    final boolean itemPriceIncludeTax;

    // for alignment
    final OrderItemDisplay headerDisplay;
    /**
     * Pixel width of the widest price text; with digitWidth it fixes where the price column and,
     * through it, the quantity column sit from the right margin.
     */
    int priceColumnWidth;
    private int amountColumnWidth;
    /**
     * Pixel width of the widest quantity text, used to shift item names right when quantity is
     * printed before the name and to narrow the name area otherwise.
     */
    int qtyColumnWidth;
    /**
     * Distance a separator line is drawn above the current baseline; with lineHeight 30 it is 30 /
     * 2 + 2 = 17 pixels.
     */
    final int separatorOffset;

    /**
     * Null when no logo name is configured, the file is absent or BitmapFactory cannot decode it;
     * drawHeader skips the logo in each of these cases.
     */
    private Bitmap logoBitmap;
    private Bitmap bottomImageBitmap;
    /**
     * When true, the footer adds the reprint label after any void, refund, transfer or combine
     * remark.
     */
    private final boolean reprint;
    /**
     * Created lazily in advanceFooter; stays null when barcodes are off, the invoice number is
     * empty or encoding fails, and then no barcode space is used.
     */
    private Bitmap barcodeBitmap = null;
    /**
     * Last four digits of each online payment joined with ", ", for example "A, B" for two
     * payments; stays null when there are none.
     */
    private String cardLast4s;
    /**
     * Display rows built from orderItems after any merging, so quantities and names here match the
     * counts printed under the list.
     */
    final List<OrderItemDisplay> itemDisplays;

    /**
     * Reads the order, settings and preferences, then precomputes everything whose size the
     * drawing passes need; nothing is drawn here.
     */
    OrderReceiptPrinter(Context context, Order order,
                        List<OrderItem> orderItems,
                        POSPrinterSetting setting, boolean reprint) {
        super(context, setting);
        this.order = order;
        this.customer = order.getCustomer();
        this.orderPayments = order.getOrderPayments();
        this.reprint = reprint;
        this.mode = ReceiptKind.RECEIPT;
        memberTypes = app.getMemberTypes();
        // Depends on lineHeight from the base class, so it must come after the super call.
        separatorOffset = lineHeight / 2 + 2;
        // With the combine preference on, lines are merged by
        // OrderItemUtils.mergeItemsWithoutRemark before anything else uses them, so counts, totals
        // and display rows all see the merged list.
        if (prefs.isCombineReceiptItem()) {
            this.orderItems = OrderItemUtils.mergeItemsWithoutRemark(orderItems);
        } else {
            this.orderItems = orderItems;
        }

        header = setting.getHeader();
        footer = setting.getFooter();
        itemPriceIncludeTax = company.isItemPriceIncludeTax();

        // Image files are resolved relative to the app's private files directory; a configured
        // name whose file is missing silently leaves the bitmap null.
        if (!TextUtils.isEmpty(setting.getLogoName())) {
            String path = context.getFilesDir() + "/" + setting.getLogoName();
            if (FileUtil.exists(path)) {
                logoBitmap = BitmapFactory.decodeFile(path);
            }
        }

        if (!TextUtils.isEmpty(setting.getBottomImageName())) {
            String path = context.getFilesDir() + "/" + setting.getBottomImageName();
            if (FileUtil.exists(path)) {
                bottomImageBitmap = BitmapFactory.decodeFile(path);
            }
        }

        // item display list
        itemDisplays = buildItemDisplays(this.orderItems);

        //<editor-fold desc="get card last4s">
        List<OrderPayment> list = OrderItemUtils.filterOnlinePayments(orderPayments);
        // Builds the joined string by assigning on the first payment and appending ", " plus
        // digits after it; an empty list leaves the field null rather than empty.
        for (int i = 0; i < list.size(); i++) {
            OrderPayment orderPayment = list.get(i);
            if (i == 0) {
                cardLast4s = orderPayment.getAcntLast4();
            } else {
                cardLast4s += ", " + orderPayment.getAcntLast4();
            }
        }
        //</editor-fold>

        // This is just for display
        headerDisplay = new OrderItemDisplay();
        // The header row reuses the item row type so its labels can be measured by the same
        // measureColumns call as the real items.
        headerDisplay.setName(resources.getString(R.string.lbReceiptPrintItemName));
        headerDisplay.setAmount(resources.getString(R.string.lbReceiptPrintItemAmount));
        headerDisplay.setNum(resources.getString(R.string.lbQty));
        headerDisplay.setPrice(resources.getString(R.string.lbReceiptPrintItemPrice));

        // create header item list and item list
        // calculate max width for header/item number columns
        List<OrderItemDisplay> headerItemList = new ArrayList<>();
        // One-element list so the header labels are measured alone before the items.
        headerItemList.add(headerDisplay);

        // Starting widths handed to measureColumns; its results replace them, read back in price,
        // amount, quantity order.
        priceColumnWidth = 60;
        amountColumnWidth = 5;
        qtyColumnWidth = 10;
        // First pass measures only the header labels; the item pass below starts from these
        // results, so the final widths cover both the labels and every item value.
        int[] columnWidths = measureColumns(headerItemList, rightTextPaint, fontSize,
                priceColumnWidth, amountColumnWidth, qtyColumnWidth);
        priceColumnWidth = columnWidths[0];
        amountColumnWidth = columnWidths[1];
        // width for Qty
        qtyColumnWidth = columnWidths[2];


        // <editor-fold desc="calculate column width for item display list">
        columnWidths = measureColumns(itemDisplays, rightTextPaint, fontSize,
                priceColumnWidth, amountColumnWidth, qtyColumnWidth);
        // reset column width
        priceColumnWidth = columnWidths[0];
        amountColumnWidth = columnWidths[1];
        qtyColumnWidth = columnWidths[2];
        //</editor-fold>
    }

    /**
     * Encodes data as a CODE_128 barcode and converts the ZXing bit matrix into a black-on-white
     * bitmap; returns null for null data or content the writer rejects.
     */
    static Bitmap createBarcodeBitmap(String data, int bmWidth, int bmHeight)
            throws WriterException {
        // Null input yields no image instead of an exception, and advanceFooter then draws
        // nothing.
        if(data == null) {
            return null;
        }

        // A character set hint is added only when some character needs it; otherwise hints stay
        // null and the writer uses its defaults.
        String encoding = getEncodingHint(data);
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // ZXing throws IllegalArgumentException for content CODE_128 cannot encode; that is
            // logged and turned into a null image, while WriterException still propagates to the
            // caller.
            result = writer.encode(data, BarcodeFormat.CODE_128, bmWidth, bmHeight, hints);
        } catch (IllegalArgumentException iae) {
            CrashReporter.logException(iae);
            return null;
        }
        // Sizes come from the returned matrix, not from bmWidth and bmHeight, since the writer may
        // produce a matrix of a different size than requested.
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major pixel buffer: pixel (x, y) lands at y * width + x, so for a 300-wide matrix,
        // (5, 2) is index 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // RGB_565 suffices because only pure black and white are written.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Single entry point: builds a printer for one order and returns the rendered bitmap from the
     * base class build().
     */
    public static Bitmap print(Context mContext, Order order,
                               List<OrderItem> orderItems,
                               POSPrinterSetting posPrinterSetting, boolean reprint) {
        OrderReceiptPrinter orderReceiptPrinter =
                new OrderReceiptPrinter(mContext, order, orderItems,
                        posPrinterSetting, reprint);
        return orderReceiptPrinter.build();
    }

    /**
     * Scans every character and returns "UTF-8" as soon as one lies above 0xFF, for example a
     * character 0x4E2D; text within Latin-1, or empty text, returns null.
     */
    private static String getEncodingHint(CharSequence content) {
        for (int i = 0; i < content.length(); i++) {
            // 0xFF is the top of Latin-1, the range that needs no explicit character set here.
            if (content.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Draws the item table, the quantity summary and totals, the payments or gratuity, and the
     * tax-included section, moving yPos down after each row.
     */
    @Override
    protected void drawBody() {

        boolean printName;
        // Both side paints are reset to the base size because an earlier pass or build may have
        // left them enlarged.
        rightTextPaint.setTextSize(fontSize);
        leftTextPaint.setTextSize(fontSize);

        // header
        yPos += lineHeight + lineHeight / 2;
        // When quantity prints before the name, names start one quantity column plus a digit gap
        // to the right so both fit on the same row.
        int nameMargin = 0;
        if (setting.isDisplayItemQty() && setting.isDisplayQtyBeforeItem()) {
            nameMargin = nameMargin + qtyColumnWidth + digitWidth;
        }
        canvas.drawText(headerDisplay.getName(), leftX + nameMargin, yPos, leftTextPaint);
        canvas.drawText(headerDisplay.getAmount(), rightX, yPos, rightTextPaint);
        int nameWidth;
        int priceXPos = 0;
        // column positions
        int qtyXPos;
        // Column positions are counted leftward from the right margin. Example: bitmapWidth 576,
        // marginRight 10, priceColumnWidth 80, digitWidth 12 gives priceXPos 474; with
        // amountColumnWidth 60 the quantity column ends at 474 - 60 - 12 = 402.
        if (setting.isDisplaySinglePrice()) {
            priceXPos = bitmapWidth - marginRight - priceColumnWidth
                    - digitWidth;
            canvas.drawText(headerDisplay.getPrice(), priceXPos, yPos,
                    rightTextPaint);

            qtyXPos = bitmapWidth - marginRight - priceColumnWidth - digitWidth
                    - amountColumnWidth - digitWidth;

            // The name area is the content width minus every numeric column and its gap; with
            // contentWidth 556 and the numbers above it is 556 - 80 - 12 - 60 - 12 = 392.
            nameWidth = contentWidth - priceColumnWidth - digitWidth - amountColumnWidth - digitWidth;
        } else {
            // Without a separate unit price, the quantity column takes the slot the price column
            // would use and priceXPos stays 0.
            qtyXPos = bitmapWidth - marginRight - priceColumnWidth
                    - digitWidth;

            nameWidth = contentWidth - priceColumnWidth - digitWidth;
        }
        // Qty (w|o) Name
        if (setting.isDisplayItemQty()) {
            // Quantity columns take space from names in both placements: before the name through
            // nameMargin, after it through qtyXPos.
            nameWidth = nameWidth - qtyColumnWidth - digitWidth;
            if (setting.isDisplayQtyBeforeItem()) {
                canvas.drawText(headerDisplay.getNum(), leftX, yPos, leftTextPaint);
            } else {
                canvas.drawText(headerDisplay.getNum(), qtyXPos, yPos, rightTextPaint);
            }
        }

        yPos += lineHeight;
        // Rule under the header row, drawn separatorOffset above the new baseline so it sits
        // between the two text lines.
        canvas.drawLine(leftX, yPos - separatorOffset, rightX,
                yPos - separatorOffset, linePaint);

        // items
        for (OrderItemDisplay orderItemDisplay : itemDisplays) {

            textPaint.setTextSize(fontSize);
            // Marks names wider than the name area; such names are followed by an extra line of
            // space so the numbers drawn below do not overlap the wrapped text.
            if (textPaint.measureText(orderItemDisplay.getName()) > nameWidth) {
                printName = true;
            } else {
                printName = false;
            }

            // item name
            canvas.save();
            // The name is laid out with buildLayout and drawn with its top at the current yPos,
            // translated by nameMargin; save and restore undo the translation for the rows that
            // follow.
            StaticLayout layoutName = buildLayout(orderItemDisplay.getName());
            canvas.translate(leftX + nameMargin, yPos);
            layoutName.draw(canvas);
            canvas.restore();

            // add y position
            if (printName && !orderItemDisplay.isVoid()) {
                // Long, non-void names advance past all wrapped lines plus one more and a quarter
                // line; with fontSize 24, a two-line layout and lineHeight 30 that is 24 * 3 + 7 =
                // 79 pixels. Other names advance 24 per line, so the numbers share the last name
                // line's baseline.
                yPos = yPos + fontSize * (layoutName.getLineCount() + 1) + lineHeight / 4;
            } else {
                yPos += fontSize * layoutName.getLineCount();
            }
            // item amount
            canvas.drawText(orderItemDisplay.getAmount(), rightX, yPos, rightTextPaint);

            // item price
            canvas.drawText(orderItemDisplay.getPrice(), priceXPos, yPos, rightTextPaint);

            // Qty (w|o) Name
            if (setting.isDisplayItemQty()) {
                if (setting.isDisplayQtyBeforeItem()) {
                    canvas.drawText(orderItemDisplay.getNum(), leftX, yPos,
                            leftTextPaint);
                } else {
                    canvas.drawText(orderItemDisplay.getNum(), qtyXPos, yPos,
                            rightTextPaint);
                }
            }


            // item remark layout
            if (!TextUtils.isEmpty(orderItemDisplay.getRemark())) {
                // Remarks are indented 16 pixels beyond the name and advance by lineGap per line,
                // a different step from the modifiers and discount below, which use lineHeight.
                canvas.save();
                StaticLayout layoutRemark = buildLayout(orderItemDisplay.getRemark());
                canvas.translate(leftX + nameMargin + 16, yPos);
                layoutRemark.draw(canvas);
                canvas.restore();
                yPos = yPos + lineGap * layoutRemark.getLineCount();
            }


            //item modifier layout
            for (OrderModifierDisplay orderItemModifier : orderItemDisplay.getModifierList()) {
                // Each modifier is laid out indented like the remark, and the cursor moves past it
                // before its amount is drawn, so the amount sits on the baseline just under the
                // modifier text.
                StaticLayout layoutModifier = buildLayout(orderItemModifier.getName());
                canvas.save();
                canvas.translate(leftX + nameMargin + 16, yPos);
                layoutModifier.draw(canvas);
                canvas.restore();
                yPos = yPos + lineHeight * layoutModifier.getLineCount();

                // modifier amount text
                canvas.drawText(orderItemModifier.getAmount(), rightX, yPos, rightTextPaint);

            }
            //add item discount display
            String itemDiscountDsp = orderItemDisplay.getDiscount();
            // Item discount text is drawn indented under the item and advances one lineHeight per
            // wrapped line; an empty discount draws nothing.
            if (!TextUtils.isEmpty(itemDiscountDsp)) {
                StaticLayout itemDiscountLayout = buildLayout(itemDiscountDsp);
                canvas.save();
                canvas.translate(leftX + nameMargin + 16, yPos);
                itemDiscountLayout.draw(canvas);
                canvas.restore();
                yPos = yPos + lineHeight * itemDiscountLayout.getLineCount();
            }

            // A third of the font size is left between items.
            yPos += fontSize / 3;

        }

        // after item list
        yPos += lineHeight;
        // Rule under the last item; with no items it sits one line under the header rule.
        canvas.drawLine(leftX, yPos - separatorOffset, rightX,
                yPos - separatorOffset, linePaint);

        // add subtotal, tax, total
        leftTextPaint.setTextSize(fontSize);    //set  to default value
        // Qty section
        int leftSecHeight = yPos;
        // Label widths are measured once so the count and quantity values can share one left edge.
        int itemNumWidth = (int) leftTextPaint.measureText(resources
                .getString(R.string.lbPrinterItemNum));
        int itemQtyWidth = (int) leftTextPaint.measureText(resources
                .getString(R.string.lbPrinterItemQty));
        int maxLenText = 0;
        // When both summary lines print, maxLenText starts at the wider label, so both numbers
        // align; with only one line it grows to that label's width.
        if (setting.isDisplayItemQty() && setting.isDisplayTotalQty()) {
            maxLenText = Math.max(itemNumWidth, itemQtyWidth);
        }
        // The count shown is of active items via countActiveItems, printed with no decimals, while
        // the total quantity below uses two decimal places.
        if (setting.isDisplayItemQty()) {
            leftSecHeight += lineHeight;
            String itemNum = resources.getString(R.string.lbPrinterItemNum);
            canvas.drawText(itemNum, leftX, leftSecHeight, leftTextPaint);

            maxLenText = Math.max(itemNumWidth, maxLenText);
            String num = NumberFormatter2.formatNumber(
                    OrderItemUtils.countActiveItems(orderItems), 0);
            // Values start half a digit width past the widest label.
            canvas.drawText(num, leftX + maxLenText + digitWidth / 2, leftSecHeight,
                    leftTextPaint);
        }
        // This left column moves its own cursor, leftSecHeight, from the same start as the totals
        // on the right, so the two columns print side by side.
        if (setting.isDisplayTotalQty()) {
            leftSecHeight += lineHeight;
            String itemQty = resources.getString(R.string.lbPrinterItemQty);
            canvas.drawText(itemQty, leftX, leftSecHeight, leftTextPaint);

            maxLenText = Math.max(itemQtyWidth, maxLenText);
            String qty = NumberFormatter2.formatNumber(OrderItemUtils.sumQuantity(
                    orderItems), 2);

            canvas.drawText(qty, leftX + maxLenText + digitWidth / 2, leftSecHeight,
                    leftTextPaint);
        }

        // Total section
        yPos += lineHeight;
        // Total labels end a price column plus the width of "00" left of the right margin; with
        // the numbers above and "00" 24 wide, that is 576 - 10 - 80 - 24 = 462.
        priceXPos = bitmapWidth - marginRight - priceColumnWidth - (int) rightTextPaint.measureText("00");
        // Kept because priceXPos is recomputed for the grand total row, while the payment gratuity
        // rows reuse this subtotal position.
        int subTotalXPos = priceXPos;
        canvas.drawText(resources.getString(R.string.lbSubTotalM), priceXPos, yPos,
                rightTextPaint);
        canvas.drawText(amountFormat.format(order.getSubTotal()), rightX, yPos,
                rightTextPaint);

        //draw discount info
        if(order.getDiscountAmt() !=0) {
            // A nonzero discount prints as a negative amount, so a discount of 5.00 shows as -5.00
            // under the subtotal.
            yPos += lineHeight;
            // The discount reason is used as the label when present, falling back to the generic
            // discount label.
            String discountNote = order.getDiscountReason();
            if(TextUtils.isEmpty(order.getDiscountReason())) {
                discountNote = resources.getString(R.string.lbDiscount);
            }
            // Every label goes through the semicolon resource as a format pattern, so its
            // formatting is the same for each total row.
            discountNote = String.format(resources.getString(R.string.semicolon), discountNote);
            canvas.drawText(discountNote, priceXPos, yPos, rightTextPaint);
            canvas.drawText(amountFormat.format(-order.getDiscountAmt()), rightX, yPos,
                    rightTextPaint);
        }

        // Service, delivery, tax, rounding and minimum charge rows each print only when their
        // amount is nonzero, so a zero entry leaves no blank line.
        if (order.getServiceAmt() != 0) {
            yPos += lineHeight;
            String serviceFeeName = String.format(resources.getString
                    (R.string.semicolon), order.getServiceFeeName());
            canvas.drawText(serviceFeeName, priceXPos, yPos,
                    rightTextPaint);
            String serviceAmt = amountFormat.format(order.getServiceAmt());
            canvas.drawText(serviceAmt, rightX, yPos, rightTextPaint);
        }

        if (order.getDeliveryFee() != 0) {
            yPos += lineHeight;
            String dispDeliveryFee = resources.getString(R.string.lbDeliveryFeeM);
            canvas.drawText(dispDeliveryFee, priceXPos, yPos,
                    rightTextPaint);
            String serviceAmt = amountFormat.format(order.getDeliveryFee());
            canvas.drawText(serviceAmt, rightX, yPos, rightTextPaint);
        }

        // tax1
        if (!itemPriceIncludeTax && order.getTax1Amt() != 0) {
            // Taxes are listed here only when item prices exclude tax; included taxes print later.
            yPos += lineHeight;
            canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax1Name()),
                    priceXPos, yPos, rightTextPaint);
            canvas.drawText(amountFormat.format(order.getTax1Amt()), rightX, yPos,
                    rightTextPaint);
        }

        // tax2
        if (!itemPriceIncludeTax && order.getTax2Amt() != 0) {
            yPos += lineHeight;
            canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax2Name()),
                    priceXPos, yPos, rightTextPaint);
            canvas.drawText(amountFormat.format(order.getTax2Amt()), rightX, yPos,
                    rightTextPaint);
        }

        // tax3
        if (!itemPriceIncludeTax && order.getTax3Amt() != 0) {
            yPos += lineHeight;
            canvas.drawText(String.format(resources.getString(R.string.semicolon), order.getTax3Name()),
                    priceXPos, yPos, rightTextPaint);
            canvas.drawText(amountFormat.format(order.getTax3Amt()), rightX, yPos,
                    rightTextPaint);
        }

        //draw rounding
        if (order.getRounding() != 0) {
            // Rounding can be negative and prints with its own sign.
            yPos += lineHeight;
            String roundText = resources.getString(R.string.lbRoundingM);
            canvas.drawText(roundText, priceXPos, yPos, rightTextPaint);
            String roundAmt = amountFormat.format(order.getRounding());
            canvas.drawText(roundAmt, rightX, yPos, rightTextPaint);
        }

        //minimum charge
        if (order.getMinimumCharge() != 0) {
            yPos += lineHeight;
            String miniChargeText = resources.getString(R.string.lbMinimumChargeM);
            canvas.drawText(miniChargeText, priceXPos, yPos, rightTextPaint);
            String miniChargeAmt = amountFormat.format(order.getMinimumCharge());
            canvas.drawText(miniChargeAmt, rightX, yPos, rightTextPaint);
        }

        // If the left summary column ran longer than the totals, the cursor jumps to its bottom so
        // the total line clears both columns.
        if (yPos < leftSecHeight) {
            yPos = leftSecHeight;
        }

        // total
        yPos += lineHeight;
        // The grand total uses a font 10 larger; both paints stay enlarged until the resets
        // further down.
        rightTextPaint.setTextSize(fontSize + 10);
        leftTextPaint.setTextSize(fontSize + 10);
        String amt = amountFormat.format(order.getAmount());
        String total = resources.getString(R.string.lbTotalM);
        // The rule over the total spans the label, a three-digit gap and the amount, measured at
        // the larger size, so it matches the total text's width.
        int totalWidth = (int) rightTextPaint.measureText(total +
                "000" + amt);
        priceXPos = bitmapWidth - marginRight - totalWidth;
        canvas.drawLine(priceXPos, yPos - lineHeight / 2, rightX,
                yPos - lineHeight / 2, linePaint);
        yPos += lineHeight;
        // The label is placed the width of the amount plus "000" left of the margin, leaving that
        // gap between label and amount at any amount length.
        priceXPos = bitmapWidth - marginRight - (int) rightTextPaint.measureText
                (amt + "000");
        canvas.drawText(resources.getString(R.string.lbTotalM), priceXPos, yPos,
                rightTextPaint);
        canvas.drawText(amt, rightX, yPos, rightTextPaint);

        // payment item
        if (order.isPrintReceipt()) {
            //original receipt does not print payments
            if(order.getGratuityAmount() != 0) {
                // Gratuity is printed only when nonzero; its name falls back to the generic
                // gratuity label and any note follows on its own line.
                yPos += lineHeight;
                String gratuityNote = order.getGratuityName();
                if(TextUtils.isEmpty(gratuityNote)) {
                    gratuityNote = resources.getString(R.string.lbGratuity);
                }
                canvas.drawText(String.format(resources.getString(R.string.semicolon), gratuityNote), priceXPos, yPos, rightTextPaint);
                String noteAmt = amountFormat.format(order.getGratuityAmount());
                canvas.drawText(noteAmt, rightX, yPos, rightTextPaint);

                // tip note remark
                String tipRemark = order.getGratuityNote();
                if (!TextUtils.isEmpty(tipRemark)) {
                    yPos += lineHeight;
                    canvas.drawText(tipRemark, priceXPos, yPos, rightTextPaint);
                }
            }
        } else {
            // One row per payment, spaced a quarter line apart, each optionally followed by its
            // gratuity and a change row.
            for (OrderPayment orderPayment : orderPayments) {
                yPos += lineHeight + lineHeight / 4;
                canvas.drawText(String.format(resources.getString(R.string.semicolon), orderPayment.getPaymentMethodName()),
                        priceXPos, yPos, rightTextPaint);
                String payAmt = amountFormat.format(orderPayment.getPaidAmt());
                canvas.drawText(payAmt, rightX, yPos, rightTextPaint);

                // Per-payment gratuity rows are aligned to subTotalXPos rather than the total-row
                // priceXPos.
                if (orderPayment.getGratuityAmount() != 0) {
                    yPos += lineHeight;
                    String gratuityNote = orderPayment.getGratuityName();
                    if(TextUtils.isEmpty(gratuityNote)) {
                        gratuityNote = resources.getString(R.string.lbGratuity);
                    }
                    canvas.drawText(String.format(resources.getString(R.string.semicolon), gratuityNote), subTotalXPos, yPos, rightTextPaint);
                    String noteAmt = amountFormat.format(orderPayment.getGratuityAmount());
                    canvas.drawText(noteAmt, rightX, yPos, rightTextPaint);

                    // tip note remark
                    String tipRemark = orderPayment.getGratuityNote();
                    if (!TextUtils.isEmpty(tipRemark)) {
                        yPos += lineHeight;
                        canvas.drawText(tipRemark, subTotalXPos, yPos, rightTextPaint);
                    }

                }

                // Change is shown only when nonzero, again a quarter line below the previous row.
                if (orderPayment.getChangeAmt() != 0) {
                    yPos += lineHeight + lineHeight / 4;
                    canvas.drawText(resources.getString(R.string.lbChangeM), priceXPos, yPos,
                            rightTextPaint);
                    String changeAmt = amountFormat.format(orderPayment.getChangeAmt());
                    canvas.drawText(changeAmt, rightX, yPos, rightTextPaint);
                }
            }

            // status 2: voided order
            if (order.getStatus() != 2) {
                // Amount due is order amount minus the sum of payments: 50.00 with 30.00 paid
                // prints 20.00, while a fully paid or overpaid order gives zero or less and
                // nothing prints.
                double totalPaid = OrderCalculator.totalPaid(orderPayments);
                double dueAmt = MoneyMath.subtract2(order.getAmount(), totalPaid);
                // Only orders with status other than 2 get this check, and the row is drawn in a
                // font 6 larger than the base.
                if (dueAmt > 0) {
                    rightTextPaint.setTextSize(fontSize + 6);
                    yPos += lineHeight + lineHeight / 4;
                    canvas.drawText(resources.getString(R.string.lbAmountDue), priceXPos, yPos, rightTextPaint);
                    canvas.drawText(amountFormat.format(dueAmt), rightX, yPos, rightTextPaint);
                }
            }

            // Restores the base size after the enlarged total and amount-due rows so later rows
            // are not drawn large.
            rightTextPaint.setTextSize(fontSize);   //reset the value
            leftTextPaint.setTextSize(fontSize);

            // add gift card balance if have
            if (!order.getGiftCardLogs().isEmpty()) {
                // remaining amount in the gift card
                yPos += lineHeight + lineHeight / 4;
                // When the order has gift card logs, only the balance of the first log is printed.
                String giftCardPayment = String.format(
                        resources.getString(R.string.semicolon),
                        resources.getString(R.string.lbGiftCardBalancePayment));
                canvas.drawText(giftCardPayment, priceXPos, yPos,
                        rightTextPaint);
                String leftover = amountFormat.format(order.getGiftCardLogs().get(0).getBalance());
                canvas.drawText(leftover, rightX, yPos, rightTextPaint);
            }
        }


        // Reset again because the print-receipt branch skips the earlier reset and leaves the
        // paints at the total size.
        rightTextPaint.setTextSize(fontSize);   //reset all text size
        leftTextPaint.setTextSize(fontSize);
        //add tax include if any
        if (!prefs.isEuReceipt()) {
            // Non-EU layout: each nonzero included tax gets one line, labelled via the include
            // message, after a two-line gap.
            if (itemPriceIncludeTax && order.getTax1Amt() != 0) {
                yPos = yPos + lineHeight + lineHeight;
                String taxName1 = String.format(resources.getString(R.string.msgReceiptTaxInclude), order.getTax1Name());
                String printTaxName1 = String.format(resources.getString(R.string.semicolon), taxName1);
                canvas.drawText(printTaxName1, leftX, yPos, leftTextPaint);

                String taxAmt = amountFormat.format(order.getTax1Amt());
                canvas.drawText(taxAmt, rightX, yPos, rightTextPaint);
            }
            if (itemPriceIncludeTax && order.getTax2Amt() != 0) {
                yPos += lineHeight;
                String taxName2 = String.format(resources.getString(R.string.msgReceiptTaxInclude), order.getTax2Name());
                String printTaxName2 = String.format(resources.getString(R.string.semicolon), taxName2);
                canvas.drawText(printTaxName2, leftX, yPos, leftTextPaint);

                String taxAmt = amountFormat.format(order.getTax2Amt());
                canvas.drawText(taxAmt, rightX, yPos, rightTextPaint);
            }
            if (itemPriceIncludeTax && order.getTax3Amt() != 0) {
                yPos += lineHeight;
                String taxName3 = String.format(resources.getString(R.string.msgReceiptTaxInclude), order.getTax3Name());
                String printTaxName3 = String.format(resources.getString(R.string.semicolon), taxName3);
                canvas.drawText(printTaxName3, leftX, yPos, leftTextPaint);
                String taxAmt = amountFormat.format(order.getTax3Amt());
                canvas.drawText(taxAmt, rightX, yPos, rightTextPaint);
            }
        } else {
            //only print if one of tax amount has value in it
            if (itemPriceIncludeTax && (order.getTax1Amt() != 0 || order.getTax2Amt() != 0
                    || order.getTax3Amt() != 0)) {
                // EU layout: a small table with a header row and one row per nonzero tax, printed
                // only if at least one tax amount is nonzero.
                yPos = yPos + lineHeight + lineHeight;

                // The four column labels; each column's width is the larger of its label and its
                // widest value, so labels and numbers line up.
                String printTax1 = resources.getString(R.string.lbNet);
                String printTax2 = resources.getString(R.string.lbExcl);
                String printTax3 = resources.getString(R.string.lbTotal);
                int lengthPrintTax1 = (int) rightTextPaint.measureText(printTax1);
                int lengthPrintTax2 = (int) rightTextPaint.measureText(printTax2);
                int lengthPrintTax3 = (int) rightTextPaint.measureText(printTax3);
                String printTax4 = resources.getString(R.string.lbVat);
                // The widest value is estimated by formatting the largest of the three amounts,
                // since a larger amount is usually the longer string.
                double total3Max = MoneyMath.max(new double[]{order.getTax1TotalAmt(), order.getTax2TotalAmt(),
                        order.getTax3TotalAmt()});
                String total3MaxString = amountFormat.format(total3Max);
                int lengthTax3Total = (int) rightTextPaint.measureText(total3MaxString);
                if(lengthTax3Total > lengthPrintTax3) {
                    lengthPrintTax3 = lengthTax3Total;
                }
                // Taxable amount per tax is total minus tax, for example 110.00 - 10.00 = 100.00.
                double total2Max = MoneyMath.max(new double[]{
                        MoneyMath.subtract2(order.getTax1TotalAmt(), order.getTax1Amt()),
                        MoneyMath.subtract2(order.getTax2TotalAmt(), order.getTax2Amt()),
                        MoneyMath.subtract2(order.getTax3TotalAmt(), order.getTax3Amt())
                });
                String total2MaxString = amountFormat.format(total2Max);
                int lengthTax2Total = (int) rightTextPaint.measureText(total2MaxString);
                if(lengthTax2Total > lengthPrintTax2) {
                    lengthPrintTax2 = lengthTax2Total;
                }

                double total1Max = MoneyMath.max(new double[]{order.getTax1Amt(), order.getTax2Amt(),
                        order.getTax3Amt()});
                String total1MaxString = amountFormat.format(total1Max);
                int lengthTax1Total = (int) rightTextPaint.measureText(total1MaxString);
                if(lengthTax1Total > lengthPrintTax1) {
                    lengthPrintTax1 = lengthTax1Total;
                }

                // Columns are placed right to left with a digit gap between them. Example: right
                // edge 566, total column 90, excl column 80, net column 60, digitWidth 12 gives x
                // positions 566, 464, 372 and 300.
                int tax3xPos = bitmapWidth - marginRight;
                int tax2xPos = tax3xPos - lengthPrintTax3 - digitWidth;
                int tax1xPos = tax2xPos - lengthPrintTax2 - digitWidth;
                int tax4xPos = tax1xPos - lengthPrintTax1 - digitWidth;

                canvas.drawText(printTax3, tax3xPos, yPos, rightTextPaint);
                canvas.drawText(printTax2, tax2xPos, yPos, rightTextPaint);
                canvas.drawText(printTax1, tax1xPos, yPos, rightTextPaint);
                canvas.drawText(printTax4, tax4xPos, yPos, rightTextPaint);
                // Each tax row prints total, taxable amount, tax amount and tax name at the four
                // column positions.
                if (order.getTax1Amt() != 0) {
                    String taxVal = order.getTax1Name();
                    yPos += lineHeight;

                    canvas.drawText(amountFormat.format(order.getTax1TotalAmt()), tax3xPos, yPos, rightTextPaint);
                    double taxableAmt = MoneyMath.subtract2(order.getTax1TotalAmt(), order.getTax1Amt());
                    String taxableAmt1String = amountFormat.format(taxableAmt);
                    canvas.drawText(taxableAmt1String, tax2xPos, yPos, rightTextPaint);
                    canvas.drawText(amountFormat.format(order.getTax1Amt()), tax1xPos, yPos, rightTextPaint);
                    canvas.drawText(taxVal, tax4xPos, yPos, rightTextPaint);
                }
                if (order.getTax2Amt() != 0) {
                    String taxVal = order.getTax2Name();
                    yPos += lineHeight;

                    canvas.drawText(amountFormat.format(order.getTax2TotalAmt()), tax3xPos, yPos, rightTextPaint);
                    double taxableAmt = MoneyMath.subtract2(order.getTax2TotalAmt(), order.getTax2Amt());
                    String taxAbleAmt2String = amountFormat.format(taxableAmt);
                    canvas.drawText(taxAbleAmt2String, tax2xPos, yPos, rightTextPaint);
                    canvas.drawText(amountFormat.format(order.getTax2Amt()), tax1xPos, yPos, rightTextPaint);
                    canvas.drawText(taxVal, tax4xPos, yPos, rightTextPaint);
                }
                if (order.getTax3Amt() != 0) {

                    String taxVal = order.getTax3Name();
                    yPos += lineHeight;

                    canvas.drawText(amountFormat.format(order.getTax3TotalAmt()), tax3xPos, yPos, rightTextPaint);
                    double taxableAmt = MoneyMath.subtract2(order.getTax3TotalAmt(), order.getTax3Amt());
                    String taxableAmt3String = amountFormat.format(taxableAmt);
                    canvas.drawText(taxableAmt3String, tax2xPos, yPos, rightTextPaint);
                    canvas.drawText(amountFormat.format(order.getTax3Amt()), tax1xPos, yPos, rightTextPaint);
                    canvas.drawText(taxVal, tax4xPos, yPos, rightTextPaint);
                }
            }
        }
        // Closing rule half a line below the last row, without moving the cursor.
        canvas.drawLine(leftX, yPos + lineHeight / 2, rightX, yPos + lineHeight / 2,
                linePaint);


    }


    /**
     * Draws the status remark, configured footer lines, tip guide, barcode, advertising lines and
     * bottom image, then adds the bottom margin.
     */
    @Override
    protected void advanceFooter() {

        // print refund or void reason
        yPos += lineHeight;
        // Only one remark is chosen, in this order: void (status 2) with cancel reason, refund
        // reason, transfer (status 3), then combined (status 7) with the order remark.
        String voidRemark = null;

        // status 2: voided, 3: transferred, 7: combined
        if (order.getStatus() == 2) {
            voidRemark = resources.getString(R.string.lbVoid) + ": " + order.getCancelReason();
        } else if(!TextUtils.isEmpty(order.getRefundReason())) {
            voidRemark = order.getRefundReason();
        } else if (order.getStatus() == 3) {
            voidRemark = resources.getString(R.string.lbTransferOrder) + ": " + order.getCancelReason();
        } else  if(order.getStatus() ==  7) {
            voidRemark = resources.getString(R.string.lbCombined) + ": " + order.getRemark();
        }

        // Reprints append the reprint label to any remark or stand alone when there is none.
        if (reprint) {
            if (TextUtils.isEmpty(voidRemark)) {
                voidRemark = resources.getString(R.string.lbPrintReprint);
            } else {
                voidRemark = voidRemark + " - " + resources.getString(R.string.lbPrintReprint);
            }
        }

        if (!TextUtils.isEmpty(voidRemark)) {
            centerTextPaint.setTextSize(fontSize);
            // The remark is upper-cased and centred at the base font size.
            voidRemark = voidRemark.toUpperCase();
            yPos += lineHeight;
            canvas.drawText(voidRemark, centerX, yPos, centerTextPaint);
        }

        // footer
        if (footer != null) {
            centerTextPaint.setTextSize(fontSize);
            // The footer is split into lines with Scanner, one centred line per lineHeight; a null
            // footer draws nothing.
            Scanner scFooter = new Scanner(footer);
            while (scFooter.hasNextLine()) {
                yPos += lineHeight;
                canvas.drawText(scFooter.nextLine(), centerX, yPos,
                        centerTextPaint);
            }
            scFooter.close();
        }


        // add tip guide
        if (company.isGratuityEnable() && setting.isEnableTipGuide()) {
            // Prints only when the company enables gratuity and the printer setting enables the
            // tip guide.
            centerTextPaint.setTextSize(fontSize);
            yPos = yPos + lineHeight + lineHeight;
            String tipGuide = resources.getString(R.string.printTipGuide);
            canvas.drawText(tipGuide, centerX, yPos, centerTextPaint);

            StringBuilder tipGuideString = new StringBuilder();
            // Each of three percentages is applied to the order amount and shown as percent, "%=",
            // amount, separated by two spaces on one centred line.
            double tipPercent1 = company.getGratuityPercentage1();
            double tipPercent2 = company.getGratuityPercentage2();
            double tipPercent3 = company.getGratuityPercentage3();
            String tipAmt1 = amountFormat.format(MoneyMath.multiplyPercent(order.getAmount(), tipPercent1));
            String tipPercent = NumberFormatter2.formatNumber(tipPercent1, 2) + "%=" + tipAmt1 + "  ";
            tipGuideString.append(tipPercent);
            String tipAmt2 = amountFormat.format(MoneyMath.multiplyPercent(order.getAmount(), tipPercent2));
            tipPercent = NumberFormatter2.formatNumber(tipPercent2, 2) + "%=" + tipAmt2 + "  ";
            tipGuideString.append(tipPercent);
            String tipAmt3 = amountFormat.format(MoneyMath.multiplyPercent(order.getAmount(), tipPercent3));
            tipPercent = NumberFormatter2.formatNumber(tipPercent3, 2) + "%=" + tipAmt3;
            tipGuideString.append(tipPercent);
            yPos += lineHeight;
            canvas.drawText(tipGuideString.toString(), centerX, yPos, centerTextPaint);

        }


        // barcode
        if (setting.isDisplayBarCode() && !TextUtils.isEmpty(order.getInvoiceNum())) {
            // The invoice number is encoded at three quarters of the content width and an eighth
            // of the bitmap width in height; with bitmapWidth 576 that is 72 pixels tall.
            try {
                barcodeBitmap = createBarcodeBitmap(order.getInvoiceNum(),
                        contentWidth * 3 / 4, bitmapWidth / 8);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // Also true for a barcode kept from an earlier call on this instance, since the field is
        // never cleared.
        if (barcodeBitmap != null) {
            yPos += lineHeight;
            // The barcode is drawn with its top at yPos, offset an eighth of the bitmap width
            // right of leftX, and the cursor moves past its height plus a line.
            int leftOffset = leftX + bitmapWidth / 8;
            canvas.drawBitmap(barcodeBitmap, leftOffset, yPos, leftTextPaint);

            yPos = yPos + barcodeBitmap.getHeight() + lineHeight;
        }

        // powered-by text and URL
        if (prefs.isReceiptAdvertise()) {
            // Two lines of text drawn 6 pixels smaller than the base size with matching tighter
            // spacing.
            yPos = yPos + lineHeight - 6 + lineHeight - 6;
            centerTextPaint.setTextSize(fontSize - 6);
            canvas.drawText(resources.getString(R.string.textPoweredByWNO), centerX, yPos,
                    centerTextPaint);

            yPos += lineHeight - 6;
            canvas.drawText(resources.getString(R.string.wnoUrl), centerX, yPos,
                    centerTextPaint);
        }

        // image
        if (bottomImageBitmap != null) {
            yPos += lineHeight;
            // The image is scaled to the content width; a 278-wide image in 556 of content gets p
            // = 2.0, so a 100-pixel height takes 200 pixels.
            float p = (float) contentWidth / (bottomImageBitmap.getWidth());
            Matrix matrix = new Matrix();
            matrix.postScale(p, p);
            matrix.postTranslate(leftX, yPos);

            // The colour filter stays set on centerTextPaint after this image.
            centerTextPaint.setColorFilter(colorFilter);
            canvas.drawBitmap(bottomImageBitmap, matrix, centerTextPaint);

            // The scaled height is converted to int before the trailing line is added.
            yPos = (int) (yPos + bottomImageBitmap.getHeight() * p) + lineHeight;

        }

        // The bottom margin is added last, after everything else in the footer.
        yPos += marginBottom;
    }


    /**
     * Draws the top of the receipt: large order number, logo, header text, customer block, then
     * the invoice, order, staff, time, tax number and note lines.
     */
    @Override
    protected void drawHeader() {

        // The top margin is added first; everything here is placed below it.
        yPos += marginTop;

        //ORDER number (order type 1: dine in)
        if (setting.isDisplayOrderNumber() && !TextUtils.isEmpty(order.getOrderNum())
                && order.getOrderType() == 1) {
            // For order type 1 the order number prints here at double size; other types get a
            // normal-size order number line further down, so an order never shows both.
            yPos = (int) (yPos + lineHeight * 2f);
            centerTextPaint.setTextSize(fontSize * 2f);
            canvas.drawText(order.getOrderNum(), centerX, yPos,
                    centerTextPaint);
            centerTextPaint.setTextSize(fontSize);
        }

        // header logo
        if (logoBitmap != null) {
            yPos = yPos + lineHeight;
            // The logo is scaled to the content width and drawn with its top at yPos, like the
            // bottom image.
            float p = (float) contentWidth / logoBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(p, p);
            matrix.postTranslate(leftX, yPos);

            centerTextPaint.setColorFilter(colorFilter);
            canvas.drawBitmap(logoBitmap, matrix, centerTextPaint);
            // After the logo the paint switches to grayFilter, which later centred text then uses.
            centerTextPaint.setColorFilter(grayFilter);

            yPos = (int) (yPos + logoBitmap.getHeight() * p);
        }

        // header
        centerTextPaint.setTextSize(fontSize + 2);
        // A null header is treated as empty, so no lines print but the separator below still does.
        Scanner sc = new Scanner(header == null ? "" : header);
        while (sc.hasNextLine()) {
            yPos += lineHeight;
            canvas.drawText(sc.nextLine(), centerX, yPos, centerTextPaint);
        }
        sc.close();

        yPos += lineHeight;
        // Separator under the header, always drawn whether or not any header text exists.
        canvas.drawLine(leftX, yPos - separatorOffset, rightX,
                yPos - separatorOffset, linePaint);


        // Full customer details need a Customer object; otherwise only the order's customer name
        // is shown in the branch below.
        if (customer != null && setting.isDisplayCustomer()) {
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

            // construct address
            String address = null;

            // The second address line is built from address2, address3 and zip joined by ", ": A,
            // B, Z gives "A, B, Z"; only zip gives "Z"; address3 is dropped when address2 is
            // empty.
            if (!TextUtils.isEmpty(customer.getAddress2())) {
                address = customer.getAddress2();
                if (!TextUtils.isEmpty(customer.getAddress3())) {
                    address = address + ", " + customer.getAddress3();
                }
            }
            if (!TextUtils.isEmpty(customer.getZipCode())) {
                address = TextUtils.isEmpty(address) ? customer.getZipCode()
                        : address + ", " + customer.getZipCode();
            }
            if (!TextUtils.isEmpty(address)) {
                yPos += lineHeight;
                canvas.drawText(address, centerX, yPos, centerTextPaint);
            }

            if (!TextUtils.isEmpty(customer.getTel())) {
                yPos += lineHeight;
                canvas.drawText(customer.getTel(), centerX, yPos,
                        centerTextPaint);
            }


            // add reward point if the member could get reward point
            int memberTypeId = customer.getMemberTypeId();
            // Reward points print only for a nonzero member type that is found in memberTypes and
            // has rewards enabled.
            if(memberTypeId !=0 ) {
                MemberType memberType = OrderItemUtils.getMemberType(memberTypes, memberTypeId);
                if(memberType !=null && memberType.getIsReward()) {
                    yPos += lineHeight;
                    String rewardPoint = resources.getString(R.string.giftReward) + ":  "
                            +  NumberFormatter2.formatPoints(customer.getRewardPoint());
                    canvas.drawText(rewardPoint, centerX, yPos, centerTextPaint);
                }
            }

            // add delivery time if need to (order type 2 and 7: delivery)
            if (order.getOrderType() == 2
                    || order.getOrderType() == 7) {

                // For delivery types 2 and 7 a line always prints: the "now" label when no arrive
                // time is set, else weekday plus formatted date and time.
                yPos += lineHeight;
                String arriveTimeString = null;
                if (TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                    arriveTimeString = resources.getString(R.string.lbNow);
                } else {
                    arriveTimeString = DateFormatter.getWeekdayName(order.getDeliveryArriveDate());
                    // Date and time strings are concatenated with no separator before formatting.
                    arriveTimeString = arriveTimeString + " " + DateFormatter
                            .formatDateTime(order.getDeliveryArriveDate() + ""
                                            + order.getDeliveryArriveTime(), dateFormat,
                                    timeFormat);
                }
                canvas.drawText(arriveTimeString, centerX, yPos, centerTextPaint);
            }


            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - separatorOffset, rightX,
                    yPos - separatorOffset, linePaint);
        } else if (!TextUtils.isEmpty(order.getCustomerName()) && setting.isDisplayCustomer()) {
            centerTextPaint.setTextSize(fontSize);

            // Without a Customer object, the stored customer name prints alone, followed by the
            // visit time only when an arrive time exists.
            yPos += lineHeight;
            canvas.drawText(order.getCustomerName(), centerX, yPos,
                    centerTextPaint);

            // visit time
            if (!TextUtils.isEmpty(order.getDeliveryArriveTime())) {
                yPos += lineHeight;
                String visitTime = DateFormatter
                        .formatDateTime(order.getDeliveryArriveDate() + ""
                                        + order.getDeliveryArriveTime(), dateFormat,
                                timeFormat);
                canvas.drawText(visitTime, centerX, yPos, centerTextPaint);
            }

            yPos += lineHeight;
            canvas.drawLine(leftX, yPos - separatorOffset, rightX,
                    yPos - separatorOffset, linePaint);
        }
        order.getOrderType();

        //show invoice num if enable
        if (setting.isDisplayInvoiceNumber()) {
            if (!TextUtils.isEmpty(order.getInvoiceNum())) {
                yPos += lineHeight;
                canvas.drawText(resources.getString(R.string.lbInvoiceNumM) + " " + order.getInvoiceNum(),
                        leftX, yPos, leftTextPaint);
            }
        }
        // order number
        if (setting.isDisplayOrderNumber() && order.getOrderType() != 1) {
            // Order numbers for types other than 1 print here even if the number is empty.
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbOrderNumM) + " " + order.getOrderNum()
                    , leftX, yPos, leftTextPaint);
        }
        // staff name
        if (setting.isDisplayStaffName()) {
            // Staff, order time, tax number and note lines are each left-aligned and added only
            // when their setting or value is present.
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbPrintServerM) + " "
                    + order.getWaiterName(), leftX, yPos, leftTextPaint);
        }

        // order time
        if (setting.isDisplayOrderTime()) {
            // The order end time is formatted with the same date and time formats as the delivery
            // time.
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbPrintOrderTimeM) + " "
                            + DateFormatter.formatDateTime(order.getEndTime(), dateFormat, timeFormat),
                    leftX, yPos, leftTextPaint);
        }

        //display tax number
        if (company.isTaxEnable() && setting.isDisplayTaxNumber() &&
                !TextUtils.isEmpty(company.getTaxNumber())) {
            // The tax number prints only if tax is enabled for the company, the setting allows it
            // and the number is not empty.
            yPos += lineHeight;
            canvas.drawText(company.getTaxNumber(), leftX, yPos, leftTextPaint);
        }

        //order note
        if (!TextUtils.isEmpty(order.getReceiptNote())) {
            // A receipt note prints after the note label on a single line and is not wrapped.
            yPos += lineHeight;
            canvas.drawText(resources.getString(R.string.lbNoteM) + " " + order.getReceiptNote(), leftX, yPos, leftTextPaint);
        }


    }

}
