/*
 * Serves as the single entry point for printing. Each public print method turns domain data
 * (orders, payments, cash, inventory, reports, work times) into a Bitmap through a dedicated
 * renderer and hands it to PrinterServiceUtil.sendBitmap for the given printer settings. Print
 * methods return without output when the settings are null. Kitchen routing methods first group
 * order items by the printer ids stored on each item, then choose per printer between one combined
 * ticket, one ticket per item or one label per unit. The email methods render the same bitmaps,
 * save them in the cache directory and hand the file to an email launcher instead of a printer.
 */
package app.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.dormevo.pos.bean.CashCloseOut;
import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Expense;
import com.dormevo.pos.bean.GiftCard;
import com.dormevo.pos.bean.GiftCardLog;
import com.dormevo.pos.bean.InventoryAdjust;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.pos.bean.InventoryPurchase;
import com.dormevo.pos.bean.InventoryReturn;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.pos.bean.PaymentSettlement;
import com.dormevo.pos.bean.PrinterSetting;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.printer.PrinterException;
import com.dormevo.retail.pos.server.R;

import app.core.BitmapUtils;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.pos.OrderItemUtils;
import app.util2.FileUtil;
import model.ActivityLauncher;
import model.PosHelper;
import model.PosPreferences;
import printer.PrinterServiceUtil;
import printer.SunmiPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiptPrinter {

    /**
     * This context is held for the object's whole life and supplies strings, resources, the cache
     * directory, toasts and the renderers' context.
     */
    private final Context context;

    /**
     * The shared printer service instance is bound here, once per ReceiptPrinter, before any print
     * call can run.
     */
    public ReceiptPrinter(Context context) {
        this.context = context;
        SunmiPrinter.getInstance().bindService(context);
    }

    public void printWorkTimeSeparator(POSPrinterSetting ps, List<WorkTime> workTimeList) {
        if (ps == null) return;

        System.out.println("********************************");
        System.out.println("");
        System.out.println("********************************");

    }

    /**
     * Groups an item under its printer id in map. The first item for a printer also appends that
     * printer to printers, so printers lists each printer once, in first-seen order, and matches
     * the keys of map. Null or disabled printers are ignored, which is how unknown ids get
     * dropped.
     */
    private void addItemToPrinter(List<POSPrinterSetting> printers,
                                  POSPrinterSetting printer,
                                  SparseArray<List<OrderItem>> map,
                                  OrderItem item) {

        if (printer != null && printer.isEnable()) {
            List<OrderItem> items = map.get(printer.getId());
            if (items == null) {
                items = new ArrayList<>();
                map.put(printer.getId(), items);
                printers.add(printer);
            }
            items.add(item);
        }
    }

    /**
     * Returns null when the item has no id list or only the single id "0". Otherwise it splits on
     * commas, so "3,5" gives ["3","5"].
     */
    private String[] splitPrinterIds(OrderItem item) {

        String ids = item.getPrinterIds();
        if (TextUtils.isEmpty(ids) || ids.equals("0")) return null;

        return ids.split(",");
    }

    /**
     * A linear search that returns the first enabled printer with this id. It returns null when
     * nothing matches, or when the first match is disabled.
     */
    private POSPrinterSetting findEnabledPrinter(List<POSPrinterSetting> printers,
                                                 int id) {

        for (POSPrinterSetting p : printers) {
            if (p.getId() == id && p.isEnable()) {
                return p;
            }
        }
        return null;
    }

    /**
     * Maps each printer to the items whose id list contains its id, then prints every item for
     * each enabled printer as its own slip, numbered 1 of 1. Every entry of an item's id list must
     * parse as an int; otherwise parseInt throws NumberFormatException.
     */
    public void printOrderItemsByPrinter(List<POSPrinterSetting> printerList,
                                         Order order,
                                         List<OrderItem> orderItems,
                                         boolean printCombine) throws PrinterException {

        // Every printer in printerList gets an entry, even one with no matching items, and
        // disabled printers are filtered only when printing.
        Map<PrinterSetting, List<OrderItem>> printOrderMap = new HashMap<>();
        for (POSPrinterSetting ps : printerList) {
            List<OrderItem> newOrderItems = new ArrayList<>();
            for (OrderItem oi : orderItems) {
                String[] ids = splitPrinterIds(oi);
                if (ids != null) {
                    for (String id : ids) {

                        int pId = Integer.parseInt(id);
                        if (pId == ps.getId()) {
                            newOrderItems.add(oi);
                            // break stops at the first match, so an item that lists the same id
                            // twice is added only once.
                            break;
                        }
                    }
                }
            }
            printOrderMap.put(ps, newOrderItems);
        }

        // HashMap key order is unspecified, so printers are not necessarily served in printerList
        // order.
        Set<PrinterSetting> printerSettingSet = printOrderMap.keySet();
        for (PrinterSetting pSetting : printerSettingSet) {
            if (pSetting.isEnable()) {
                List<OrderItem> orderItemList = printOrderMap.get(pSetting);
                for (OrderItem item : orderItemList) {
                    // The keys are the POSPrinterSetting objects taken from printerList, so
                    // casting back to that type holds. An enabled printer with no items sends
                    // nothing.
                    Bitmap receipt = OrderSlipReceipt.render(context, order, item, (POSPrinterSetting) pSetting, 1, 1);
                    sendBitmap((POSPrinterSetting) pSetting, receipt);
                }
            }
        }
    }

    /**
     * A null setting is ignored here as well, so even unchecked callers print nothing for it.
     */
    private void sendBitmap(POSPrinterSetting pSetting, Bitmap receiptImage) throws PrinterException {
        if (pSetting == null) return;

        PrinterServiceUtil.sendBitmap(context, pSetting, receiptImage);

    }

    public UsbDevice findUsbDevice(Context context){
        return PrinterServiceUtil.findUsbDevice(context);
    }

    /**
     * Shared by printOrderReceipt, printByType and emailReceipt, so the customer receipt is drawn
     * the same way whether it is printed or emailed.
     */
    private Bitmap renderReceipt(Order order, List<OrderItem> orderItems, POSPrinterSetting printerSetting, boolean printCombine) {
        return OrderReceiptPrinter.print(context, order, orderItems, printerSetting, printCombine);
    }

    public void printInventoryStockIn(POSPrinterSetting ps, List<InventorySIOperationItem> reportList) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = StockPurchasePrinter.create(context, ps, reportList);
        sendBitmap(ps, receiptBitmap);

    }

    public void printInventoryStockOut(POSPrinterSetting ps, List<InventorySIOperationItem> reportList) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = InventoryStockOutRenderer.create(context, ps, reportList);

        sendBitmap(ps, receiptBitmap);
    }

    public void printOrder(POSPrinterSetting ps, Order order, List<OrderItem> ois) throws PrinterException {
        if (ps == null) return;

        // When the printer prints separately, each item goes on its own ticket. The reused list is
        // cleared and refilled before each render, so it holds exactly one item each time.
        if (ps.isPrintSeparate()) {
            List<OrderItem> list = new ArrayList<>();
            for (int i = 0; i < ois.size(); i++) {
                OrderItem oi = ois.get(i);
                list.clear();
                list.add(oi);
                Bitmap receiptBitmap = OrderDetailRenderer.render(context, order, list, ps);
                sendBitmap(ps, receiptBitmap);
            }
        } else {

            Bitmap receiptBitmap = OrderDetailRenderer.render(context, order, ois, ps);

            sendBitmap(ps, receiptBitmap);
        }
    }

    /**
     * Routes each order item to its printers, then prints per printer. Items flagged as local go
     * to setting; all other items go to every enabled printer named in their comma-separated id
     * list. Nothing at all is printed when printerList is empty, local items included.
     */
    public void printOrderByPrinters(POSPrinterSetting setting,
                                     List<POSPrinterSetting> printerList,
                                     Order order,
                                     List<OrderItem> ois,
                                     boolean printCombine)
            throws PrinterException {

        SparseArray<List<OrderItem>> map = new SparseArray<>();
        List<POSPrinterSetting> printersToPrint = new ArrayList<>();

        if (!printerList.isEmpty()) {

            for (OrderItem oi : ois) {

                String printerIds = oi.getPrinterIds();

                if (oi.isLocalPrinter()) {

                    addItemToPrinter(
                            printersToPrint,
                            setting,
                            map,
                            oi
                    );

                } else {

                    // Items with no id list, or only "0", have no remote printer and are skipped.
                    if (TextUtils.isEmpty(printerIds) || printerIds.equals("0")) continue;

                    String[] ids = printerIds.split(",");

                    for (String id : ids) {

                        // Empty entries, such as the middle one in "3,,5", are skipped. The
                        // remaining entries must be numeric for parseInt.
                        if (TextUtils.isEmpty(id)) continue;

                        int pId = Integer.parseInt(id);

                        // Unknown or disabled ids give null, which addItemToPrinter then drops.
                        POSPrinterSetting printer = findEnabledPrinter(printerList, pId);

                        addItemToPrinter(printersToPrint, printer, map, oi);
                    }
                }
            }

            for (POSPrinterSetting printer : printersToPrint) {

                List<OrderItem> items = map.get(printer.getId());

                // A printer that neither prints separately nor uses labels gets one combined
                // kitchen ticket with all its items. The ticket also names the other printers in
                // this run.
                if (!printer.isPrintSeparate() && !printer.isLabelFormat()) {

                	String otherPrintersNames=PosHelper.getOtherPrinterNames(printersToPrint, printer);
                    Bitmap bitmap = KitchenReceipt.createWithNote(
                            context,
                            order,
                            items,
                            printer,
                            printCombine,
                            "",
                            otherPrintersNames);

                    sendBitmap(printer, bitmap);

                } else {

                    List<OrderItem> single = new ArrayList<>();

                    // Label numbering runs over every unit across this printer's items. Items with
                    // qty 2 and 1 give three slips with sequence 1, 2 and 3, each rendered against
                    // totalQty from OrderItemUtils.
                    int totalQty =OrderItemUtils.totalQty(items);

                    int sequence = 0;
                    for (int i = 0; i < items.size(); i++) {

                        OrderItem oi = items.get(i);


                        if (printer.isLabelFormat()) {

                            // Prints one slip per unit of quantity, so an item with a qty of zero
                            // or less prints no slip.
                            for (int q = 0; q < oi.getQty(); q++) {
                                sequence++;
                                Bitmap slip = OrderSlipReceipt.render(context, order, oi, printer, sequence, totalQty);
                                sendBitmap(printer, slip);
                            }

                        } else {

                            // Separate printing without labels sends one numbered ticket per item,
                            // whatever its quantity, numbered 1, 2, 3 and so on in item order.
                            single.clear();
                            single.add(oi);
                            sequence++;   // 1,2,3,4...
                            Bitmap bitmap = KitchenReceipt.createNumbered(
                                    context,
                                    order,
                                    single,
                                    printer,
                                    printCombine,
                                    "",
                                    sequence);
                            sendBitmap(printer, bitmap);
                        }
                    }
                }
            }


        }
    }

    /**
     * Prints the whole order as a kitchen ticket on each enabled check-in kitchen printer.
     */
    public void printCheckInOrder(List<POSPrinterSetting> printers, Order order, List<OrderItem> ois,
                                  boolean reprint) throws PrinterException {
        for (POSPrinterSetting printer : printers) {
            if (printer.isEnable()) {
                // The kitchen barcode fills the string argument that printOrderByPrinters fills
                // with "", and the whole list prints as ticket number 1 on each enabled printer.
                sendBitmap(printer, KitchenReceipt.createNumbered(context, order, ois, printer, reprint,
                        order.getKitchenBarcode(), 1));
            }
        }
    }

    /**
     * Print payment receipt
     *
     * @param ps        printer setting
     * @param order     order
     * @param payment   payment
     * @param combine   is print combine items
     * @param orderItem items
     */
    public void printPayment(POSPrinterSetting ps, Order order, OrderPayment payment, List<OrderItem> orderItem, boolean combine) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = PaymentReceiptPrinter.create(context, order, payment, orderItem,ps, combine);

        sendBitmap(ps, receiptBitmap);
    }

    /**
     * Print order receipt
     *
     * @param ps    printer setting
     * @param order order
     * @param items order items
     */
    public void printOrderReceipt(POSPrinterSetting ps, Order order, List<OrderItem> items, boolean printCombine) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = renderReceipt(order, items, ps, printCombine);

        sendBitmap(ps, receiptBitmap);
    }

    /**
     * Print kitchen receipt
     *
     * @param ps        printer setting
     * @param order     order
     * @param ois items
     * @throws PrinterException
     */
    public void printOrderDetail(POSPrinterSetting ps, Order order, List<OrderItem> ois) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = OrderDetailRenderer.render(context, order, ois, ps);
        sendBitmap(ps, receiptBitmap);
    }

    public void printOrderSummaryReceipt(POSPrinterSetting ps,
                                         Order order,
                                         List<OrderItem> ois)
            throws PrinterException {

        if (ps == null) return;

        Bitmap receiptBitmap = OrderSummaryRenderer.render(context, order, ois, ps);

        sendBitmap(ps, receiptBitmap);
    }

    public void printSettlement(POSPrinterSetting printer,
                                PaymentSettlement settlement)
            throws PrinterException {
        if (printer == null) return;

        Bitmap bitmap = SettlementRenderer.render(context, printer, settlement);

        sendBitmap(printer, bitmap);
    }

    public void printTestPage(POSPrinterSetting ps) throws PrinterException {

        if (ps == null) return;

        // The test page comes from the printer service itself; no bitmap is rendered here.
        PrinterServiceUtil.printTestPage(context, ps);
    }

    public void printCashCloseOut(POSPrinterSetting printer,
                                  CashCloseOut cashCloseOut,
                                  String employee)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = CashCloseOutReceipt.render(context, printer, cashCloseOut, employee);

        sendBitmap(printer, bitmap);
    }

    public void printCashInOut(POSPrinterSetting printer,
                               CashInOut cashInOut,
                               String name)
            throws PrinterException {

        if (printer == null) return;

        // name becomes the print-server line of the cash receipt. That line is left out when name
        // is empty, and name must not be null.
        Bitmap bitmap = CashInOutReceipt.render(context, printer, cashInOut, name);

        sendBitmap(printer, bitmap);
    }

    public void printOrderSummary(POSPrinterSetting printer,
                                  String reportName,
                                  List<Order> orderList,
                                  String dateFrom,
                                  String dateTo,
                                  String posName,
                                  String serverCode,
                                  String serverName)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = PaymentSummaryReceipt.render(context, printer, reportName, orderList, dateFrom, dateTo, posName, serverCode, serverName);

        sendBitmap(printer, bitmap);
    }

    public void printGiftCard(POSPrinterSetting printer,
                              GiftCard giftCard,
                              GiftCardLog giftCardLog,
                              String posName)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = GiftCardLogReceipt.render(context, printer, giftCard, giftCardLog, posName);

        sendBitmap(printer, bitmap);
    }

    public void printWorkTime(POSPrinterSetting printer,
                              WorkTime workTime)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = ClockRecordReceipt.render(context, printer, workTime);

        sendBitmap(printer, bitmap);
    }

    /** Prints the clock record of each work time in the list. */
    public void printWorkTime(POSPrinterSetting printer, List<WorkTime> workTimes)
            throws PrinterException {
        // Each work time prints as its own receipt. A null printer makes every call return without
        // printing, and an empty list prints nothing.
        for (WorkTime workTime : workTimes) {
            printWorkTime(printer, workTime);
        }
    }

    public void printExpense(POSPrinterSetting printer,
                             Expense expense,
                             String posName)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = ExpenseReceipt.render(context, printer, expense, posName);

        sendBitmap(printer, bitmap);
    }

    public void printInventoryAdjust(POSPrinterSetting printer,
                                     InventoryAdjust adjust,
                                     List<InventoryOperationItem> items)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = InventoryAdjustReceipt.render(context, printer, adjust, items);

        sendBitmap(printer, bitmap);
    }

    public void printInventoryCheck(POSPrinterSetting printer,
                                    InventoryCheck check,
                                    List<InventoryOperationItem> items)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = InventoryCheckReceipt.render(context, printer, check, items);

        sendBitmap(printer, bitmap);
    }

    public void printInventoryPurchase(POSPrinterSetting printer,
                                       InventoryPurchase purchase,
                                       List<InventoryOperationItem> items)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = InventoryPurchaseReceipt.render(context, printer, purchase, items);

        sendBitmap(printer, bitmap);
    }

    public void printInventoryReturn(POSPrinterSetting printer,
                                     InventoryReturn purchase,
                                     List<InventoryOperationItem> items)
            throws PrinterException {

        if (printer == null) return;

        Bitmap bitmap = InventoryReturnReceipt.render(context, printer, purchase, items);

        sendBitmap(printer, bitmap);
    }

    /**
     * Print reports
     */
    public void printReports(POSPrinterSetting ps, List<Report> reportList, String dateFrom, String dateTo, String posName, String serverCode, String serverName) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = ReportPrinter.create(context, ps, reportList, dateFrom, dateTo, posName, serverCode, serverName);

        sendBitmap(ps, receiptBitmap);
    }

    public void printInventoryStockInList(POSPrinterSetting ps, List<InventorySIOperationItem> stockAdjustList) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = StockAdjustPrinter.create(context, ps, stockAdjustList);

        sendBitmap(ps, receiptBitmap);

    }

    public void printInventoryStockOutList(POSPrinterSetting ps, List<InventorySIOperationItem> stockCheckList) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap = StockCheckPrinter.create(context, ps, stockCheckList);

        sendBitmap(ps, receiptBitmap);

    }

    /**
     * Print a receipt chosen by the printer's print type
     *
     * @param ps    printer setting
     * @param order order
     * @param ois   items
     */
    public void printByType(POSPrinterSetting ps, Order order, List<OrderItem> ois) throws PrinterException {
        if (ps == null) return;

        Bitmap receiptBitmap;
        // The print type is checked before the label flag, so a label-format printer with type 1,
        // 3, 7, 8 or 9 takes its type branch instead.
        if (ps.getPrintType() == 1) {
            receiptBitmap = renderReceipt(order, ois, ps, false);

        } else if (ps.getPrintType() == 3) {
            // inScaled false keeps the bundled sample image at its stored pixel size instead of
            // scaling it for screen density.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            receiptBitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.sample_report, options);

        } else if (ps.getPrintType() == 8) {
           PosPreferences pp=new PosPreferences(context);
           // With take-out separate printing on, only the first item of the order is rendered, so
           // the order must have at least one item. Both type 8 paths read order.getOrderItems()
           // and do not use ois.
           if(pp.isTakeOutPrintSeparate()){
   
        	   List<OrderItem> ordItems=new ArrayList<OrderItem>();
        	   ordItems.add(order.getOrderItems().get(0));
        	   receiptBitmap = OrderDetailRenderer.render(context, order, ordItems, ps);
           }else{
        	   receiptBitmap = OrderDetailRenderer.render(context, order, order.getOrderItems(), ps);
           }
        	
        } else if (ps.getPrintType() == 7) {

            receiptBitmap = OrderSummaryRenderer.render(context, order, ois, ps);

        } else if (ps.getPrintType() == 9) {

           // Type 9, like label printers below, renders only the first entry of ois as slip 1 of
           // 1, so ois must not be empty.
           receiptBitmap = OrderSlipReceipt.render(context, order, ois.get(0), ps, 1, 1);

        } else if (ps.isLabelFormat()) {
            receiptBitmap = OrderSlipReceipt.render(context, order, ois.get(0), ps, 1,1);
        } else {
            // The default kitchen branch also reads order.getOrderItems() rather than ois. With
            // separate printing, it keeps only the first item.
            if (ps.isPrintSeparate()) {
                List<OrderItem> list = new ArrayList<>();
                list.add(order.getOrderItems().get(0));
                receiptBitmap = KitchenReceipt.create(context, order, list, ps);
            } else {
                receiptBitmap = KitchenReceipt.create(context, order, order.getOrderItems(), ps);
            }
        }

        sendBitmap(ps, receiptBitmap);
    }

    /***
     * Sharing receipt through Email
     *
     * @param printSetting   printSetting
     * @param order          order
     * @param orderItemList  orderItemList
     * @param invoiceNumber  invoice Number
     * @param isPrintCombine is print combine
     */

    public void emailReceipt(POSPrinterSetting printSetting, Order order,
                             List<OrderItem> orderItemList, String invoiceNumber, boolean isPrintCombine) {
        try {
            if (printSetting != null) {
                Bitmap bitmap = renderReceipt(order, orderItemList, printSetting, isPrintCombine);
                // The recipient array stays null when the order has no customer; otherwise it
                // holds that customer's email.
                String[] to = null;
                Customer customer = order.getCustomer();
                if (customer != null) {
                    to = new String[]{customer.getEmail()};
                }

                // The file name is the receipt label made file-safe, plus the invoice number. A
                // later email of the same invoice therefore uses the same cache path.
                String fileName = context.getCacheDir().getPath() + "/"
                        + FileUtil.toFileName(context.getString(R.string.lbReceipt)) + "_"
                        + order.getInvoiceNum() + ".png";
                FileUtil.prepareFile(fileName);
                ActivityLauncher.sendImageByEmail(context, BitmapUtils.saveBitmapToFile(bitmap, fileName), to, invoiceNumber);
            } else {
                // Without printer settings, a long toast is shown and nothing is rendered.
                Toast.makeText(context, R.string.msgCashPrintNotFound, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception, from rendering, saving or launching the email, is logged here and not
            // rethrown, so callers never see a failure.
            CrashReporter.logException(e);
        }
    }

    /**
     * Sharing report through Email
     *
     * @param to         email address
     * @param printer    printer
     * @param reportList reportList
     * @param dateFrom   dateFrom
     * @param dateTo     dateTo
     * @param posName    posName
     * @param accCode    accCode
     * @param accName    accName
     */
    public void emailReport(String to, POSPrinterSetting printer, List<Report> reportList, String dateFrom, String dateTo, String posName, String accCode, String accName) {
        try {

            if (printer != null) {
                Bitmap bitmap = ReportPrinter.create(context, printer, reportList, dateFrom, dateTo, posName, accCode, accName);
                // A timestamp in the file name keeps successive report exports from sharing one
                // file.
                String fileName = context.getCacheDir().getPath() + "/Report_"
                        + DateUtil.currentTimestamp() + ".png";
                FileUtil.prepareFile(fileName);

                ActivityLauncher.sendImageByEmail(context, BitmapUtils.saveBitmapToFile(bitmap, fileName),
                        new String[]{to}, dateFrom);

            } else {
                Toast.makeText(context, R.string.msgCashPrintNotFound,
                        Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            // Only IOException is caught here, so other exceptions still reach the caller, unlike
            // in emailReceipt.
            CrashReporter.logException(e);
        }
    }

    public void sendPrinterCommand(POSPrinterSetting p) throws PrinterException {
        // There is no null check here; the settings go straight to the printer service.
        PrinterServiceUtil.sendCommand(context, p);
    }

}
