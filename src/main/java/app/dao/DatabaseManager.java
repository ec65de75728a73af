/*
 * Keeps one process-wide SQLite connection for the point-of-sale data and builds its schema.
 * initializeInstance must run before getInstance. Callers then take the handle from openDatabase
 * and hand it back through release, and a counter decides when the connection really closes. The
 * nested OpenHelper creates every table on first open and passes seed data and schema migration to
 * a static DatabaseCallback. That callback must be registered through setCallback before the first
 * open that creates or upgrades the file. The schema version is also mirrored into the
 * "prefDBVersion" preference around create and upgrade.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.pos.AppPreferences;
import app.util2.PreferenceStore;

/**
 * Singleton: the private constructor is called only from initializeInstance, so one helper and one
 * shared connection serve every caller in the process.
 */
public class DatabaseManager {
    /**
     * Null until initializeInstance runs; both static accessors synchronize on the class, so two
     * threads cannot build two managers.
     */
    private static DatabaseManager instance;
    /**
     * Static but assigned in the constructor; because the constructor runs at most once, it is set
     * once and keeps the Context passed to the first initializeInstance call.
     */
    private static SQLiteOpenHelper helper;

    // number of callers currently holding the shared database
    private int openCount;

    /**
     * The handle shared by all holders; null until the first openDatabase, and kept (possibly
     * closed) after release so a later open can test isOpen on it.
     */
    private SQLiteDatabase db;

    /**
     * Static and written without synchronization; OpenHelper reads it inside onCreate and
     * onUpgrade, which run during getWritableDatabase.
     */
    private static DatabaseCallback callback;

    /**
     * Only builds the helper; SQLiteOpenHelper opens nothing until getWritableDatabase is first
     * called from openDatabase.
     */
    private DatabaseManager(Context context) {
        helper = new OpenHelper(context);
    }

    /**
     * Throws IllegalStateException rather than returning null when initializeInstance has not been
     * called yet.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    /**
     * Idempotent: later calls, even with a different Context, keep the first manager and its
     * helper.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    /**
     * Replaces any earlier callback; it must be set before the first open that creates or upgrades
     * the database file, because OpenHelper calls it then.
     */
    public static void setCallback(DatabaseCallback callback) {
        DatabaseManager.callback = callback;
    }

    /**
     * Pairs with openDatabase: each open must be matched by one release. Trace: two opens bring
     * the count to 2; the first release leaves 1 and the handle stays open, the second reaches 0
     * and closes it. Only the step that lands exactly on zero closes.
     */
    public synchronized void release() {
        if (--openCount == 0) {
            db.close();
        }
    }

    /**
     * Closes the connection however many callers still hold it and zeroes the counter, so the next
     * openDatabase goes from 0 to 1 and fetches a fresh handle from the helper.
     */
    public synchronized void forceClose() {
        openCount = 0;
        db.close();
    }

    /**
     * Increments the holder count and asks the helper for the writable database on the 0-to-1
     * step; later callers get the same handle. That first getWritableDatabase is where
     * SQLiteOpenHelper may run onCreate or onUpgrade.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (++openCount == 1) {
            db = helper.getWritableDatabase();
        }
        // reopen if the database was closed behind our back
        if (!db.isOpen()) {
            // Resetting to 1 drops the counts of earlier holders, so after a reopen the next
            // release that reaches zero closes this handle even if others had opened it before the
            // close.
            openCount = 1;
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /**
     * Hooks the application supplies: onCreate runs after all tables exist, and onUpgrade runs
     * inside the helper's transaction before the version row is updated.
     */
    public interface DatabaseCallback {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onCreate(SQLiteDatabase db);
    }

    /**
     * Creates the schema and passes migration to the callback. SQLiteOpenHelper calls onCreate
     * when the file has no schema yet and onUpgrade when the stored version is lower than the one
     * given to super.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        /**
         * Kept so onCreate and onUpgrade can build AppPreferences; those run later, during
         * getWritableDatabase, not in the constructor.
         */
        private final Context context;

        public OpenHelper(Context context) {
            // This 151, the prefDBVersion value written in onCreate and the tableVersion written
            // in onUpgrade are the same number. Raising the schema version means changing all
            // three together with a matching migration in the callback.
            super(context, "restpos.db", null, 151);
            this.context = context;
        }

        /**
         * Called only from onCreate on a new file, so it uses plain CREATE TABLE, which fails for
         * a table that already exists; existing installs get new tables or columns only through
         * the callback's onUpgrade. No foreign keys are declared, so SQLite does not check link
         * ids such as orderId or categoryid. Tables keyed "integer primary key autoincrement"
         * never reuse the id of a deleted row, while plain "integer primary key" tables may reuse
         * the largest id after it is deleted.
         */
        private void createTables(SQLiteDatabase db) {

            // company table
            db.execSQL("CREATE TABLE rest_company (id integer primary key , name text, logoName text, address1 text, address2 text, tel text, email text,"
                    + " tax1 real, tax1Name text, tax2 real, tax2Name text, tax3 real, tax3Name text, "
                    + "itemPriceIncludeTax integer,serviceAfterTax integer, deliveryAfterTax integer,discountAfterTax integer,"
                    + " taxNumber text, serviceFeeIdDineIn integer, includeServiceFeeDineIn integer, serviceFeeIdTakeOut integer, "
                    + "includeServiceFeeTakeOut integer, serviceFeeIdDelivery integer, includeServiceFeeDelivery integer, "
                    + "serviceFeeIdBarTab integer, includeServiceFeeBarTab integer, "
                    + "currency text, currencyPosition integer, decimalSeparator text, decimalPlace integer, "
                    + "timein text, timeout text, taxEnable integer default 0, gratuityEnable integer default 1, "
                    + "gratuityPercentage1 real, gratuityPercentage2 real, gratuityPercentage3 real)");

            // currency table
            db.execSQL("CREATE TABLE rest_currency (id integer primary key, currencyCode text, currencySymbol text, "
                    + "currencyDesc text, isDefault integer)");

            // operation time table
            db.execSQL("CREATE TABLE rest_operation_time (id integer primary key , openTime text, "
                    + "openStaff text, closeTime text, closeStaff)");

            // customer table
            db.execSQL("CREATE TABLE rest_customer ( id integer primary key autoincrement, name text, "
                    + "address1 text, address2 text, address3 text,"
                    + "zipCode text, tel text, email text, expenseAmount real, memberTypeId integer default 0, "
                    + "prepaidAmount real default 0, rewardPoint real default 0, deliveryFee real)");
            
            // customer zip code table
            db.execSQL("CREATE TABLE rest_customer_zipcode (id integer primary key autoincrement, "
                       + "zipcode text NOT NULL UNIQUE, cityName text, streetName text, deliveryFee real)");

            // user table
            db.execSQL("CREATE TABLE rest_user ( id integer primary key, account text, "
                    + "password text, magneticStripe text, role integer, hourlyPay real)");

            // user type table
            db.execSQL("CREATE TABLE rest_user_type (id integer primary key, name text, firstPage integer default 0)");

            // role permission table
            db.execSQL("CREATE TABLE rest_role_permission (id integer primary key, role integer, "
                    + "functionId integer, functionValue integer, sequence integer default 0)");

            // table
            db.execSQL("CREATE TABLE rest_table (id integer primary key, name text, num integer, "
                    + "tableGroupId integer, isOpen integer default 0, sequence integer default 0, description text)");

            // The key column is tableGroupId rather than id, so queries on this table must use
            // that name; receiptPrinterId is 11 when an insert leaves it out.
            db.execSQL("CREATE TABLE rest_table_group (tableGroupId integer primary key, name text,"
                    + "receiptPrinterId integer default 11)");

            // department table
            db.execSQL("CREATE TABLE rest_department (id integer primary key, name text)");

            // category table
            db.execSQL("CREATE TABLE rest_category (id integer primary key, name text, "
                    + "sequence integer default 0, enable integer default 1,backgroundColor text default '#ffffffff', "
                    + "fontColor text default '#ff000000', image blob)");

            // item table
            db.execSQL("CREATE TABLE rest_item (id integer primary key autoincrement, departmentid integer, "
                    + "categoryid integer, name text,kitchenItemName text,price real, cost real default 0, "
                    + "takeOutPrice real default 0, deliveryPrice real default 0, barCode text,barCode2 text,barCode3 text,"
                    + "enable integer default 1, picture text, background text default '#ffffffff', fontColor text"
                    + " default '#ff000000', description text, localPrinter integer default 0, printerId text, "
                    + "kitchenDisplayIds text, sequence integer default 0, tax1Id integer, tax2Id integer,tax3Id integer,"
                    + "takeoutTax1Id integer, takeoutTax2Id integer,takeoutTax3Id integer, modifierGroupId text, modifierGroupMinQty text, "
                    + "modifierGroupMaxQty text, kitchenNoteGroupId text, isWarn integer,warnQty real, "
                    + "askPrice integer, askQuantity integer,kitchenNoteMust integer, modifierPopup integer, stopSaleZeroQty integer, "
                    + "image blob,scale integer,memberPrice1 real,memberPrice2 real,memberPrice3 real, "
                    + "discountable integer default 1, locationId integer, purchasePrice real, "
                    + "isCustomerApp integer default 1, isHideInfo integer, unit text, priceEmbed integer, "
                    + "courseId integer, displayPicture integer default 1, displayItemNumber integer default 0, "
                    + "modifierGroupQty text, modifierGroupMoreQty integer default 0, "
                    + "modifierMaximum integer, modifierMinimum integer, modifierMust integer)");

            // item qty table
            db.execSQL("CREATE TABLE rest_item_qty (id integer primary key, qty real)");

            // modifer group
            db.execSQL("CREATE TABLE rest_modifier_group (id integer primary key, name text, "
                    + "defaultModifierMinQty integer, defaultModifierMaxQty integer, sequence integer default 0, "
                    + "miniQty integer,defaultModifierQty integer)");

            // modifer
            db.execSQL("CREATE TABLE rest_modifier (id integer primary key, groupId integer, "
                    + "name text, price real, cost real default 0, type integer, qty real, required integer, sequence integer default 0)");
            
            // course
            db.execSQL("CREATE TABLE rest_course (id integer primary key, name text, minutes integer)");

            // printer
            db.execSQL("CREATE TABLE rest_printer (id integer primary key, printerName text, ip text, port integer, "
                    + "hostingIp text, serviceName text, btName text, usbName text, model text, connType integer, printType integer, "
                    + "paperWidth integer, paperHeight integer, commInitial text, commTitleSize text, commCut text,"
                    + "commDrawer text, commBeep text, printNum integer, "
                    + "displayTableName integer default 1, displayStaffName integer default 1, displayOrderNumber integer default 1, "
                    + "displayInvoiceNumber integer default 1, displayOrderTime integer default 1, displayTaxNumber integer default 0, "
                    + "enable integer, enableTipGuide integer, displayBarCode integer default 0, "
                    + "showCancelItem integer,  enableBeep integer, enableDrawer integer,"
                    + " isRasterImage integer, labelFormat integer, printSeparate integer, displayGuestNumber integer default 1, "
                    + "displayBothNames integer default 0, displayCategoryName integer default 0, displayCustomerInfo integer default 1, "
            		+ "displayItemZeroPrice integer default 1, logoName text, "
                    + "header text, footer text, fontSize integer, "
                    + "marginTop integer, marginBottom integer, marginLeft integer, marginRight integer, printerType integer, "
                    + "lang text default '0', posDeviceId text, bottomImageName text)");

            // printer setting local
            db.execSQL("CREATE TABLE rest_printer_setting_local (id integer primary key, printerName text, ip text, port integer, "
                    + "hostingIp text, serviceName text, btName text, usbName text, model text, connType integer, "
                    + "paperWidth integer, commInitial text, commTitleSize text, commCut text,"
                    + "commDrawer text, commBeep text, enableBeep integer, fontSize integer, "
                    + "marginTop integer, marginBottom integer, marginLeft integer, marginRight integer, enable integer"
                    + ")");
            
            // printer layout
            db.execSQL("CREATE TABLE rest_printer_layout (id integer primary key, printerId integer, displayKey text, displayValue integer)");

            // order
            db.execSQL("CREATE TABLE rest_order (id integer primary key, "
                    + "orderTime text, endTime text, customerId integer, customerName text, orderNum text,"
                    + "invoiceNum text, tableId integer, tableName text, personNum integer, "
                    + "status integer, openOrderStatus integer, printReceipt integer, remark text, "
                    + "waiterName text, cashierName text, cancelReason text, cancelPerson text, minimumCharge real, "
                    + "subTotal real, discountAmt real, serviceAmt real, rounding real, "
                    + "tax1Amt real, tax1TotalAmt real, tax1Name text, "
                    + "tax2Amt real, tax2TotalAmt real, tax2Name text, "
                    + "tax3Amt real, tax3TotalAmt real, tax3Name text, "
                    + "deliveryFee real, serviceFeeName text, servicePercentage real,"
                    + "discountReason text,discountPercentage real, amount real, minimumChargeType integer, "
                    + "minimumChargeSet real, processFee real, cashDiscount real, splitType integer default 0, "
                    + "receiptNote text, orderCount integer default 0,receiptPrinterId integer,"
                    + "deliveryStatus integer default 0,deliveryTime text,deliveriedTime text,deliveryman text, "
                    + "deliveryArriveDate text, deliveryArriveTime text, customerPhone text, "
                    + "orderType integer, orderMemberType integer,refundReason text, taxStatus integer, customerOrderStatus integer, "
                    + "refundTime text, kitchenBarcode text, hasRefund integer default 0, hasVoidItem integer default 0, "
                    + "hasAllItemServed integer default 0, hasAllItemCooked integer default 0, "
                    + "hasCookedItem integer default 0, hasHoldItem integer default 0, hasFiredItem integer default 0, "
                    + "updateTimeStamp text, cashCloseOutId integer default 0, kdsOrderTime text, "
                    + "transactionTime text, transactionReason text)");

            // order payment
            db.execSQL("CREATE TABLE rest_order_payment (id integer primary key, orderId integer, "
                    + "amount real, paidAmt real, changeAmt real, paymentTime text, paymentMethodName text, "
                    + "paymentMethodType integer, cashierName text, giftCardId integer, "
                    + "gratuityName text, gratuityPercentage integer, gratuityAmount integer default 0, "
                    + "gratuityNote text, transactionRequestId text, acntLast4 text, "
                    + "authorisedAmount real, authCode text, cardType text, cardHolder text, "
                    + "paymentGatewayId integer, status integer default 0)");

            // order item
            db.execSQL("CREATE TABLE rest_order_item (id integer primary key, "
                    + "orderId integer, billId integer default 0, departmentName text, categoryName text, categorySequence integer, "
                    + "itemId integer, itemName text,kitchenItemName text, kitchenCount integer default 0, "
                    + "price real, cost real default 0, qty real, remark text, orderTime text, endTime text, cancelReason text,"
                    + " status integer, discountable integer default 1, discountAmt real, "
                    + "discountPercentage real, discountName text, discountType integer default 0, isGift integer, "
                    + "giftRewardPoint real, kitchenBarcode text,localPrinter integer default 0,  "
                    + "printerIds text, printSeparate text, sequence integer, unit text, "
                    + "courseId integer, courseName text, staffName text)");

            // order item modifier
            db.execSQL("CREATE TABLE rest_order_modifier (id integer primary key, orderId integer, itemId integer, "
                    + "orderItemId integer,"
                    + "modifierId integer, modifierName text, price real, cost real, qty real, type integer, discountAmt real)");

            // hold order
            db.execSQL("CREATE TABLE rest_hold_order ( orderHoldId integer primary key, "
                    + "orderHoldNum text, amount real, holdTime text, customerId integer, holdNote text, staff text)");

            // hold order item
            db.execSQL("CREATE TABLE rest_hold_order_item ( orderItemHoldId integer primary key,"
                    + "orderHoldId integer, departmentName text, categoryName text, categorySequence integer, "
                    + "itemId integer, itemName text, kitchenItemName text, price real, cost real, qty real, remark text, orderTime text,"
                    + " endTime text, "
                    + "status integer, discountable integer default 1, discountAmt real, "
                    + "discountPercentage real, discountName text, discountType integer default 0, "
                    + "isGift integer, giftRewardPoint real, courseId integer, courseName text)");

            // hold order item modifier
            db.execSQL("CREATE TABLE rest_hold_order_modifier (orderModifierHoldId integer primary key, "
                    + "orderHoldId integer, orderItemHoldId integer, itemId integer, "
                    + "modifierId integer, modifierName text, price real, cost real, qty real, type integer)");

            // promotion
            db.execSQL("CREATE TABLE rest_promotion_discount ( id integer primary key, name text, startDate text, endDate text, "
                    + "startTime text, endTime text, enable int, amtRate real, requireQuantity real, "
                    + "sun integer, mon integer, tue integer, wed integer, "
                    + "thu integer, fri integer, sat integer, itemIds text,"
                    + "itemNames text, itemDiscountIds text, itemDiscountNames text,"
                    + "discountType integer, promotionType integer default 1, discountItemType integer default 0, "
                    + "isCustomerApp integer, sequence integer default 0 )");
            
            // split bill table
            db.execSQL("CREATE TABLE rest_split_bill (id integer primary key, orderId integer, "
                    + "amount real, isPaid integer)");
            
            // discount table
            db.execSQL("CREATE TABLE rest_discount (id integer primary key autoincrement, "
                    + "reason text, isPercentage integer, amount real)");

            // service fee table
            db.execSQL("CREATE TABLE rest_service_fee (id integer primary key autoincrement, "
                    + "name text, isPercentage integer, amount real)");

            // note table
            db.execSQL("CREATE TABLE rest_note (id integer primary key, "
                    + "name text, type integer)");
            
            // payment method table
            db.execSQL("CREATE TABLE rest_payment_method (id integer primary key, "
                    + "name text, "
            	    + "type integer, "
                    + "rounding real, "
                    + "openDrawer integer, "
                    + "beDefault integer default 0, "
                    + "enable integer default 1, "
                    + "roundType integer)");
            
            // cash in out table
            db.execSQL("CREATE TABLE rest_cash_in_out (id integer primary key, closeOutId integer ,"
                    + "amount real, tranxType integer, date text, time text, note text, "
                    + "cashInOutType integer, staffName text)");
            
            // kitchen note group
            db.execSQL("CREATE TABLE rest_kitchen_note_group (id integer primary key autoincrement, "
                    + "name real, sequence integer default 0)");

            // kitchen note
            db.execSQL("CREATE TABLE rest_kitchen_note (id integer primary key, groupId integer, "
                    + "name text, sequence integer default 0)");

            // reservation
            db.execSQL("CREATE TABLE rest_reservation (id integer primary key, "
                    + "name text, phone text, email text, notes text, guestNumber integer, tableId integer, "
                    + "tableName text, reservedDate text, reservedTime text, status integer)");

            // cash close out
            db.execSQL("CREATE TABLE rest_cash_close_out (id integer primary key, "
                    + "startDate text, startTime text,  inAmount real, "
                    + "outAmount real, cashSaleAmount real, endDate text, endTime text, startAmount real,"
                    + "cashExpected real, endCashTotal real, endAmount real, overShortAmount real, note text, "
            		+ "waiterName text, drawerName text, drawerId integer)");

            // gift card
            db.execSQL("CREATE TABLE rest_gift_card (id integer primary key autoincrement, "
                    + "cardNumber text, createTime text, "
                    + "balance real, operator text, note text)");

            // gift card log
            db.execSQL("CREATE TABLE rest_gift_card_log (id integer primary key autoincrement, "
                    + "transactionTime text, transactionType integer, "
                    + "amount real, balance real, giftCardId integer, payInOut integer, note text, "
                    + "operator text)");
            
            // expense category table
            db.execSQL("CREATE TABLE rest_expense_category (id integer primary key, "
                    + "categoryName text)");

            // expense item
            db.execSQL("CREATE TABLE rest_expense_item (id integer primary key, "
                    + "itemName text,categoryId integer)");

            // expense
            db.execSQL("CREATE TABLE rest_expense (id integer primary key, "
                    + "itemName text, categoryName text,time text,amount real,remark text, "
                    + "staffName text)");

            // kitchen display
            db.execSQL("CREATE TABLE rest_kitchen_display (id integer primary key, "
                    + "name text, ip text, "
                    + "enable integer)");
            
            // work time
            db.execSQL("CREATE TABLE rest_work_time ( id integer primary key, userId integer, "
                    + "userName text,punchIn text,punchOut text,punchStatus integer, hourlyPay real)");
            
            // work break time
            db.execSQL("CREATE TABLE rest_break_time ( id integer primary key, workId integer, "
                    + "startBreakTime text, endBreakTime text)");
            
            // print job
            db.execSQL("CREATE TABLE rest_print_job (printJobId integer primary key autoincrement, "
                    + "orderId integer, orderItemIds text, tableName text, orderNumber text, time text, type integer,"
            	    + "status integer ,cashDraw integer default 0, remark text)");
            
            //member type table
            db.execSQL("CREATE TABLE rest_member_type (id integer primary key autoincrement, "
                    + "name text, discountId int, memberPriceId int, isPrepaid boolean, "
                    + " isReward boolean, rewardPointUnit real )");
            
            //member prepaid log table
            db.execSQL("CREATE TABLE rest_member_prepaid_log (id integer primary key autoincrement, "
                    + "customerId integer, "
                    + "customerName text, "
                    + "customerPhone text, "
                    + "memberTypeName text, "
                    + "depositAmount real, "
                    + "paidAmount real, "
                    + "remainingAmount real, "
                    + "payMethodName text, "
                    + "operation text, "
                    + "operationTime text, "
                    + "operator text, "
                    + "notes text)");
            
            //member reward log table
            db.execSQL("CREATE TABLE rest_member_reward_log (id integer primary key autoincrement, "
                    + "customerId integer, "
                    + "customerName text, "
                    + "customerPhone text, "
                    + "memberTypeName text, "
                    + " rewardPoint real, "
                    + "remainingRewardPoint real, "
                    + "operation text, "
                    + "operationTime text, "
                    + "operator text, "
                    + "notes text)");
            
            //member gift table
            db.execSQL("CREATE TABLE rest_member_gift (id integer primary key autoincrement, "
                    + "name text, "
                    + "rewardPoint real ,"
                    + "enable boolean, "
            		+ "itemId integer)");
            
            //member gift log table
            db.execSQL("CREATE TABLE rest_member_gift_log (id integer primary key autoincrement, "
                    + "customerId integer, "
                    + "customerName text, "
                    + "customerPhone text, "
                    + "memberTypeName text , "
                    + "giftName text , "
                    + "rewardPoint real, "
                    + "operation text ,"
                    + "operationTime text, "
                    + "giftQty real)");
            
            //inventory table
            //inventory category
            db.execSQL("CREATE TABLE inventory_category (id integer primary key autoincrement, "
                    + "name text)");
            //inventory vendor
            db.execSQL("CREATE TABLE inventory_vendor (id integer primary key autoincrement, "
                    + "contactPerson text, companyName text, phone text, email text, address text)");
            //inventory location
            db.execSQL("CREATE TABLE inventory_location (id integer primary key autoincrement, name text)");
            //inventory item
            db.execSQL("CREATE TABLE inventory_item (id integer primary key autoincrement ,itemName text,purchaseUnit text,stockUnit text,purchaseStockRate real,warmQty real,categoryId integer,locationId integer)");
            //inventory analysis
            db.execSQL("CREATE TABLE inventory_analysis (id integer primary key autoincrement, itemId integer,itemName text,unit text,cost real,qty real,amount real,locationId integer,categoryId integer)");
            //inventory purchase and operations
            db.execSQL("CREATE TABLE inventory_purchase (id integer primary key autoincrement, "
                    + "number text,vendorName text,purchaseDate text,creator text,remark text)");
            // quantity, unitPrice, amount and checkNum are declared float, which SQLite stores
            // with the same REAL affinity as the real columns elsewhere.
            db.execSQL("CREATE TABLE inventory_operation_item (id integer primary key autoincrement, "
                    + "itemId integer,itemName text,unit text,quantity float,unitPrice float,amount float,"
                    + "checkNum float,operationId integer,operationType integer)");
            // Source and destination locations are stored as text, not as ids of
            // inventory_location rows, so renaming a location leaves past transfers unchanged.
            db.execSQL("CREATE TABLE inventory_transfer (id integer primary key autoincrement, "
                    + "number text,transferDate text,fromLocation text,toLocation text,creator text,remark text)");
            // Same header layout as inventory_purchase, with returnDate in place of purchaseDate.
            db.execSQL("CREATE TABLE inventory_return (id integer primary key autoincrement, "
                    + "number text,vendorName text,returnDate text,creator text,remark text)");
            // Each adjustment holds one amount and a text location rather than a location id.
            db.execSQL("CREATE TABLE inventory_adjust (id integer primary key autoincrement, "
                    + "number text,adjustDate text,amount real,location text,creator text,remark text)");
            // Like inventory_adjust but dated by checkDate, with an extra category text column.
            db.execSQL("CREATE TABLE inventory_check (id integer primary key autoincrement, "
                    + "number text,checkDate text,amount real,location text,creator text,remark text,category text)");
            //RECIPE
            db.execSQL("create table inventory_recipe (id integer primary key autoincrement,"
                    + "itemId integer,itemName text,unit text,qty real,dishId integer,typeId integer)");
            //single item inventory
            db.execSQL("create table inventory_si_operation (id integer primary key autoincrement, "
                    + "operationNum text, operationDate text, operator text, vendor text, operationType integer, "
                    + "amount real, remark text)");
            // SQLite does not enforce operationId; the code that writes these rows must match it
            // to an inventory_si_operation id.
            db.execSQL("create table inventory_si_operation_item (id integer primary key autoincrement, "
                    + "operationId integer, itemName text, qty real, "
                    + "price real, cost real, checkQty real, amount real)");
            // A location list kept apart from inventory_location; the two tables are separate and
            // share no rows.
            db.execSQL("create table inventory_si_location (id integer primary key autoincrement, name text)");
                     
            //payment gateway
            db.execSQL("CREATE TABLE rest_payment_gateway (id integer primary key autoincrement, "
                    + "name text, type integer, url text, authenticationKey text, "
                    + "registerId text, enable integer default 0)");
            
            //payment settlement
            db.execSQL("CREATE TABLE rest_payment_settlement (id integer primary key autoincrement, "
            		+ "settlementTime text, batchNum text, numTrans integer, "
                    + "tipAmt real, totalAmt real, registerId text, "
                    + "paymentGatewayId integer, staffName text)");
            
            //order log
            db.execSQL("CREATE TABLE rest_log_order (id integer primary key autoincrement, "
                    + "createTime text, orderNum text, event text, details text, createTimestamp integer, "
                    + "deviceNum text)");
            
            // app preference
            db.execSQL("CREATE TABLE rest_preference (id integer primary key, "
                    + "keyName text, keyValue text)");

            // version table
            db.execSQL("CREATE TABLE rest_version (tableName text primary key, "
                    + "tableVersion integer default 0)");
            
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables come first so the callback can insert seed rows into them.
            createTables(db);
            // Requires setCallback to have run; any rows it writes go into the tables just
            // created.
            callback.onCreate(db);
            AppPreferences prefs = new AppPreferences(context);
            // Written last, so the preference holds 151 only after the tables and the callback's
            // work finished without an exception.
            prefs.putInt("prefDBVersion", 151);
        }

        /**
         * Runs when the file's stored version is below 151; the preference first records the old
         * version so it stays there if the migration throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            PreferenceStore prefs = new AppPreferences(context);
            // keep the old version stored while the upgrade runs
        	prefs.putInt("prefDBVersion", oldVersion);
            // Wraps the callback's migration and the version row update so they commit or roll
            // back together.
            db.beginTransaction();
            // Receives the file's stored version and 151 in one call; a file at 149, for example,
            // needs the callback to apply the steps for both 150 and 151 itself.
            callback.onUpgrade(db, oldVersion, newVersion);
            // Changes only an existing row named 'rest_db'; createTables inserts no rows, so the
            // statement updates nothing unless the callback has added that row.
            db.execSQL("UPDATE rest_version SET tableVersion = 151 where tableName = 'rest_db'");
            db.setTransactionSuccessful();
            // Commits only if setTransactionSuccessful was reached; if the callback throws, the
            // rest of this method is skipped and prefDBVersion keeps the old version.
            db.endTransaction();
            // Stored only after the transaction ends, so the preference shows newVersion only once
            // an upgrade has completed.
            prefs.putInt("prefDBVersion", newVersion);
        }
    }
}
