/*
 * Migrates and seeds the point-of-sale SQLite database through the DatabaseManager callback.
 * onUpgrade runs a fixed ladder of steps, each gated on oldVersion being below its target version,
 * so an upgrade runs only the steps a database lacks, in ascending version order. Later steps rely
 * on what earlier ones create, such as rest_role_permission before any grant and its sequence
 * column before any resequencing. onCreate reuses several of the same helpers to seed a fresh
 * database. The permission helpers write one row per rest_user_type, and admin type id 0 gets
 * PermissionGroups.allPermissions.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.dormevo.license.util.LicenseException;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.RolePermission;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import app.core.CrashReporter;
import app.dao.DatabaseManager;
import com.dormevo.license.util.DeviceIdProvider;
import app.numbering.TableNames;
import app.util.NumberFormatter2;
import app.util2.ArrayUtils;
import app.util2.SqliteTableUtils;
import model.DefaultData;
import model.PermissionGroups;
import model.PosPreferences;
import model.PreferenceSeeder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each step takes the SQLiteDatabase passed to the callback and changes it directly with execSQL,
 * so the steps share no state beyond the three fields below.
 */
public class RestaurantDbUpgrader implements DatabaseManager.DatabaseCallback {

	/**
	 * Source of the permissionFunctionIdRetailValue integer array; the array's order sets
	 * permission sequence numbers, and its members decide which permissions are granted or
	 * rebuilt.
	 */
	private final Resources resources;
	/**
	 * Supplies the printer language for new kitchen printers and receives the enableTax flag in
	 * the version 93 step.
	 */
	private final PosPreferences posPreferences;
	/**
	 * Used for localized labels that are concatenated into inserted rows, for DefaultData and
	 * PreferenceSeeder, and for the default SharedPreferences read in the version 102 step.
	 */
	private final Context context;

	public RestaurantDbUpgrader(Context context) {
        this.context = context;
        // Built once here, so every step shares one preferences object for the lifetime of this
        // upgrader.
        this.posPreferences = new PosPreferences(context);
        this.resources = context.getResources();
    }

	// Onupgrade version 127: grant permissions
	private void grantRetailPermissions(SQLiteDatabase db) {
		// Grants go through addDefaultPermission, which only inserts for function ids that have no
		// rows yet, so ids already present from earlier steps keep their current values.
		grantPermissionsFromArray(db);
	}

	// Onupgrade version 128: clean up permissions
	private void revisePermissions(SQLiteDatabase db) {
		// Each delete-then-re-add pair forces a fresh row set, because addDefaultPermission skips
		// any function id that already has rows and would otherwise keep the old values. Ids 1025,
		// 1021, 1026 and 1024 are only deleted here and are not granted again.
		db.execSQL("DELETE FROM rest_role_permission where functionId=1025");
		db.execSQL("DELETE FROM rest_role_permission where functionId=1019");
		addDefaultPermission(1019, db);
		db.execSQL("DELETE FROM rest_role_permission where functionId=1021");
		db.execSQL("DELETE FROM rest_role_permission where functionId=1003");
		// Every role gets PermissionGroups.allPermissions for 1003, because that value is passed
		// as the non-admin value and the admin insert uses it as well.
		addPermissionWithValue(1003, PermissionGroups.allPermissions, db);
		db.execSQL("DELETE FROM rest_role_permission where functionId=1026");
		db.execSQL("DELETE FROM rest_role_permission where functionId=1017");
		addDefaultPermission(1017, db);
		db.execSQL("DELETE FROM rest_role_permission where functionId=1024");
		db.execSQL("DELETE FROM rest_role_permission where functionId=1018");
		addDefaultPermission(1018, db);
		// resequence permission
		resequencePermissions(db);
	}

	// Onupgrade version 140: recreate tables
	private void rebuildTables(SQLiteDatabase db) {
		// Each name in TableNames.tableNames is looked up in this map for its create statement, so
		// the list and the map must agree on table names.
		Map<String, String> map = TableNames.getCreateStatements();
		for (String tableName : TableNames.tableNames) {
			SqliteTableUtils.recreateTable(db, map.get(tableName), tableName);
			// update rest_version
			db.execSQL("DELETE FROM rest_version where tableName='" + tableName + "'");
			db.execSQL("INSERT INTO rest_version(tableName,tableVersion) values('" + tableName + "',0)");
		}
		// Indexes are rebuilt after the tables, so they attach to the new table definitions.
		recreateIndexes(db);
		db.execSQL("update rest_printer set enableDrawer=1 where printType=1 and (commDrawer is not null or commDrawer!='')");
		// The updates from here on backfill values left null on existing rows: closeouts without a
		// drawer get drawerId 11, and each order flag gets 0, so readers see 0 rather than null.
		db.execSQL("update rest_cash_close_out set drawerId=11 where drawerId is null");
		db.execSQL("update rest_order set hasVoidItem=0 where hasVoidItem is null");
		db.execSQL("update rest_order set hasAllItemServed=0 where hasAllItemServed is null");
		db.execSQL("update rest_order set hasAllItemCooked=0 where hasAllItemCooked is null");
		db.execSQL("update rest_order set hasHoldItem=0 where hasHoldItem is null");
		db.execSQL("update rest_order set hasFiredItem=0 where hasFiredItem is null");
	}

	// Onupgrade version 141: create table rest_order_payment
	private void createOrderPaymentTable(SQLiteDatabase db) {
		// create rest_order_payment table
		SqliteTableUtils.recreateTable(db, "CREATE TABLE rest_order_payment (id integer primary key, orderId integer, amount real, paidAmt real, changeAmt real, "
						+ "paymentTime text, paymentMethodName text, "
						+ "paymentMethodType integer, cashierName text, giftCardId integer, "
						+ "gratuityName text, gratuityPercentage integer, "
						+ "gratuityAmount integer default 0, gratuityNote text, "
						+ "transactionRequestId text, acntLast4 text, "
						+ "authorisedAmount real, authCode text, cardType text, "
						+ "cardHolder text, paymentGatewayId integer, status integer default 0)", "rest_order_payment");
		// Any rest_order_payment row with a null gratuityAmount is set to 0, matching the default
		// that the new schema declares.
		db.execSQL("update rest_order_payment set gratuityAmount=0 where gratuityAmount is null");
	}

	// Onupgrade version 142: add transactionReason to rest_order
	private void addTransactionReasonColumn(SQLiteDatabase db) {
		// The ALTER runs only when hasMasterEntry finds no match for this column text, so
		// rerunning the step on a database that already has the column does not fail on a
		// duplicate column.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_order", "transactionReason text")) {
			db.execSQL("ALTER TABLE rest_order ADD COLUMN transactionReason text");
		}
	}

	// Onupgrade version 144: add column minutes to rest_course, add column kitchenCount to rest_order_item
	private void addCourseAndKitchenColumns(SQLiteDatabase db) {
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_course", "minutes integer")) {
			db.execSQL("ALTER TABLE rest_course ADD COLUMN minutes integer");
		}
		// kitchenCount gets default 0, so existing order items read 0 after the column is added;
		// minutes above has no default and stays null on existing courses.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_order_item", "kitchenCount integer")) {
			db.execSQL("ALTER TABLE rest_order_item ADD COLUMN kitchenCount integer default 0");
		}
	}

	// Onupgrade version 145: add paperHeight and labelFormat column for print
	private void addPrinterPaperColumns(SQLiteDatabase db) {
		// One check on paperHeight gates both columns, so in this step the two are always added
		// together.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_printer", "paperHeight integer")) {
			db.execSQL("ALTER TABLE rest_printer ADD COLUMN paperHeight integer");
			db.execSQL("ALTER TABLE rest_printer ADD COLUMN labelFormat integer");
		}
	}

	// Onupgrade version 146: modifier related change
	private void addModifierGroupColumns(SQLiteDatabase db) {
		// The three rest_item columns are added under a single guard. The old modifierGroupQty
		// text is then copied unchanged into both min and max, so an item with modifierGroupQty
		// '2' gets min '2' and max '2'.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_item", "modifierGroupMinQty text")) {
			db.execSQL("ALTER TABLE rest_item ADD COLUMN modifierGroupMinQty text");
			db.execSQL("ALTER TABLE rest_item ADD COLUMN modifierGroupMaxQty text");
			db.execSQL("ALTER TABLE rest_item ADD COLUMN modifierPopup integer");
			db.execSQL("update rest_item set modifierGroupMinQty=modifierGroupQty where modifierGroupQty is not null");
			db.execSQL("update rest_item set modifierGroupMaxQty=modifierGroupQty where modifierGroupQty is not null");
		}
		// modifier
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_modifier_group", "defaultModifierMinQty integer")) {
			// Modifier groups get the same split, but this copy has no null filter, so a group
			// with a null defaultModifierQty gets null min and max.
			db.execSQL("ALTER TABLE rest_modifier_group ADD COLUMN defaultModifierMinQty integer");
			db.execSQL("ALTER TABLE rest_modifier_group ADD COLUMN defaultModifierMaxQty integer");
			db.execSQL("update rest_modifier_group set defaultModifierMinQty=defaultModifierQty");
			db.execSQL("update rest_modifier_group set defaultModifierMaxQty=defaultModifierQty");
		}
	}

	// Onupgrade version 147
	private void migrateLegacyData(SQLiteDatabase db) {
		// Runs PreferenceSeeder's onCreate against the upgraded database; PreferenceSeeder decides
		// what is written.
		new PreferenceSeeder(db, context).onCreate(db);
	}

	// Onupgrade version 148: Payment settlement table
	private void addPaymentSettlementTable(SQLiteDatabase db) {
		// magneticStripe is added to rest_user when absent. The status check below is guarded
		// because the version 141 create statement already declares that column.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_user", "magneticStripe text")) {
			db.execSQL("ALTER TABLE rest_user ADD COLUMN magneticStripe text");
		}
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_order_payment", "status integer default 0")) {
			db.execSQL("ALTER TABLE rest_order_payment ADD COLUMN status integer default 0");
		}
		// There is no existence check here, so this step expects rest_payment_settlement to be
		// absent when it runs.
		db.execSQL("CREATE TABLE rest_payment_settlement (id integer primary key autoincrement, settlementTime text, batchNum text, numTrans integer, "
						+ "tipAmt real, totalAmt real, "
						+ "registerId text, paymentGatewayId integer, staffName text)");
		// Rows that still hold the older full-permission literal are raised to the current
		// PermissionGroups.allPermissions value.
		updateRolePermissionValue(db);
	}

	// Onupgrade version 150: recreate order log table
	private void createLogOrderTable(SQLiteDatabase db) {
		// The drop before the create discards any existing order log rows, so after this step the
		// log starts empty.
		db.execSQL("drop table IF EXISTS rest_log_order");
		db.execSQL("CREATE TABLE rest_log_order (id integer primary key autoincrement, createTime text, orderNum text, event text, details text, createTimestamp integer, deviceNum text)");
	}

	// Onupgrade version 151: add gratuityEnable to rest_company
	private void addGratuityEnableColumn(SQLiteDatabase db) {
		// The default of 1 means existing companies read gratuity as enabled once the column is
		// added.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_company", "gratuityEnable integer default 1")) {
			db.execSQL("ALTER TABLE rest_company ADD COLUMN gratuityEnable integer default 1");
		}
	}

	// Onupgrade version 71
	private void recreatePaymentMethods(SQLiteDatabase db) {
		// This plain drop needs rest_payment_method to exist. The table is then rebuilt with four
		// fixed ids: 1 cash, the only one with beDefault=1; 7 member with type 5 and no drawer
		// opening; 2 and 3 with type 1. Their names come from string resources in the current
		// locale.
		db.execSQL("drop table rest_payment_method");
		db.execSQL("CREATE TABLE rest_payment_method (id integer primary key, name text, type integer, rounding real, openDrawer integer, beDefault integer default 0, enable integer default 1, roundType integer)");
		db.execSQL("INSERT INTO rest_payment_method(id, name,type,openDrawer,beDefault,enable) values (1, '"
						+ context.getString(R.string.lbCash) + "',0,1,1,1)");
		db.execSQL("INSERT INTO rest_payment_method(id, name,type,openDrawer,enable) values (7, '"
						+ context.getString(R.string.lbMember) + "',5,0,1)");
		db.execSQL("INSERT INTO rest_payment_method(id, name,type,openDrawer,enable) values (2, '"
						+ context.getString(R.string.lbMaster) + "',1,1,1)");
		db.execSQL("INSERT INTO rest_payment_method(id, name,type,openDrawer,enable) values (3, '"
						+ context.getString(R.string.lbVisa)+ "',1,1,1)");
	}

	// Onupgrade version 79
	private void createPreferenceTable(SQLiteDatabase db) {
		// The table is created first, so it exists before PreferenceSeeder.savePreferences runs.
		db.execSQL("CREATE TABLE rest_preference (id integer primary key, keyName text, keyValue text)");
		new PreferenceSeeder(db, context).savePreferences();
	}

	// Onupgrade version 83
	private void recreateUserTypes(SQLiteDatabase db) {
		// Drops and recreates the table, then inserts one row per DefaultData user type with its
		// id, name and firstPage; any user types added on the device are lost.
		db.execSQL("drop table if exists rest_user_type");
		db.execSQL("CREATE TABLE rest_user_type (id integer primary key, name text, firstPage integer default 0)");
		if (SqliteTableUtils.tableExists(db, "rest_user_type")) {
			for (UserType userType : DefaultData.createUserTypes(context)) {
				db.execSQL("INSERT INTO rest_user_type(id,name,firstPage)"
						+ " values(" + userType.getId()	+ ",'" + userType.getName() + "',"+ userType.getFirstPage() + ")");
			}
		}
	}

	// Onupgrade version 85
	private void recreateItemTable(SQLiteDatabase db) {
		// The rebuild runs only when hasMasterEntry finds no match for 'id integer primary key' on
		// rest_item; when it matches, the table is left as is.
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_item", "id integer primary key")) {
			SqliteTableUtils.recreateTable(db,
					"CREATE TABLE rest_item (id integer primary key autoincrement, departmentid integer, categoryid integer, "
							+ "name text,kitchenItemName text,price real, "
							+ "cost real default 0, takeOutPrice real default 0, deliveryPrice real default 0, "
							+ "barCode text,barCode2 text,barCode3 text,"
							+ "enable integer default 1, picture text, background text default '#ffffffff', "
							+ "fontColor text default '#ff000000', description text, "
							+ "localPrinter integer default 0, printerId text, kitchenDisplayIds text, sequence integer default 0, "
							+ "tax1Id integer, tax2Id integer,tax3Id integer,takeoutTax1Id integer, takeoutTax2Id integer,takeoutTax3Id integer, "
							+ "modifierGroupId text, modifierGroupMinQty text, modifierGroupMaxQty text, kitchenNoteGroupId text, "
							+ "isWarn integer,warnQty real, askPrice integer, askQuantity integer,"
							+ "kitchenNoteMust integer, modifierPopup integer, stopSaleZeroQty integer, "
							+ "image blob,scale integer,memberPrice1 real,memberPrice2 real,memberPrice3 real, "
							+ "discountable integer default 1, locationId integer, purchasePrice real, "
							+ "isCustomerApp integer default 1, isHideInfo integer, unit text, priceEmbed integer, courseId integer, displayPicture integer default 1, "
							+ "displayItemNumber integer default 0, modifierGroupQty text, modifierGroupMoreQty integer default 0, modifierMaximum integer,"
							+ " modifierMinimum integer, modifierMust integer)",
							"rest_item");
		}
	}

	// Onupgrade version 88
	private void removePromotionDiscounts(SQLiteDatabase db) {
		// Removes rows with promotionType 0 or discountType 0. The table check lets this step pass
		// on databases that have no promotion table.
		if (SqliteTableUtils.tableExists(db, "rest_promotion_discount")) {
			db.execSQL("DELETE FROM rest_promotion_discount where promotionType=0");
			db.execSQL("delete from rest_promotion_discount where discountType=0");
		}
	}

	// Onupgrade version 89
	private void insertDefaultAdmin(SQLiteDatabase db) {
		// The admin user type, id 0, is inserted only if absent, so a user-type list that already
		// has id 0 keeps its own row.
		Cursor crsAdminType = db.rawQuery("select * from rest_user_type where id=0", null);
		if (crsAdminType.getCount() == 0) {
			db.execSQL("insert into rest_user_type(id, name,firstPage) values (0, '"
							+ context.getString(R.string.lbAdmin) + "',1)");
		}
		crsAdminType.close();

		// Looks for any user with role 0. Only when none exists is a user inserted with id 1 and
		// role 0, named with the localized admin label.
		Cursor crsAdmin = db.rawQuery("select id from rest_user where role=0", null);
		if (crsAdmin.getCount() == 0) {
			db.execSQL("insert into rest_user(id, account, password, role) values (1,'"
							+ context.getString(R.string.lbAdmin)
							+ "','000000',0)");
		}
		crsAdmin.close();
	}

	// Onupgrade version 93
	private void saveTaxEnablePreference(SQLiteDatabase db) {
		// Writes enableTax=true into PosPreferences rather than into the database. The version 102
		// step later reads a boolean with the same key from the default SharedPreferences,
		// defaulting to true.
		posPreferences.putBoolean("enableTax", true);
	}

	// Onupgrade version 94
	private void addReportPrinter(SQLiteDatabase db) {
		// Deleting id 30 first lets the fixed-id insert succeed even when a row with that id
		// exists. The result is one report printer, printType 3, with the listed default commands
		// and margins.
		db.execSQL("DELETE FROM rest_printer where id=30");
		db.execSQL("INSERT INTO rest_printer(id, printerName, port, printType, paperWidth, "
						+ "commInitial, commCut, commDrawer, commBeep, enable, "
						+ "logoName, header, footer, "
						+ "fontSize, connType,  printNum, marginTop, marginBottom, marginLeft, marginRight, "
						+ "printerType, displayBarCode) values (30,'"
						+ context.getString(R.string.lbReport)
						+ "',9100,3,48,'1b,40','1d,56,00',"
						+ "'1b,70,00,19,fa','1b,42,05,05',0,"
						+ "'','','',23,0,1,4,6,2,2, 31, 0)");

		// add column posDeviceId
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_printer", "posDeviceId")) {
			db.execSQL("ALTER TABLE rest_printer ADD COLUMN posDeviceId text");
		}
		// Only the first printType 1 printer returned gets the device id. If getDeviceId throws
		// LicenseException, the error is logged and the step goes on with posDeviceId left null.
		Cursor posPrinterCursor = db.rawQuery("select id from rest_printer where printType=1", null);
		if (posPrinterCursor.moveToFirst()) {
			try {
				db.execSQL("UPDATE rest_printer SET posDeviceId = '"
						+ DeviceIdProvider.getDeviceId(context,"com.dormevo.restpos")
						+ "' where id=" + posPrinterCursor.getInt(0));
			} catch (LicenseException e) {
                CrashReporter.logException(e);
			}
		}
		posPrinterCursor.close();

	}

	// Onupgrade version 96
	private void clearPrinterDeviceIds(SQLiteDatabase db) {
		// Blanks posDeviceId on every printer whose printType is not 1; the printType 1 printers
		// keep their values.
		db.execSQL("UPDATE rest_printer SET posDeviceId = '' where printType !=1");
	}

	// Onupgrade version 99
	private void addInventoryTables(SQLiteDatabase db) {
		// 1. add invoice number to orders
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_order", "invoiceNum")) {
			// The new column is filled from orderNum, so each existing order's invoice number
			// equals its order number. The copy runs only in the branch that adds the column.
			db.execSQL("ALTER TABLE rest_order ADD COLUMN invoiceNum text");
			db.execSQL("update  rest_order set invoiceNum = orderNum");
		}

		// 2. add stock in/out tables
		String createStockOperationTable = "create table inventory_si_operation (id integer primary key autoincrement, operationNum text, operationDate text, "
				+ "operator text, vendor text, operationType integer, amount real, remark text)";
		// These creates have no existence checks, so the step expects none of the inventory tables
		// to exist yet.
		db.execSQL(createStockOperationTable);

		String createStockOperationItemTable = "create table inventory_si_operation_item (id integer primary key autoincrement, operationId integer, "
				+ "itemName text, qty real, price real, cost real, checkQty real, amount real)";
		db.execSQL(createStockOperationItemTable);

		// 3. add stock tables
		String createStockTable = "create table inventory_si_location (id integer primary key autoincrement, name text)";
		db.execSQL(createStockTable);
		String insertDefaultLocation = "insert into inventory_si_location(id, name) values(1, '"
				+ context.getString(R.string.inventoryWarehouse) + " A')";
		// The default location, id 1, is named with the localized warehouse label plus ' A'. Every
		// item is then assigned to it, overwriting any locationId already set.
		db.execSQL(insertDefaultLocation);
		if (!SqliteTableUtils.hasMasterEntry(db, "rest_item", "locationId")) {
			db.execSQL("ALTER TABLE rest_item ADD COLUMN locationId integer");
		}
		db.execSQL("UPDATE rest_item SET locationId=1");
	}

	// Onupgrade version 148: replace the old full permission value
	private void updateRolePermissionValue(SQLiteDatabase db) {
		// Only rows whose functionValue equals the literal 33554431 change; any other value,
		// including partial grants, is left alone.
		db.execSQL("update rest_role_permission set functionValue=" + PermissionGroups.allPermissions
				+ " where functionValue = 33554431");
	}

	// add permission with specific value if it's not there
	private void addPermissionWithValue(int functionId, int functionValue, SQLiteDatabase db) {
		// count(id) always returns one row, so moveToFirst succeeds. The grant runs only when the
		// count is 0, so the helper does nothing for ids that already have rows.
		Cursor c = db.rawQuery("select count(id) from rest_role_permission where functionId=" + functionId, null);
		if (c.moveToFirst()) {
			if (c.getInt(0) == 0) {
				// grant this permission with value calculated
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select id as role, "
								+ functionId + " as functionId, " + functionValue
								+ " as functionValue from rest_user_type where id!=0");
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select id as role, "
								+ functionId + " as functionId, " + PermissionGroups.allPermissions
								+ " as functionValue from rest_user_type where id=0");
			}
		}
		c.close();
	}

	// add permission with default values if it's not there
	private void addDefaultPermission(int functionId, SQLiteDatabase db) {
		// Uses the same presence check as addPermissionWithValue: if the function id has any row
		// at all, nothing is inserted, even when some roles lack a row.
		Cursor c = db.rawQuery("select count(id) from rest_role_permission where functionId=" + functionId, null);
		if (c.moveToFirst()) {
			if (c.getInt(0) == 0) {
				// grant this permission with no permission for non-admin, full permission for admin
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select id as role, "
						+ functionId + " as functionId, 0 as functionValue from rest_user_type where id!=0");
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select id as role, "
						+ functionId + " as functionId, " + PermissionGroups.allPermissions
						+ " as functionValue from rest_user_type where id=0");
			}
		}
		c.close();
	}

	// Onupgrade version 110: add kitchen printers
	private void addKitchenPrinters(SQLiteDatabase db) {
		// query for existing kitchen printer id
		List<Integer> kitchenPrinterIds = new ArrayList<>();
		// Collects the ids of existing printType 2 printers, then inserts each of ids 21 to 26
		// that is missing. For example, with 21 and 23 present, printers 22, 24, 25 and 26 are
		// added.
		Cursor c = db.rawQuery("select id from rest_printer where printType=2", null);
		if (c.moveToFirst()) {
			do {
				kitchenPrinterIds.add(c.getInt(0));
			} while (c.moveToNext());
		}
		c.close();
		if (!kitchenPrinterIds.contains(21)) {
			addKitchenPrinter(db,21,context.getString(R.string.lbKitchen) + " 1");
		}
        if (!kitchenPrinterIds.contains(22)) {
            addKitchenPrinter(db,22,context.getString(R.string.lbKitchen) + " 2");
        }
        if (!kitchenPrinterIds.contains(23)) {
            addKitchenPrinter(db,23,context.getString(R.string.lbKitchen) + " 3");
        }
        if (!kitchenPrinterIds.contains(24)) {
            addKitchenPrinter(db,24,context.getString(R.string.lbKitchen) + " 4");
        }
        if (!kitchenPrinterIds.contains(25)) {
            addKitchenPrinter(db,25,context.getString(R.string.lbKitchen) + " 5");
        }
        if (!kitchenPrinterIds.contains(26)) {
            addKitchenPrinter(db,26,context.getString(R.string.lbKitchen) + " 6");
        }
	}

	// Onupgrade version 127: add retail permissions
	private void grantPermissionsFromArray(SQLiteDatabase db) {
		// addDefaultPermission skips ids that already have rows, so repeating this loop adds no
		// duplicate rows.
		int[] permissions = resources.getIntArray(R.array.permissionFunctionIdRetailValue);
		for (int permission : permissions) {
			addDefaultPermission(permission, db);
		}
	}

	// re-create indexes
	private void recreateIndexes(SQLiteDatabase db) {
		// Each index is dropped with if exists before it is created, so the method runs whether or
		// not the indexes exist. The CREATE statements need rest_order_item, rest_order,
		// rest_order_modifier, rest_order_payment, rest_item and rest_reservation to exist.
		db.execSQL("DROP INDEX if exists idxOrderItemStatue");
		db.execSQL("DROP INDEX if exists idxOrderItemOrderid");
		db.execSQL("DROP INDEX if exists idxOrder");
		db.execSQL("DROP INDEX if exists idxOrderTable");
		db.execSQL("DROP INDEX if exists idxModifierOrderItem");
		db.execSQL("DROP INDEX if exists idxOrderPayment");
		db.execSQL("CREATE INDEX idxOrderItemStatue on rest_order_item(status)");
		db.execSQL("CREATE INDEX idxOrderItemOrderid on rest_order_item(orderId)");
		db.execSQL("CREATE INDEX idxOrder on rest_order(id, status)");
		db.execSQL("CREATE INDEX idxOrderTable on rest_order(tableId, status)");
		db.execSQL("CREATE INDEX idxModifierOrderItem on rest_order_modifier(orderItemId)");
		db.execSQL("CREATE INDEX idxOrderPayment on rest_order_payment(orderId)");
		db.execSQL("DROP INDEX if exists idxItemCategoryId");
		db.execSQL("CREATE INDEX idxItemCategoryId on rest_item(categoryId)");
		db.execSQL("DROP INDEX if exists idxReservationTableId");
		db.execSQL("CREATE INDEX idxReservationTableId on rest_reservation(tableId)");
	}

	// OnCreate: insert versions to rest_version
	private void resetTableVersions(SQLiteDatabase db) {
		// Clearing rest_version first leaves one row per synced table, each at version 0, plus the
		// single rest_db row.
		db.execSQL("DELETE FROM rest_version");
		for (String tableName : TableNames.syncedTableNames) {
			db.execSQL("INSERT INTO rest_version(tableName,tableVersion) values('" + tableName + "',0)");
		}
		// rest_db is stamped 151, the same as the last step in onUpgrade. Raise both together so
		// a fresh install never replays steps it already has.
		db.execSQL("INSERT INTO rest_version(tableName,tableVersion) values('rest_db',151)");
	}

	// Add one kitchen printer
	private void addKitchenPrinter(SQLiteDatabase db, int id, String printName) {
        // Inserts a printType 2 printer on port 9100 at the given id, with fontSize 25 and the
        // language from posPreferences.getLanguage().
        db.execSQL("INSERT INTO rest_printer(id , printerName, port, printType, paperWidth, "
                + "commInitial, commCut, commDrawer, commBeep, enable, "
                + "fontSize, connType,  printNum, marginTop, marginBottom, marginLeft, marginRight, "
                + "printerType, lang ) values ("
                + id + "," +
                "'" + printName + "'"
                + ",9100,2,48,'1b,40','1d,56,00'," +
                "'1b,70,00,19,fa','1b,42,05,05',0,"
                + 25 + ",0,1, 4, 6,2,2, 31,"
                + posPreferences.getLanguage() + " )");
    }

	// Check if any permission row has functionId 0
	private boolean hasZeroFunctionPermission(SQLiteDatabase db) {
		boolean hasZeroFunction = false;
		// Scans permission rows and stops at the first one with functionId 0; an empty table
		// returns false.
		Cursor c = db.rawQuery("select functionId, functionValue from rest_role_permission", null);
		if (c.moveToFirst()) {
			do {
				if (c.getInt(0) == 0) {
					hasZeroFunction = true;
					break;
				}
			} while (c.moveToNext());
		}
		c.close();
		return hasZeroFunction;
	}

	private void resequencePermissions(SQLiteDatabase db) {
		// Sets sequence to each id's index in the resource array, for every role's row of that id.
		// With an array of 1001, 1003 and 1017, the sequences become 0, 1 and 2; ids not in the
		// array keep their sequence.
		int[] functionIds = resources.getIntArray(R.array.permissionFunctionIdRetailValue);
		for (int i = 0; i < functionIds.length; i++) {
			db.execSQL("update rest_role_permission set sequence=" + i + " where functionId =" + functionIds[i]);
		}
	}

	// Rebuild permissions for all roles
	private void rebuildRolePermissions(SQLiteDatabase db) {
		// Every permission row is deleted before re-inserting, so custom grants are discarded and
		// each role ends with one row per array id.
		db.execSQL("DELETE FROM rest_role_permission");
		int[] functionIds = resources.getIntArray(R.array.permissionFunctionIdRetailValue);
		for (int functionId : functionIds) {
			// Functions 1006 and 1015 get 0 for every user type, admin included; other ids follow
			// the default pattern. With user types 0, 1 and 2 and ten array ids, this inserts 30
			// rows.
			if (functionId != 1006 && functionId != 1015) {
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select " +
						"id as role, " + functionId + " as functionId, " + "0 as functionValue from rest_user_type where id!=0");
				// add default permission
				db.execSQL("insert into rest_role_permission(role,functionId,functionValue) select id as role, " +
						functionId + " as functionId, " + PermissionGroups.allPermissions
						+ " as functionValue from rest_user_type where id=0");
			} else {
				// no permission for any role
				db.execSQL("insert into rest_role_permission(role, functionId, functionValue) select " +
						"id as role, " + functionId + " as functionId, " + "0 as functionValue from rest_user_type");
			}
		}
	}

	// Insert permissions to db
    private void insertRolePermissions(SQLiteDatabase db) {
        // Inserts rows straight from DefaultData, with their sequence values and no check for
        // existing rows, so it expects rest_role_permission to be empty.
        List<RolePermission> rolePermissions = DefaultData.createDefaultRolePermissions(context);
        for (RolePermission permission : rolePermissions) {
            db.execSQL("INSERT INTO rest_role_permission(role, functionId, functionValue, sequence)"
                            + " values ("
                            + permission.getRole() + ","
                            + permission.getFunctionId() + ", "
                            + permission.getFunctionValue() + ", "
                            + permission.getSequence()
                            + ")"
            );
        }
    }

    // Onupgrade version 100: add permission table
    private void createRolePermissionTable(SQLiteDatabase db) {
        // Adds an order printer, printType 7, whose id is assigned by the table, before the
        // permission table is rebuilt.
        String insertOrderPrinter = "INSERT INTO rest_printer(printerName, port, printType, paperWidth, "
                + "commInitial, commCut, commDrawer, commBeep, enable, "
                + "logoName, header, footer, "
                + "fontSize, connType,  printNum, marginTop, marginBottom, marginLeft, marginRight, "
                + "printerType, displayBarCode) values ('"
                + context.getString(R.string.lbOrderPrinter)
                + "',9100,7,48,'1b,40','1d,56,00',"
                + "'1b,70,00,19,fa','1b,42,05,05',0,"
                + "'','','',23,0,1,4,6,2,2, 31, 0)";
        db.execSQL(insertOrderPrinter);
        // create table rest_role_permission
        db.execSQL("drop table if exists rest_role_permission");
        // The new table already has sequence with default 0, which is why the version 125 step
        // guards its ALTER.
        db.execSQL("CREATE TABLE rest_role_permission (id integer primary key, role integer, functionId integer, functionValue integer, sequence integer default 0)");
        insertRolePermissions(db);
    }

    // Onupgrade version 102: changes to users/permissions/taxes
    private void migrateAdminUserAndTaxes(SQLiteDatabase db) {
        // Function 1028 is granted only if it has no rows yet.
        addDefaultPermission(1028, db);
        // admin moves to id=1
        Cursor c = db.rawQuery("select count(id) from rest_user where id=0", null);
        // When a user with id 0 exists, the user holding id 1 is deleted first and then id 0 is
        // renumbered to 1, so afterwards only the former id 0 user holds id 1.
        if (c.moveToFirst()) {
            if (c.getInt(0) > 0) {
                db.execSQL("DELETE from rest_user where id=1");
                db.execSQL("update rest_user set id = 1 where id=0");
            }
        }
        c.close();
        // set company default tax
        if (!SqliteTableUtils.hasMasterEntry(db, "rest_company", "taxEnable")) {
            db.execSQL("ALTER TABLE rest_company ADD COLUMN taxEnable integer default 0");
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean taxEnable = preferences.getBoolean("enableTax", true);
        // The boolean is written into taxEnable as the integer 1 or 0. If no preference is
        // stored, the value defaults to true.
        db.execSQL("update rest_company set taxEnable = " + NumberFormatter2.boolToInt(taxEnable));

        // Clears all member gift rows when that table exists.
        if (SqliteTableUtils.tableExists(db, "rest_member_gift")) {
            db.execSQL("DELETE FROM rest_member_gift");
        }
        // remove permission 1020
        db.execSQL("DELETE FROM rest_role_permission where functionId=1020");
    }

    // Onupgrade version 103: add pick up printer, order type
    private void addPickUpPrinterAndOrderTypes(SQLiteDatabase db) {
        // Adds the pick-up printer, printType 8, with the localized restaurant header text as its
        // header.
        String insertTakeOutPrinter = "INSERT INTO rest_printer(printerName, port, printType, paperWidth, "
                + "commInitial, commCut, commDrawer, commBeep, enable, "
                + "logoName, header, footer, "
                + "fontSize, connType,  printNum, marginTop, marginBottom, marginLeft, marginRight, "
                + "printerType, displayBarCode) values ('"
                + context.getString(R.string.lbPickUpPrinter)
                + "',9100,8,48,'1b,40','1d,56,00',"
                + "'1b,70,00,19,fa','1b,42,05,05',0,"
                + "'','"
                + context.getString(R.string.lbRestaurantHeader)
                + "','',23,0,1,4,6,2,2, 31, 0)";
        db.execSQL(insertTakeOutPrinter);

        // change order type
        if (SqliteTableUtils.hasMasterEntry(db, "rest_order", "orderType")) {
            // Order type comes from tableId: positive gives 0, 0 gives 1, -1 gives 2, -2 gives 7,
            // -3 gives 3 and -10 gives 8. The negatives are folded to tableId 0 only at the end,
            // so each row is classified by its original value; tableId -2 becomes orderType 7 with
            // tableId 0.
            db.execSQL("UPDATE rest_order SET orderType=0 where tableId>0");
            db.execSQL("UPDATE rest_order SET orderType=1 where tableId=0");
            db.execSQL("UPDATE rest_order SET orderType=2 where tableId=-1");
            db.execSQL("UPDATE rest_order SET orderType=7 where tableId=-2");
            db.execSQL("UPDATE rest_order SET orderType=3 where tableId=-3");
            db.execSQL("UPDATE rest_order SET orderType=8 where tableId=-10");
            db.execSQL("UPDATE rest_order SET tableId=0 where tableId<0");
        }
    }

    // Onupgrade version 105: reset password of users with role -1
    private void resetAdminPassword(SQLiteDatabase db) {
        // Every user with role -1 gets this fixed password value.
        db.execSQL("update rest_user set password = '-aaaaaa' where role=-1");
    }

    // Onupgrade version 107
    private void resetCompanyRecord(SQLiteDatabase db) {
        // With more than one company row, all rows are deleted and the sample company is inserted
        // as id 1. With one row, its id is set to '1'. With none, the update changes nothing and
        // no company is added.
        String sql = "select count(id) from rest_company";
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst()) {
            if (c.getInt(0) > 1) {
                db.execSQL("DELETE FROM rest_company");
                insertSampleCompany(db);
            } else {
                db.execSQL("update rest_company set id = '1'");
            }
        }
        c.close();
    }

    // Insert the sample company with id 1
    private void insertSampleCompany(SQLiteDatabase db) {
        // Builds the id 1 company from the DefaultData sample; includeServiceFeeDineIn is fixed at
        // 1, and booleans are written through boolToInt.
        Company company = DefaultData.createSampleCompany(context);
        String createCompany = "INSERT INTO rest_company(id, name, address1, address2, tel, email,"
                + " tax1, tax1Name, tax2, tax2Name,tax3, tax3Name, "
                + "itemPriceIncludeTax, "
                + "serviceFeeIdDineIn, includeServiceFeeDineIn, "
                + "currency, decimalPlace, timeIn, timeOut, taxEnable, currencyPosition,"
                + " gratuityPercentage1, gratuityPercentage2, gratuityPercentage3, taxNumber) "
                + "values (1,'"
                + company.getName()
                + "', '"
                + company.getAddress1()
                + "', '"
                + company.getAddress2()
                + "', '"
                + company.getTel()
                + "', '"
                + company.getEmail()
                + "', "
                + company.getTax1()
                + ", '"
                + company.getTax1Name()
                + "', "
                + company.getTax2()
                + ", '"
                + company.getTax2Name()
                + "', "
                + company.getTax3()
                + ", '"
                + company.getTax3Name()
                + "', '"
                + NumberFormatter2.boolToInt(company.isItemPriceIncludeTax())
                + "','"
                + company.getServiceFeeIdDineIn()
                + "' "
                + ",1, '"
                + company.getCurrency()
                + "', "
                + company.getDecimalPlace()
                + ", '"
                + company.getTimeIn()
                + "', '"
                + company.getTimeOut()
                + "', "
                + NumberFormatter2.boolToInt(company.isTaxEnable())
                + ", "
                + company.getCurrencyPosition()
                + ", "
                + company.getGratuityPercentage1() + ", "
                + company.getGratuityPercentage2() + ", "
                + company.getGratuityPercentage3() + ", '"
                + company.getTaxNumber()
                + "')";

        db.execSQL(createCompany);
    }

    // Onupgrade version 109
    private void rebuildRolePermissionsIfZeroFunction(SQLiteDatabase db) {
        // The permission table is rebuilt only when it holds a functionId 0 row; otherwise
        // existing grants are kept.
        if (hasZeroFunctionPermission(db)) {
            rebuildRolePermissions(db);
        }
    }

    // Onupgrade version 110
    private void addKitchenPrinterDefaults(SQLiteDatabase db) {
        // Adds only the kitchen printer slots that are missing.
        addKitchenPrinters(db);
    }

    // Onupgrade version 111
    private void createPrinterLayoutTable(SQLiteDatabase db) {
        // create rest_printer_layout
        String createPrinterLayout = "CREATE TABLE rest_printer_layout (id integer primary key, printerId integer, displayKey text, displayValue integer)";
        db.execSQL(createPrinterLayout);

        // add the layout flags for every printer
        String sql = "select id, printType from rest_printer";
        // Each printer gets one layout row per flag: printType 1 uses the kitchen print flags and
        // every other type the all-hidden set, with each boolean stored as 0 or 1 through
        // ArrayUtils.booleanToInt.
        Cursor crs = db.rawQuery(sql, null);
        if (crs.moveToFirst()) {
            do {
                int id = crs.getInt(0);
                Map<String, Boolean> flagMap;
                if (crs.getInt(1) == 1) {
                    flagMap = DefaultData.createKitchenPrintFlags();
                } else if (crs.getInt(1) == 3) {
                    flagMap = DefaultData.createAllHiddenPrintFlags();
                } else {
                    flagMap = DefaultData.createAllHiddenPrintFlags();
                }
                for (Map.Entry<String, Boolean> entry : flagMap.entrySet()) {
                    db.execSQL("INSERT INTO rest_printer_layout (printerId, displayKey, displayValue) values ("
                            + id + ", '" + entry.getKey() + "', "
                            + ArrayUtils.booleanToInt(entry.getValue()) + ")");
                }
            } while (crs.moveToNext());
        }
        crs.close();

        // add gratuityPercentage1 and gratuityPercentage2 and gratuityPercentage3
        if (!SqliteTableUtils.hasMasterEntry(db, "rest_company", "gratuityPercentage1")) {
            // The three gratuity columns are added under one guard and preset to 10, 15 and 20 for
            // company id 1 only; other company rows stay null.
            db.execSQL("ALTER TABLE rest_company ADD COLUMN gratuityPercentage1 real");
            db.execSQL("ALTER TABLE rest_company ADD COLUMN gratuityPercentage2 real");
            db.execSQL("ALTER TABLE rest_company ADD COLUMN gratuityPercentage3 real");
            db.execSQL("update rest_company set gratuityPercentage1=10 where id=1");
            db.execSQL("update rest_company set gratuityPercentage2=15 where id=1");
            db.execSQL("update rest_company set gratuityPercentage3=20 where id=1");
        }

        // rest_item_qty remove itemId
        if (SqliteTableUtils.hasMasterEntry(db, "rest_item_qty", "itemId")) {
            // rename formal table
            db.execSQL("ALTER TABLE rest_item_qty RENAME TO rest_table_temp ");
            // create new rest_item_qty table
            db.execSQL("CREATE TABLE rest_item_qty (id integer primary key, qty real)");
            // Copies each old row's itemId into the new id column, so quantity is keyed by item
            // id: an old row with itemId 5 and qty 3 becomes id 5, qty 3. The old table's own id
            // values are dropped.
            String insertSql = "insert into  rest_item_qty(id, qty) "
                    + " select itemId, qty from rest_table_temp";
            db.execSQL(insertSql);
            // drop old formal table
            db.execSQL("drop table rest_table_temp");
        }

        // add permission 1022
        addDefaultPermission(1022, db);

        // add minimum modifier
        if (!SqliteTableUtils.hasMasterEntry(db, "rest_item", "modifierMinimum")) {
            // modifierMinimum starts as a copy of modifierMust for every item.
            db.execSQL("ALTER TABLE rest_item ADD COLUMN modifierMinimum integer");
            db.execSQL("update  rest_item set modifierMinimum = modifierMust");
        }


        // create default inventory location if doesn't exist
        Cursor warehouseCrs = db.rawQuery("select count(id) from inventory_si_location where id!=1", null);
        if (warehouseCrs.moveToFirst()) {
            if (warehouseCrs.getInt(0) == 0) {
                String insertDefaultLocation = "insert or replace into inventory_si_location(id, name) values(1, '"
                        + context.getString(R.string.inventoryWarehouse) + " A')";
                db.execSQL(insertDefaultLocation);
                db.execSQL("update rest_item set locationId=1 where locationId IS NULL");
            }
        }
        warehouseCrs.close();

    }

    // Onupgrade version 116
    private void createCourseTable(SQLiteDatabase db) {
        // create rest_course
        String createCourseTable = "CREATE TABLE rest_course (id integer primary key, name text, minutes integer)";
        // The course table is created with minutes already in it, which is why the version 144
        // step guards its ALTER.
        db.execSQL(createCourseTable);
        insertCourses(db);

        // create qty record for every item
        Cursor itemCrs = db.rawQuery("select id from rest_item", null);
        // Adds a zero-quantity rest_item_qty row for each item that has none, using one lookup per
        // item; existing rows are left unchanged.
        if (itemCrs.moveToFirst()) {
            do {
                long itemId = itemCrs.getLong(0);
                Cursor qtyCrs = db.query(false, "rest_item_qty", new String[]{"id"},
                        "id=" + itemId, null, null, null, null, null);
                if (!qtyCrs.moveToFirst()) {
                    db.execSQL("insert into rest_item_qty(id, qty) values(" + itemId + ", 0)");
                }
                qtyCrs.close();
            } while (itemCrs.moveToNext());
        }
        itemCrs.close();
    }

    // The course dialog's numbered courses: version 116's upgrade and a new install.
    private void insertCourses(SQLiteDatabase db) {
        // The loop runs for i = 1 to 6 and inserts six courses named with the localized course
        // label and the number, such as the label plus ' 3'. Ids come from the integer primary
        // key.
        for (int i = 1; i < 7; i++) {
            String insertSql = "INSERT INTO rest_course(name) "
                    + "values ('" + context.getString(R.string.lbCourse) + " " + i + "')";
            db.execSQL(insertSql);
        }
    }

    // Onupgrade version 121
    private void insertDefaultUser(SQLiteDatabase db) {
        // insert default user information
        User user = DefaultData.createSuperAdmin(context);
        // The super admin comes from DefaultData with its own id, account, password and role, and
        // is inserted without an existence check.
        db.execSQL("INSERT INTO rest_user(id, account, password, role)"
                + " values (" + user.getId() + ",'" + user.getAccount() + "', '"
                + user.getPassword() + "', " + user.getRole() + ")");

        // create qty record for every item
        Cursor itemCrs = db.rawQuery("select id from rest_item", null);
        // Repeats the per-item backfill of the version 116 step, here with the item id bound as a
        // query argument, so items added since that step also get a quantity row.
        if (itemCrs.moveToFirst()) {
            do {
                Cursor qtyCrs = db.rawQuery("select id from rest_item_qty where id=?",
                        new String[]{itemCrs.getLong(0) + ""});
                if (qtyCrs.getCount() == 0) {
                    db.execSQL("INSERT INTO rest_item_qty(id, qty) values (" + itemCrs.getLong(0) + ",0)");
                }
                qtyCrs.close();
            } while (itemCrs.moveToNext());
        }
        itemCrs.close();
    }

    // Onupgrade version 123
    private void removeOrphanItemQty(SQLiteDatabase db) {
        // Removes quantity rows whose id matches no rest_item id; this is the counterpart of the
        // backfills that add missing rows.
        db.execSQL("DELETE FROM rest_item_qty where id NOT IN (select id from rest_item)");
    }

    // Onupgrade version 125
    private void addSequenceColumnPermissions(SQLiteDatabase db) {
        // The sequence column must exist before resequencePermissions writes to it.
        if (!SqliteTableUtils.hasMasterEntry(db, "rest_role_permission", "sequence")) {
            db.execSQL("ALTER TABLE rest_role_permission ADD COLUMN sequence integer default 0");
        }
        // grant permission 1020
        addDefaultPermission(1020, db);
        // resequence permission
        resequencePermissions(db);
    }

    // Onupgrade version 126
    private void grantPermission1015(SQLiteDatabase db) {
        // Grants 1015 with the default pattern, then renumbers every id in array order.
        addDefaultPermission(1015, db);
        // resequence permission
        resequencePermissions(db);
    }

	/**
	 * Each line runs its step when oldVersion is below that step's version, checked in ascending
	 * order. An upgrade from 145 therefore runs the 146, 147, 148, 150 and 151 steps. New steps
	 * belong at the end, since later steps depend on the schema earlier ones leave.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// update
		if (oldVersion < 71) { recreatePaymentMethods(db); }
		if (oldVersion < 79) { createPreferenceTable(db); }
		if (oldVersion < 83) { recreateUserTypes(db); }
		if (oldVersion < 85) { recreateItemTable(db); }
		if (oldVersion < 88) { removePromotionDiscounts(db); }
		if (oldVersion < 89) { insertDefaultAdmin(db); }
		if (oldVersion < 93) { saveTaxEnablePreference(db); }
		if (oldVersion < 94) { addReportPrinter(db); }
		if (oldVersion < 96) { clearPrinterDeviceIds(db); }
		if (oldVersion < 99) { addInventoryTables(db); }
		// This step creates rest_role_permission, which every later addDefaultPermission or
		// resequencePermissions call reads or updates.
		if (oldVersion < 100) { createRolePermissionTable(db); }
		if (oldVersion < 102) { migrateAdminUserAndTaxes(db); }
		if (oldVersion < 103) { addPickUpPrinterAndOrderTypes(db); }
		if (oldVersion < 105) { resetAdminPassword(db); }
		if (oldVersion < 107) { resetCompanyRecord(db); }
		if (oldVersion < 109) { rebuildRolePermissionsIfZeroFunction(db); }
		if (oldVersion < 110) { addKitchenPrinterDefaults(db); }
		if (oldVersion < 111) { createPrinterLayoutTable(db); }
		if (oldVersion < 116) { createCourseTable(db); }
		if (oldVersion < 121) { insertDefaultUser(db); }
		if (oldVersion < 123) { removeOrphanItemQty(db); }
		if (oldVersion < 125) { addSequenceColumnPermissions(db); }
		if (oldVersion < 126) { grantPermission1015(db); }
		if (oldVersion < 127) { grantRetailPermissions(db); }
		if (oldVersion < 128) { revisePermissions(db); }
		if (oldVersion < 140) { rebuildTables(db); }
		if (oldVersion < 141) { createOrderPaymentTable(db); }
		if (oldVersion < 142) { addTransactionReasonColumn(db); }
		if (oldVersion < 144) { addCourseAndKitchenColumns(db); }
		if (oldVersion < 145) { addPrinterPaperColumns(db); }
		if (oldVersion < 146) { addModifierGroupColumns(db); }
		if (oldVersion < 147) { migrateLegacyData(db); }
		if (oldVersion < 148) { addPaymentSettlementTable(db); }
		if (oldVersion < 150) { createLogOrderTable(db); }
		if (oldVersion < 151) { addGratuityEnableColumn(db); }
    }

	/**
	 * Index creation and the plain drop in recreatePaymentMethods both need their tables, so this
	 * callback expects the schema to exist already. recreateUserTypes runs before
	 * insertDefaultAdmin, so the admin type check sees the default types and adds id 0 only if
	 * they lack it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		recreateIndexes(db);
		resetTableVersions(db);
		// seed the new tables: sample company, payment methods, user types, role permissions, the
		// admin (id 1, so that users added later get positive ids), the super admin and the kitchen
		// printers
		insertSampleCompany(db);
		recreatePaymentMethods(db);
		recreateUserTypes(db);
		insertRolePermissions(db);
		insertDefaultAdmin(db);
		insertDefaultUser(db);
		// the six kitchen printer slots (ids 21 to 26) of the devices page
		addKitchenPrinters(db);
		// the six courses the dine-in page's course dialog edits, as version 116 gives older installs
		insertCourses(db);
	}
}
