/*
 * Describes the app's SQLite schema as data: tableNames lists every table in a fixed order,
 * syncedTableNames picks a subset of it, and getCreateStatements maps each table name to the
 * CREATE TABLE text that builds it. Every name in either array has an entry in the map, so a
 * caller can walk an array and fetch each statement by name. No code here opens a database or runs
 * SQL.
 */
package app.numbering;

import java.util.HashMap;
import java.util.Map;

public class TableNames {

    /**
     * getCreateStatements returns a HashMap, whose iteration order is unspecified, so code that
     * must visit tables in a set order has to walk this array. Adding a table needs both a name
     * here and a matching put below, or the lookup for that name returns null.
     */
    public static final String[] tableNames = {"rest_company", "rest_user", "rest_user_type",
            "rest_currency", "rest_role_permission", "rest_printer", "rest_payment_gateway",
            "rest_printer_setting_local","rest_printer_layout","rest_kitchen_display",
            "rest_discount", "rest_service_fee", "rest_payment_method", "rest_note", "rest_table_group",
            "rest_table", "rest_department", "rest_category", "rest_item", "rest_item_qty", "rest_course",
            "rest_modifier_group", "rest_modifier", "rest_promotion_discount", "rest_kitchen_note_group", "rest_kitchen_note",
            "rest_customer","rest_member_type","rest_member_gift","rest_member_prepaid_log","rest_member_reward_log", "rest_member_gift_log",
            "rest_customer_zipcode", "rest_hold_order", "rest_hold_order_item", "rest_hold_order_modifier", "rest_operation_time", "rest_order", "rest_order_item",
            "rest_order_modifier", "rest_split_bill", "rest_order_payment", "rest_reservation", "rest_print_job", "rest_cash_in_out", "rest_cash_close_out",
            "rest_expense", "rest_expense_item","rest_expense_category", "rest_work_time", "rest_break_time", "rest_gift_card", "rest_gift_card_log",
            "inventory_vendor", "inventory_location", "inventory_category", "inventory_item", "inventory_purchase", "inventory_return", "inventory_transfer",
            "inventory_adjust", "inventory_check", "inventory_operation_item", "inventory_analysis", "inventory_recipe", "inventory_si_operation",
            "inventory_si_operation_item", "inventory_si_location",
            "rest_preference", "rest_version"};

    /**
     * Subset of tableNames in its own order. Left out are, among others,
     * rest_printer_setting_local (while rest_printer is in), rest_item_qty, every order, hold and
     * log table, rest_order_payment and rest_version.
     */
    public static final String[] syncedTableNames = {"rest_company", "rest_currency", "rest_payment_method", "rest_gift_card",
            "rest_table_group", "rest_table", "rest_category", "rest_department", "rest_item", "rest_modifier_group",
            "rest_modifier", "rest_course", "rest_note", "rest_kitchen_note_group", "rest_kitchen_note", "rest_discount",
            "rest_promotion_discount", "rest_service_fee", "rest_customer", "rest_customer_zipcode", "rest_member_type",
            "rest_member_gift", "rest_user", "rest_user_type", "rest_role_permission", "rest_printer", "rest_kitchen_display",
            "rest_payment_gateway", "rest_preference"};

    /**
     * Builds a new HashMap on each call, so a caller can change the returned map without affecting
     * later calls; each value is one complete CREATE TABLE statement with no trailing semicolon.
     */
    public static Map<String, String> getCreateStatements() {
        Map<String, String> CREATE_STATEMENTS = new HashMap<>();
        // In SQLite, 'id integer primary key' makes id an alias of the rowid, so an insert that
        // leaves id out or null normally receives one more than the largest id present. Each of
        // tax1 to tax3 pairs a real value with a text name, and each of DineIn, TakeOut, Delivery
        // and BarTab has a serviceFeeId plus an integer includeServiceFee column; only taxEnable
        // and gratuityEnable have defaults.
        CREATE_STATEMENTS.put("rest_company", "CREATE TABLE rest_company (id integer primary key " +
                ", name text, logoName text, address1 text, address2 text, tel text, email text, tax1 real, tax1Name text, tax2 real" +
                ", tax2Name text, tax3 real, tax3Name text, itemPriceIncludeTax integer,serviceAfterTax integer, deliveryAfterTax integer" +
                ",discountAfterTax integer, taxNumber text, serviceFeeIdDineIn integer, includeServiceFeeDineIn integer, serviceFeeIdTakeOut integer" +
                ", includeServiceFeeTakeOut integer, serviceFeeIdDelivery integer, includeServiceFeeDelivery integer, serviceFeeIdBarTab integer" +
                ", includeServiceFeeBarTab integer, currency text, currencyPosition integer, decimalSeparator text, decimalPlace integer" +
                ", timein text, timeout text, taxEnable integer default 0, gratuityEnable integer default 1" +
                ", gratuityPercentage1 real, gratuityPercentage2 real, gratuityPercentage3 real)");
        // role is a bare integer matched by value against rest_role_permission.role; no statement
        // here declares FOREIGN KEY or REFERENCES, so every link between these tables is kept by
        // the code that writes them, not by SQLite.
        CREATE_STATEMENTS.put("rest_user", "CREATE TABLE rest_user ( id integer primary key, account text, password text" +
                ", magneticStripe text, role integer, hourlyPay real)");
        CREATE_STATEMENTS.put("rest_user_type", "CREATE TABLE rest_user_type (id integer primary key" +
                ", name text, firstPage integer default 0)");
        CREATE_STATEMENTS.put("rest_currency", "CREATE TABLE rest_currency (id integer primary key" +
                ", currencyCode text, currencySymbol text, currencyDesc text, isDefault integer)");
        CREATE_STATEMENTS.put("rest_role_permission", "CREATE TABLE rest_role_permission (id integer primary key" +
                ", role integer, functionId integer, functionValue integer, sequence integer default 0)");
        // Most display flags default to 1, but displayTaxNumber, displayBarCode, displayBothNames
        // and displayCategoryName default to 0; a default applies only when an insert omits the
        // column, and an explicit null is stored as null. lang defaults to the text '0', not the
        // number.
        CREATE_STATEMENTS.put("rest_printer", "CREATE TABLE rest_printer (id integer primary key, printerName text" +
                ", ip text, port integer, hostingIp text, serviceName text, btName text, usbName text, model text, connType integer, printType integer" +
                ", paperWidth integer, paperHeight integer, commInitial text" +
                ", commTitleSize text, commCut text,commDrawer text, commBeep text, printNum integer" +
                ", displayTableName integer default 1, displayStaffName integer default 1, displayOrderNumber integer default 1" +
                ", displayInvoiceNumber integer default 1, displayOrderTime integer default 1, displayTaxNumber integer default 0" +
                ", enable integer, enableTipGuide integer, displayBarCode integer default 0, showCancelItem integer, " +
                " enableBeep integer, enableDrawer integer, isRasterImage integer, labelFormat integer, printSeparate integer" +
                ", displayGuestNumber integer default 1, displayBothNames integer default 0, displayCategoryName integer default 0" +
                ", displayCustomerInfo integer default 1, displayItemZeroPrice integer default 1" +
                ", logoName text, header text, footer text, fontSize integer, marginTop integer, marginBottom integer" +
                ", marginLeft integer, marginRight integer, printerType integer, lang text default '0', posDeviceId text, bottomImageName text)");
        // autoincrement makes SQLite keep a per-table high-water mark, so ids of deleted rows are
        // not handed out again, unlike the plain 'integer primary key' tables; enable is 0 unless
        // the insert sets it.
        CREATE_STATEMENTS.put("rest_payment_gateway", "CREATE TABLE rest_payment_gateway (id integer primary key autoincrement, name text" +
                ", type integer, url text, authenticationKey text, registerId text, enable integer default 0)");
        // Repeats rest_printer's connection and command columns without its layout and display
        // flags, and only rest_printer is in syncedTableNames.
        CREATE_STATEMENTS.put("rest_printer_setting_local", "CREATE TABLE rest_printer_setting_local (id integer primary key, printerName text" +
                ", ip text, port integer, hostingIp text, serviceName text, btName text, usbName text, model text, connType integer" +
                ", paperWidth integer, commInitial text" +
                ", commTitleSize text, commCut text,commDrawer text, commBeep text, enableBeep integer" +
                ", fontSize integer, marginTop integer, marginBottom integer" +
                ", marginLeft integer, marginRight integer, enable integer)");
        // Several key/value rows can share one printerId, which matches a rest_printer id by
        // value, each pairing a text displayKey with an integer displayValue.
        CREATE_STATEMENTS.put("rest_printer_layout", "CREATE TABLE rest_printer_layout (id integer primary key, printerId integer" +
                ", displayKey text, displayValue integer)");
        CREATE_STATEMENTS.put("rest_kitchen_display", "CREATE TABLE rest_kitchen_display (id integer primary key" +
                ", name text, ip text, enable integer)");
        // rest_discount and rest_service_fee share one shape, an integer isPercentage beside a
        // real amount, and both use autoincrement ids, unlike rest_payment_method.
        CREATE_STATEMENTS.put("rest_discount", "CREATE TABLE rest_discount (id integer primary key autoincrement" +
                ", reason text, isPercentage integer, amount real)");
        CREATE_STATEMENTS.put("rest_service_fee", "CREATE TABLE rest_service_fee (id integer primary key autoincrement" +
                ", name text, isPercentage integer, amount real)");
        CREATE_STATEMENTS.put("rest_payment_method", "CREATE TABLE rest_payment_method (id integer primary key, name text" +
                ", type integer, rounding real, openDrawer integer, beDefault integer default 0, enable integer default 1, roundType integer)");

        CREATE_STATEMENTS.put("rest_note", "CREATE TABLE rest_note (id integer primary key, name text, type integer)");

        // Keyed by tableGroupId rather than id, the same column name rest_table uses for its
        // group, so the two join on tableGroupId; the three hold tables, rest_print_job and
        // rest_version also have keys not named id.
        CREATE_STATEMENTS.put("rest_table_group", "CREATE TABLE rest_table_group (tableGroupId integer primary key" +
                ", name text,receiptPrinterId integer default 11)");

        CREATE_STATEMENTS.put("rest_table", "CREATE TABLE rest_table (id integer primary key, name text" +
                ", num integer, tableGroupId integer, isOpen integer default 0, sequence integer default 0, description text)");

        CREATE_STATEMENTS.put("rest_department", "CREATE TABLE rest_department (id integer primary key, name text)");

        // backgroundColor and fontColor fall back to fixed text values when omitted, and image is
        // a blob column, so raw bytes are stored as given.
        CREATE_STATEMENTS.put("rest_category", "CREATE TABLE rest_category (id integer primary key, name text" +
                ", sequence integer default 0, enable integer default 1" +
                ",backgroundColor text default '#ffffffff', fontColor text default '#ff000000', image blob)");

        // Prices are split into price, takeOutPrice and deliveryPrice (the last two default 0),
        // memberPrice1 to memberPrice3 and purchasePrice, and tax1Id to tax3Id sit beside
        // takeoutTax1Id to takeoutTax3Id. printerId, kitchenDisplayIds, modifierGroupId,
        // kitchenNoteGroupId and the modifierGroup quantity columns are declared text, so SQLite
        // keeps whatever string is written, while categoryid and departmentid are integers.
        // enable, discountable, isCustomerApp and displayPicture default to 1.
        CREATE_STATEMENTS.put("rest_item", "CREATE TABLE rest_item (id integer primary key autoincrement" +
                ", departmentid integer, categoryid integer, name text" +
                ",kitchenItemName text" +
                ",price real, cost real default 0, takeOutPrice real default 0, deliveryPrice real default 0" +
                ", barCode text,barCode2 text,barCode3 text" +
                ",enable integer default 1, picture text, background text default '#ffffffff', fontColor text default '#ff000000', description text" +
                ", localPrinter integer default 0, printerId text" +
                ", kitchenDisplayIds text, sequence integer default 0, tax1Id integer, tax2Id integer" +
                ",tax3Id integer" +
                ",takeoutTax1Id integer, takeoutTax2Id integer" +
                ",takeoutTax3Id integer, modifierGroupId text" +
                ", modifierGroupMinQty text, modifierGroupMaxQty text, " +
                "kitchenNoteGroupId text" +
                ", isWarn integer,warnQty real, askPrice integer, askQuantity integer," +
                "kitchenNoteMust integer, modifierPopup integer, stopSaleZeroQty integer, image blob," +
                "scale integer," +
                "memberPrice1 real," +
                "memberPrice2 real," +
                "memberPrice3 real, discountable integer default 1, locationId integer," +
                " purchasePrice real, isCustomerApp integer default 1, isHideInfo integer, unit text, " +
                "priceEmbed integer, courseId integer, displayPicture integer default 1, displayItemNumber integer default 0, " +
                "modifierGroupQty text, modifierGroupMoreQty integer default 0, " +
                "modifierMaximum integer, modifierMinimum integer, modifierMust integer)");

        // Kept apart from rest_item: rest_item is in syncedTableNames, but rest_item_qty is not.
        CREATE_STATEMENTS.put("rest_item_qty", "CREATE TABLE rest_item_qty (id integer primary key, qty real)");

        CREATE_STATEMENTS.put("rest_course", "CREATE TABLE rest_course (id integer primary key, name text" +
                ", minutes integer)");

        CREATE_STATEMENTS.put("rest_modifier_group", "CREATE TABLE rest_modifier_group (id integer primary key" +
                ", name text, defaultModifierMinQty integer, defaultModifierMaxQty integer, sequence integer default 0, miniQty integer" +
                ",defaultModifierQty integer)");

        // groupId matches a rest_modifier_group id by value; cost falls back to 0, while price,
        // qty and required have no default.
        CREATE_STATEMENTS.put("rest_modifier", "CREATE TABLE rest_modifier (id integer primary key" +
                ", groupId integer, name text, price real, cost real default 0, type integer, qty real, required integer" +
                ", sequence integer default 0)");

        // Dates and times are kept as separate text columns and the weekdays as seven integer
        // columns, sun to sat; the item id and name lists are text. enable is declared int, which
        // SQLite gives the same integer affinity as integer.
        CREATE_STATEMENTS.put("rest_promotion_discount", "CREATE TABLE rest_promotion_discount ( id integer primary key" +
                ", name text, startDate text, endDate text, startTime text, endTime text, enable int, amtRate real, requireQuantity real" +
                ", sun integer, mon integer, tue integer, wed integer, thu integer, fri integer, sat integer, itemIds text" +
                ",itemNames text, itemDiscountIds text, itemDiscountNames text,discountType integer" +
                ", promotionType integer default 1, discountItemType integer default 0, isCustomerApp integer, sequence integer default 0 )");

        CREATE_STATEMENTS.put("rest_kitchen_note_group", "CREATE TABLE rest_kitchen_note_group (id integer primary key autoincrement" +
                ", name real, sequence integer default 0)");
        // groupId matches a rest_kitchen_note_group id by value; that parent uses autoincrement
        // ids and this table does not.
        CREATE_STATEMENTS.put("rest_kitchen_note", "CREATE TABLE rest_kitchen_note (id integer primary key" +
                ", groupId integer, name text, sequence integer default 0)");


        // memberTypeId, prepaidAmount and rewardPoint fall back to 0, while expenseAmount and
        // deliveryFee stay null unless set.
        CREATE_STATEMENTS.put("rest_customer", "CREATE TABLE rest_customer ( id integer primary key autoincrement" +
                ", name text, address1 text, address2 text, address3 text,zipCode text, tel text, email text" +
                ", expenseAmount real, memberTypeId integer default 0, prepaidAmount real default 0, rewardPoint real default 0, deliveryFee real)");

        // SQLite has no boolean type; a column declared boolean gets numeric affinity, so
        // isPrepaid and isReward keep whatever numbers are written. discountId and memberPriceId
        // are int, so they get integer affinity.
        CREATE_STATEMENTS.put("rest_member_type", "CREATE TABLE rest_member_type (id integer primary key autoincrement, name text" +
                ", discountId int, memberPriceId int, isPrepaid boolean,  isReward boolean, rewardPointUnit real )");


        CREATE_STATEMENTS.put("rest_member_gift", "CREATE TABLE rest_member_gift (id integer primary key autoincrement" +
                ", name text, rewardPoint real ,enable boolean, itemId integer)");

        // Log rows copy customerName, customerPhone and memberTypeName as text beside customerId,
        // so an entry is read without a join to rest_customer; the reward and gift logs below
        // follow the same pattern.
        CREATE_STATEMENTS.put("rest_member_prepaid_log", "CREATE TABLE rest_member_prepaid_log (id integer primary key autoincrement, customerId integer, customerName text" +
                ", customerPhone text, memberTypeName text, depositAmount real, paidAmount real, remainingAmount real, payMethodName text, " +
                "operation text, operationTime text, operator text, notes text)");

        CREATE_STATEMENTS.put("rest_member_reward_log", "CREATE TABLE rest_member_reward_log (id integer primary key autoincrement, customerId integer" +
                ", customerName text, customerPhone text, memberTypeName text,  rewardPoint real" +
                ", remainingRewardPoint real, operation text, operationTime text, operator text, notes text)");

        CREATE_STATEMENTS.put("rest_member_gift_log", "CREATE TABLE rest_member_gift_log (id integer primary key autoincrement" +
                ", customerId integer, customerName text, customerPhone text, memberTypeName text , giftName text " +
                ", rewardPoint real, operation text ,operationTime text, giftQty real)");

        // zipcode is NOT NULL and UNIQUE: an insert without a zipcode fails, and of two inserts
        // with the same code only the first succeeds, the second raising a constraint error.
        CREATE_STATEMENTS.put("rest_customer_zipcode", "CREATE TABLE rest_customer_zipcode (id integer primary key autoincrement" +
                ", zipcode text NOT NULL UNIQUE, cityName text, streetName text, deliveryFee real)");
        // Keyed by orderHoldId; rest_hold_order_item and rest_hold_order_modifier repeat
        // orderHoldId to tie their rows to a hold by value.
        CREATE_STATEMENTS.put("rest_hold_order", "CREATE TABLE rest_hold_order ( orderHoldId integer primary key" +
                ", orderHoldNum text, amount real, holdTime text, customerId integer, holdNote text, staff text)");
        // Mirrors the pricing, discount and course columns of rest_order_item under its own key
        // orderItemHoldId, without billId, cancelReason or the kitchen and printer columns.
        CREATE_STATEMENTS.put("rest_hold_order_item", "CREATE TABLE rest_hold_order_item ( orderItemHoldId integer primary key," +
                "orderHoldId integer, departmentName text, categoryName text, categorySequence integer, itemId integer, itemName text" +
                ", kitchenItemName text" +
                ", price real, cost real, qty real, remark text, orderTime text, endTime text, status integer, discountable integer default 1, discountAmt real, " +
                "discountPercentage real, discountName text, discountType integer default 0, isGift integer, giftRewardPoint real, courseId integer, courseName text)");
        CREATE_STATEMENTS.put("rest_hold_order_modifier", "CREATE TABLE rest_hold_order_modifier (orderModifierHoldId integer primary key" +
                ", orderHoldId integer, orderItemHoldId integer, itemId integer, modifierId integer, modifierName text, price real" +
                ", cost real, qty real, type integer)");
        CREATE_STATEMENTS.put("rest_operation_time", "CREATE TABLE rest_operation_time (id integer primary key " +
                ", openTime text, openStaff text, closeTime text, closeStaff)");
        // Amounts such as subTotal, discountAmt, serviceAmt, rounding and each tax's Amt and
        // TotalAmt are reals beside text names and percentages. splitType, orderCount,
        // deliveryStatus, cashCloseOutId and every has* flag default to 0, so an insert that omits
        // them stores 0. Every time value is a text column.
        CREATE_STATEMENTS.put("rest_order", "CREATE TABLE rest_order (id integer primary key" +
                ", orderTime text, endTime text, customerId integer, customerName text, orderNum text," +
                "invoiceNum text, tableId integer, tableName text, personNum integer, status integer, openOrderStatus integer, printReceipt integer" +
                ", remark text, waiterName text, cashierName text" +
                ", cancelReason text, cancelPerson text, minimumCharge real, subTotal real, discountAmt real, serviceAmt real" +
                ", rounding real, tax1Amt real, tax1TotalAmt real, tax1Name text, tax2Amt real, tax2TotalAmt real, tax2Name text" +
                ", tax3Amt real, tax3TotalAmt real, tax3Name text, deliveryFee real, serviceFeeName text, servicePercentage real" +
                ",discountReason text,discountPercentage real, amount real, minimumChargeType integer, minimumChargeSet real" +
                ", processFee real, cashDiscount real, splitType integer default 0, receiptNote text, orderCount integer default 0" +
                ",receiptPrinterId integer,deliveryStatus integer default 0,deliveryTime text,deliveriedTime text" +
                ",deliveryman text, deliveryArriveDate text, deliveryArriveTime text, customerPhone text, orderType integer" +
                ", orderMemberType integer,refundReason text, taxStatus integer, customerOrderStatus integer, " +
                "refundTime text, kitchenBarcode text, hasRefund integer default 0, hasVoidItem integer default 0" +
                ", hasAllItemServed integer default 0, hasAllItemCooked integer default 0, hasCookedItem integer default 0" +
                ", hasHoldItem integer default 0, hasFiredItem integer default 0" +
                ", updateTimeStamp text, cashCloseOutId integer default 0, kdsOrderTime text, transactionTime text, transactionReason text)");

        // orderId matches a rest_order id by value, and billId starts at 0 unless set. Department,
        // category and item names are stored as text beside itemId, so reading a line needs no
        // join to rest_item; printerIds and printSeparate are text.
        CREATE_STATEMENTS.put("rest_order_item", "CREATE TABLE rest_order_item (id integer primary key, orderId integer" +
                ", billId integer default 0, departmentName text, categoryName text, categorySequence integer, itemId integer" +
                ", itemName text,kitchenItemName text, kitchenCount integer default 0, price real" +
                ", cost real default 0" +
                ", qty real, remark text" +
                ", orderTime text, endTime text, cancelReason text, status integer, discountable integer default 1, discountAmt real" +
                ", discountPercentage real, discountName text, discountType integer default 0, isGift integer, giftRewardPoint real" +
                ", kitchenBarcode text" +
                ",localPrinter integer default 0," +
                "  printerIds text, printSeparate text, sequence integer, unit text, courseId integer, courseName text, staffName text)");

        // Each row carries orderId, itemId and orderItemId, so modifiers can be selected by order
        // or by line directly.
        CREATE_STATEMENTS.put("rest_order_modifier", "CREATE TABLE rest_order_modifier (id integer primary key, orderId integer" +
                ", itemId integer, orderItemId integer,modifierId integer, modifierName text, price real, cost real, qty real, type integer" +
                ", discountAmt real)");

        CREATE_STATEMENTS.put("rest_split_bill", "CREATE TABLE rest_split_bill (id integer primary key, orderId integer" +
                ", amount real, isPaid integer)");
        // Card and gratuity fields sit on the payment row itself; paymentGatewayId and giftCardId
        // match ids in rest_payment_gateway and rest_gift_card by value, and status defaults to 0.
        CREATE_STATEMENTS.put("rest_order_payment", "CREATE TABLE rest_order_payment (id integer primary key, orderId integer" +
                ", amount real, paidAmt real, changeAmt real, paymentTime text, paymentMethodName text, paymentMethodType integer, cashierName text" +
                ", giftCardId integer, gratuityName text, gratuityPercentage integer, gratuityAmount integer default 0, gratuityNote text" +
                ", transactionRequestId text, acntLast4 text, authorisedAmount real, authCode text, cardType text, cardHolder text, paymentGatewayId integer" +
                ", status integer default 0)");
        CREATE_STATEMENTS.put("rest_reservation", "CREATE TABLE rest_reservation (id integer primary key" +
                ", name text, phone text, email text, notes text, guestNumber integer, tableId integer" +
                ", tableName text, reservedDate text, reservedTime text, status integer)");
        // Keyed by an autoincrement printJobId, so job ids are not reused after deletion;
        // orderItemIds is text, and cashDraw defaults to 0.
        CREATE_STATEMENTS.put("rest_print_job", "CREATE TABLE rest_print_job (printJobId integer primary key autoincrement" +
                ", orderId integer, orderItemIds text, tableName text, orderNumber text, time text, type integer" +
                ",status integer ,cashDraw integer default 0, remark text)");

        // closeOutId matches a rest_cash_close_out id by value; date and time are separate text
        // columns, and tranxType and cashInOutType are two distinct integers.
        CREATE_STATEMENTS.put("rest_cash_in_out", "CREATE TABLE rest_cash_in_out (id integer primary key" +
                ", closeOutId integer " +
                ",amount real, tranxType integer, date text, time text, note text, cashInOutType integer, staffName text)");
        CREATE_STATEMENTS.put("rest_cash_close_out", "CREATE TABLE rest_cash_close_out (id integer primary key" +
                ", startDate text, startTime text,  inAmount real, outAmount real, cashSaleAmount real" +
                ", endDate text, endTime text" +
                ", startAmount real,cashExpected real, endCashTotal real, endAmount real" +
                ", overShortAmount real, note text, waiterName text" +
                ", drawerName text, drawerId integer)");
        // rest_expense stores itemName and categoryName as text, while rest_expense_item links to
        // rest_expense_category through categoryId.
        CREATE_STATEMENTS.put("rest_expense", "CREATE TABLE rest_expense (id integer primary key" +
                ", itemName text, categoryName text,time text,amount real,remark text, staffName text)");
        CREATE_STATEMENTS.put("rest_expense_item", "CREATE TABLE rest_expense_item (id integer primary key, itemName text" +
                ",categoryId integer)");
        CREATE_STATEMENTS.put("rest_expense_category", "CREATE TABLE rest_expense_category (id integer primary key, categoryName text" +
                ")");
        // hourlyPay appears here as well as on rest_user; punchIn and punchOut are text, and
        // rest_break_time links back through workId.
        CREATE_STATEMENTS.put("rest_work_time", "CREATE TABLE rest_work_time ( id integer primary key, userId integer" +
                ", userName text,punchIn text,punchOut text,punchStatus integer, hourlyPay real)");
        CREATE_STATEMENTS.put("rest_break_time", "CREATE TABLE rest_break_time ( id integer primary key, workId integer" +
                ", startBreakTime text, endBreakTime text)");

        // The card row holds a current balance, and each rest_gift_card_log row keeps its own
        // balance beside amount.
        CREATE_STATEMENTS.put("rest_gift_card", "CREATE TABLE rest_gift_card (id integer primary key autoincrement" +
                ", cardNumber text, createTime text, balance real, operator text, note text)");
        CREATE_STATEMENTS.put("rest_gift_card_log", "CREATE TABLE rest_gift_card_log (id integer primary key autoincrement" +
                ", transactionTime text, transactionType integer, amount real, balance real, giftCardId integer" +
                ", payInOut integer, note text, operator text)");

        // Every inventory_* table uses autoincrement ids, and none is in syncedTableNames.
        CREATE_STATEMENTS.put("inventory_vendor", "CREATE TABLE inventory_vendor (id integer primary key autoincrement" +
                ", contactPerson text, companyName text, phone text, email text, address text)");
        CREATE_STATEMENTS.put("inventory_location", "CREATE TABLE inventory_location (id integer primary key autoincrement" +
                ", name text)");
        CREATE_STATEMENTS.put("inventory_category", "CREATE TABLE inventory_category (id integer primary key autoincrement" +
                ", name text)");
        // purchaseStockRate is a real held beside the purchaseUnit and stockUnit texts; categoryId
        // and locationId match inventory_category and inventory_location ids by value.
        CREATE_STATEMENTS.put("inventory_item", "CREATE TABLE inventory_item (id integer primary key autoincrement " +
                ",itemName text,purchaseUnit text,stockUnit text,purchaseStockRate real,warmQty real,categoryId integer,locationId integer)");
        // The purchase, return, transfer, adjust and check tables each keep a text number, date,
        // creator and remark, and name vendors and locations as text rather than by id.
        CREATE_STATEMENTS.put("inventory_purchase", "CREATE TABLE inventory_purchase (id integer primary key autoincrement" +
                ", number text,vendorName text,purchaseDate text,creator text,remark text)");
        CREATE_STATEMENTS.put("inventory_return", "CREATE TABLE inventory_return (id integer primary key autoincrement" +
                ", number text,vendorName text,returnDate text,creator text,remark text)");
        CREATE_STATEMENTS.put("inventory_transfer", "CREATE TABLE inventory_transfer (id integer primary key autoincrement" +
                ", number text,transferDate text,fromLocation text,toLocation text,creator text,remark text)");
        CREATE_STATEMENTS.put("inventory_adjust", "CREATE TABLE inventory_adjust (id integer primary key autoincrement" +
                ", number text,adjustDate text,amount real,location text,creator text,remark text)");
        CREATE_STATEMENTS.put("inventory_check", "CREATE TABLE inventory_check (id integer primary key autoincrement" +
                ", number text,checkDate text,amount real,location text,creator text,remark text,category text)");
        // float has REAL affinity in SQLite, the same as the real columns elsewhere.
        CREATE_STATEMENTS.put("inventory_operation_item", "CREATE TABLE inventory_operation_item (id integer primary key autoincrement" +
                ", itemId integer,itemName text,unit text,quantity float,unitPrice float,amount float,checkNum float,operationId integer" +
                ",operationType integer)");
        CREATE_STATEMENTS.put("inventory_analysis", "CREATE TABLE inventory_analysis (id integer primary key autoincrement" +
                ", itemId integer,itemName text,unit text,cost real,qty real,amount real,locationId integer,categoryId integer)");
        // Lower-case 'create table' behaves the same, since SQL keywords are case-insensitive.
        CREATE_STATEMENTS.put("inventory_recipe", "create table inventory_recipe (id integer primary key autoincrement," +
                "itemId integer,itemName text,unit text,qty real,dishId integer,typeId integer)");
        CREATE_STATEMENTS.put("inventory_si_operation", "create table inventory_si_operation (id integer primary key autoincrement," +
                " operationNum text, operationDate text, operator text, vendor text, operationType integer, amount real" +
                ", remark text)");
        CREATE_STATEMENTS.put("inventory_si_operation_item", "create table inventory_si_operation_item (id integer primary key autoincrement," +
                " operationId integer, itemName text, qty real, price real, cost real, checkQty real, amount real)");
        CREATE_STATEMENTS.put("inventory_si_location", "create table inventory_si_location (id integer primary key autoincrement," +
                " name text)");
        CREATE_STATEMENTS.put("rest_preference", "CREATE TABLE rest_preference (id integer primary key" +
                ", keyName text, keyValue text)");
        // Keyed by tableName text; a non-integer primary key is not the rowid, and a plain insert
        // of a tableName already present fails. tableVersion defaults to 0.
        CREATE_STATEMENTS.put("rest_version", "CREATE TABLE rest_version (tableName text primary key, tableVersion integer default 0)");


        return CREATE_STATEMENTS;
    }
}
