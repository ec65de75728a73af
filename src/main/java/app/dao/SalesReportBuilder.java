/*
 * Builds point-of-sale reports from the SQLite tables for orders, order items, modifiers,
 * payments, work times, cash close-outs, expenses and stock. Each public build method assembles a
 * SQL string, passing text values through escapeSql, and runs it on the inherited database. It
 * then reads the cursor into ReportItem rows and wraps them in a Report with a name and, for most
 * reports, a fixed numeric id. The per-person reports reuse the private helpers buildSalesItems
 * and buildPaymentMethodItems, which call queryItemSales and the sum helpers. Each person's block
 * starts with a header row of id -1 and ends with a null entry. The refundAware flag must be set
 * through its setter before a build call; it switches the cash, payment-method and sales-summary
 * queries between counting only status 1 orders and also netting out status 4 orders.
 */
package app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.pos.MoneyMath;
import app.util2.ArrayUtils;

import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;

import java.util.ArrayList;
import java.util.List;

public class SalesReportBuilder extends BaseDao {
	/**
	 * Defaults to false. When true, sumCashPayments and buildPaymentMethodItems also read status 4
	 * orders and subtract their payments. buildSalesItems then moves its status 4 and gift card
	 * rows to label slots 16 and 17 and leaves out the cancelled-lines row. The flag is read when
	 * each query string is built, so it must be set before the build call whose output should
	 * reflect it.
	 */
	private boolean refundAware;

	/**
	 * Hands the open database to BaseDao. Every query in this class runs through that inherited
	 * database field, and no method here opens a transaction of its own.
	 */
	public SalesReportBuilder(SQLiteDatabase database) {
		super(database);
	}

	public void setRefundAware(boolean refundAware) {
		this.refundAware = refundAware;
	}

	/**
	 * Produces one row per order type for status 1 orders whose endTime lies in the range, each
	 * valued as subTotal minus discountAmt. Type 0 comes from its own aggregate query and is kept
	 * only when its amount is non-zero. The other types come from a grouped query. A total row
	 * labelled totalLabel is appended when the summed order count is above zero.
	 */
	public Report buildOrderTypeReport(String reportName, String totalLabel, String[] orderTypeNames, String startTime, String endTime) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		int totalCount = 0;
		double totalAmount = 0;

		// Both bounds are inclusive and compared as text, so startTime and endTime must use the
		// same layout as the stored endTime values.
		String baseWhere = " where endTime>='" + escapeSql(startTime) + "' and endTime<='" + escapeSql(endTime) + "' and status=1";
		String dineInWhere = baseWhere + " and orderType=0";
		String otherWhere = baseWhere + " and orderType!=0 group by orderType";
		// Without a group by clause, this aggregate always returns exactly one row, and total()
		// yields 0.0 rather than NULL over no rows. An empty range therefore reads as amount 0 and
		// count 0.
		String dineInSql = "select total(subTotal-discountAmt),count(*) from rest_order" + dineInWhere;
		String otherSql = "select total(subTotal-discountAmt),count(*), orderType,tableName from rest_order" + otherWhere;

		Cursor cursor = database.rawQuery(dineInSql, null);
		if (cursor.moveToFirst()) {
			double dineInAmount = cursor.getDouble(0);
			// A zero amount drops the row even when orders exist, for example two status 1 orders
			// whose discounts equal their subtotals. Their count then also stays out of
			// totalCount.
			if (dineInAmount != 0) {
				ReportItem reportItem = new ReportItem();
				reportItem.setAmount(dineInAmount);
				reportItem.setCount(cursor.getInt(1));
				reportItem.setName(orderTypeNames[0]);
				reportItems.add(reportItem);

				totalAmount += dineInAmount;
				totalCount += cursor.getInt(1);
			}
		}
		cursor.close();

		// This query groups by orderType, so it returns one row per stored type other than 0, and
		// the loop below walks them until moveToNext fails.
		cursor = database.rawQuery(otherSql, null);
		if (cursor.moveToFirst()) {
			while (true) {
				double orderTypeAmount = cursor.getDouble(0);
				ReportItem reportItem = new ReportItem();
				reportItem.setAmount(orderTypeAmount);
				reportItem.setCount(cursor.getInt(1));

				// orderTypeNames is indexed by display slot, not by type. Type 1 takes slot 2,
				// type 2 takes slot 3, type 3 takes slot 1, type 7 takes slot 4 and type 10 takes
				// slot 5, so the array needs six entries once types 7 or 10 occur. Any other type
				// still adds a row and counts toward the totals, but its name is not set.
				int type = cursor.getInt(2);
				switch (type) {
					case 0:
						reportItem.setName(orderTypeNames[0]);
						break;
					case 1:
						reportItem.setName(orderTypeNames[2]);
						break;
					case 2:
						reportItem.setName(orderTypeNames[3]);
						break;
					case 3:
						reportItem.setName(orderTypeNames[1]);
						break;
					case 7:
						reportItem.setName(orderTypeNames[4]);
						break;
					case 10:
						reportItem.setName(orderTypeNames[5]);
						break;
					default:
						break;
				}
				reportItems.add(reportItem);

				// Unlike the type 0 row, grouped rows are kept even at a zero amount, and their
				// counts feed the condition for the total row.
				totalAmount += orderTypeAmount;
				totalCount += cursor.getInt(1);

				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
		cursor.close();

		if (totalCount > 0) {
			ReportItem reportItem = new ReportItem();
			reportItem.setName(totalLabel);
			reportItem.setAmount(totalAmount);
			reportItem.setCount(totalCount);
			reportItems.add(reportItem);
		}

		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Wraps the sales summary rows from buildSalesItems for one waiter under id 10. An empty
	 * waiterName leaves the filter off, so the summary covers every order in the range. An empty
	 * string is passed as the label for the cancelled-lines total row.
	 */
	public Report buildWaiterSalesReport(String reportName, String totalLabel, String[] salesItemNames, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		report.setId(10);
		report.setName(reportName);
		report.setReportItems(buildSalesItems(reportName, "", salesItemNames, startTime, endTime, "waiterName", waiterName));
		return report;
	}

	/**
	 * Reports punched time per staff member whose punchOut falls in the range, optionally for one
	 * userName. Each person yields a header row with id -1, then hours (id 1), hourly pay (id 2)
	 * and their product (id 3), followed by a null entry. staffLabels therefore needs three
	 * labels, and readers of the list must skip null entries.
	 */
	public Report buildLaborReport(String reportName, String[] staffLabels, String startTime, String endTime, String staffName) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		String baseWhere = " where punchOut>='" + escapeSql(startTime) + "' and punchOut<='" + escapeSql(endTime) + "'";
		String timeCardWhere = TextUtils.isEmpty(staffName) ? baseWhere : baseWhere + " and userName='" + escapeSql(staffName) + "'";
		// strftime('%s') turns each punch into Unix seconds, and total() adds the per-shift
		// differences. A shift with a null punch contributes nothing to the sum. hourlyPay is not
		// aggregated, so in this grouped query SQLite takes it from one of the person's rows.
		String sql = "select userName, total(strftime('%s',punchOut) - strftime('%s',punchIn)), hourlyPay from rest_work_time" + timeCardWhere + " group by userName order by userName";
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportItem nameItem = new ReportItem();
				nameItem.setName(cursor.getString(0));
				nameItem.setId(-1);
				reportItems.add(nameItem);

				ReportItem hoursItem = new ReportItem();
				hoursItem.setName(staffLabels[0]);
				// Seconds become hours through division by 3600. For example, 27000 seconds gives
				// 7.5 hours, and with an hourly pay of 12 the total row below reads 90.
				hoursItem.setAmount(cursor.getDouble(1) / 3600);
				hoursItem.setId(1);
				reportItems.add(hoursItem);

				ReportItem hourlyPayItem = new ReportItem();
				hourlyPayItem.setName(staffLabels[1]);
				hourlyPayItem.setAmount(cursor.getDouble(2));
				hourlyPayItem.setId(2);
				reportItems.add(hourlyPayItem);

				ReportItem totalItem = new ReportItem();
				totalItem.setName(staffLabels[2]);
				totalItem.setAmount(hourlyPayItem.getAmount() * hoursItem.getAmount());
				totalItem.setId(3);
				reportItems.add(totalItem);

				// The null entry closes this person's block. buildWaiterReport and
				// buildCashierReport use the same separator.
				reportItems.add(null);
			} while (cursor.moveToNext());
		}
		cursor.close();

		report.setId(27);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Walks each distinct waiterName among status 1 orders in the range, in name order. For each
	 * waiter it emits a header row with id -1, the sales summary, the payment-method breakdown
	 * and, unless hidden, a commission row, then a null separator. Each block runs several queries
	 * of its own, so the query count grows with the number of waiters.
	 */
	public Report buildWaiterReport(String reportName, String[] waiterLabels, String[] salesItemNames, String startTime, String endTime, boolean isHideTipAndCommission) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select waiterName from rest_order where endTime>='").append(escapeSql(startTime))
				.append("' and endTime<='").append(escapeSql(endTime))
				.append("' and status=1").append(" group by waiterName order by waiterName");
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);

		if (cursor.moveToFirst()) {
			do {
				String waiterName = cursor.getString(0);

				ReportItem waiterHeaderItem = new ReportItem();
				waiterHeaderItem.setName(waiterName);
				waiterHeaderItem.setId(-1);
				reportItems.add(waiterHeaderItem);

				// Both helpers receive empty labels, so their total rows carry empty names. They
				// are filtered on waiterName with this waiter's value.
				reportItems.addAll(buildSalesItems("", "", salesItemNames, startTime, endTime, "waiterName", waiterName));
				reportItems.addAll(buildPaymentMethodItems("", "", startTime, endTime, "waiterName", waiterName));

				// The commission row is cash taken less service charges, tips over all payment
				// methods and delivery fees, all for this waiter. For example, cash of 500,
				// service 40, tips 25 and delivery 10 give 425. sumGratuity gets no extra
				// condition here, so it starts its own where clause.
				if (!isHideTipAndCommission) {
					double baseAmount = sumCashPayments(startTime, endTime, waiterName);
					double serviceCharge = sumServiceAmount(startTime, endTime, waiterName);
					double tip = sumGratuity(startTime, endTime, waiterName, null);
					double deliveryFee = sumDeliveryFee(startTime, endTime, waiterName);

					ReportItem commissionItem = new ReportItem();
					commissionItem.setName(waiterLabels[0]);
					commissionItem.setAmount(baseAmount - serviceCharge - tip - deliveryFee);
					reportItems.add(commissionItem);
				}

				// Closes the waiter's block. The next header row, or the end of the list, follows.
				reportItems.add(null);
			} while (cursor.moveToNext());
		}
		cursor.close();

		report.setId(13);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Summarises status 1 orders in the range, optionally for one cashierName, into up to four
	 * rows. These are order count and average ticket, then guest count and sales per guest unless
	 * isHideTipAndCommission is set. Count rows carry id 1 and amount rows id 0.
	 */
	public Report buildCashierSummaryReport(String reportName, String[] cashierLabels, String startTime, String endTime, String cashierName, boolean isHideTipAndCommission) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select count(*),total(subTotal-discountAmt), total(personNum)  from rest_order where endTime>='").append(escapeSql(startTime))
				.append("' and endTime<='").append(escapeSql(endTime)).append("' and status=1");
		if (!TextUtils.isEmpty(cashierName)) {
			sqlBuilder.append(" and cashierName='").append(escapeSql(cashierName)).append("'");
		}
		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		if (cursor.moveToFirst()) {
			int totalCount = cursor.getInt(0);
			// No rows are added when no order matches. This also keeps the average-ticket division
			// below from running with a zero divisor.
			if (totalCount > 0) {
				ReportItem countItem = new ReportItem();
				countItem.setId(1);
				countItem.setName(cashierLabels[0]);
				countItem.setCount(totalCount);
				reportItems.add(countItem);

				ReportItem avgTicketItem = new ReportItem();
				avgTicketItem.setId(0);
				avgTicketItem.setName(cashierLabels[1]);
				// The average ticket is the discounted subtotal over the order count. For example,
				// 1000 over 40 orders gives 25.
				avgTicketItem.setAmount(cursor.getDouble(1) / cursor.getInt(0));
				reportItems.add(avgTicketItem);

				if (!isHideTipAndCommission) {
					ReportItem customerCountItem = new ReportItem();
					customerCountItem.setId(1);
					customerCountItem.setName(cashierLabels[2]);
					customerCountItem.setCount(cursor.getInt(2));
					reportItems.add(customerCountItem);

					ReportItem salePerPersonItem = new ReportItem();
					salePerPersonItem.setId(0);
					salePerPersonItem.setName(cashierLabels[3]);
					// personNum can total 0, so the per-person amount is 0 when no guests are
					// recorded.
					int personCount = cursor.getInt(2);
					salePerPersonItem.setAmount(personCount > 0 ? cursor.getDouble(1) / personCount : 0);
					reportItems.add(salePerPersonItem);
				}
			}
		}
		cursor.close();

		report.setId(16);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Groups status 1 orders with a positive serviceAmt by serviceFeeName, optionally for one
	 * waiter, giving each fee's amount and the number of orders that carry it.
	 * count(serviceFeeName) skips nulls, so orders without a fee name form one row with a count of
	 * 0. A total row follows when the summed amount is non-zero.
	 */
	public Report buildSurchargeReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		int totalCount = 0;
		double totalAmount = 0;

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select serviceFeeName, total(serviceAmt), count(serviceFeeName) from rest_order where endTime>='").append(escapeSql(startTime))
				.append("' and endTime<='").append(escapeSql(endTime)).append("' and status=1");

		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName='").append(escapeSql(waiterName)).append("'");
		}
		// The serviceAmt>0 filter goes after the optional waiter filter but before group by, as
		// SQL requires the where clause to come first.
		sqlBuilder.append(" and serviceAmt>0").append(" group by serviceFeeName order by serviceFeeName");
		Cursor cursor;
		String sql = sqlBuilder.toString();
		cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));
				reportItem.setAmount(cursor.getDouble(1));
				reportItem.setCount(cursor.getInt(2));
				reportItems.add(reportItem);

				totalAmount += cursor.getDouble(1);
				totalCount += cursor.getInt(2);
			} while (cursor.moveToNext());
		}
		cursor.close();

		if (totalAmount != 0) {
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setAmount(totalAmount);
			totalItem.setCount(totalCount);
			reportItems.add(totalItem);
		}

		report.setId(28);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Groups dine-in orders (orderType 0) with status 1 by tableName, optionally for one waiter.
	 * Each row shows subTotal less discountAmt as its amount and count(amount) as its count, which
	 * counts orders whose amount is not null. Rows are sorted by total(amount) descending, not by
	 * the amount shown.
	 */
	public Report buildTableSalesReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		int totalCount = 0;
		double totalAmount = 0;

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select tableName,total(subTotal),total(discountAmt),count(amount),total(amount) as totalAmount from rest_order")
				.append(" where endTime>='").append(escapeSql(startTime)).append("' and endTime<='").append(escapeSql(endTime))
				.append("' and status=1 and orderType=0");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" group by tableName order by totalAmount desc");

		Cursor cursor;
		cursor = database.rawQuery(sqlBuilder.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));

				double tableCount = cursor.getDouble(3);
				double tableAmount = cursor.getDouble(1);
				double tableDiscount = cursor.getDouble(2);
				reportItem.setCount(tableCount);
				// A table with a subtotal of 200 and a discount of 15 shows 185. The total row
				// further down is added only when these net amounts sum to a non-zero value.
				double calculatedAmount = tableAmount - tableDiscount;

				reportItem.setAmount(calculatedAmount);
				totalAmount += calculatedAmount;
				totalCount += tableCount;
				reportItems.add(reportItem);
			} while (cursor.moveToNext());
		}
		cursor.close();

		if (totalAmount != 0) {
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setAmount(totalAmount);
			totalItem.setCount(totalCount);
			reportItems.add(totalItem);
		}

		Report report = new Report();
		report.setId(25);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Returns the status 1 orders in the range as Order beans carrying endTime, amount, the three
	 * tax amounts, the three tax total amounts and id. The requested orderType selects a set of
	 * stored types: 0 takes 0 and 4, 1 takes 1 and 5, 2 takes 2, 6 and 7, and 3 takes only 3. Any
	 * other value applies no type filter at all.
	 */
	public List<Order> listOrders(String startTime, String endTime, int orderType) {
		List<Order> orders = new ArrayList<Order>();
		String baseWhere = " where status = 1 and endTime>='" + escapeSql(startTime) + "' and endTime<='" + escapeSql(endTime) + "'";
		String orderTypeWhere = "";
		if (orderType == 0) {
			orderTypeWhere = " and (orderType=" + orderType + " or orderType=4)";
		} else if (orderType == 2) {
			orderTypeWhere = " and (orderType=" + orderType + " or orderType=7" + " or orderType=6)";
		} else if (orderType == 1) {
			orderTypeWhere = " and (orderType=" + orderType + " or orderType=5)";
		} else if (orderType == 3) {
			orderTypeWhere = " and orderType=" + orderType;
		}
		String sql = "select endTime, amount, tax1Amt, tax2Amt, tax3Amt, tax1TotalAmt, tax2TotalAmt, tax3TotalAmt, id from rest_order"
				+ baseWhere + orderTypeWhere;

		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				Order order = new Order();
				order.setEndTime(cursor.getString(0));
				order.setAmount(cursor.getDouble(1));
				order.setTax1Amt(cursor.getDouble(2));
				order.setTax2Amt(cursor.getDouble(3));
				order.setTax3Amt(cursor.getDouble(4));

				order.setTax1TotalAmt(cursor.getDouble(5));
				order.setTax2TotalAmt(cursor.getDouble(6));
				order.setTax3TotalAmt(cursor.getDouble(7));
				order.setId(cursor.getLong(8));

				orders.add(order);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return orders;
	}

	/**
	 * Totals cancelled lines by cancelReason. It takes every item on status 2 orders, plus items
	 * with status 1 on status 1 orders, optionally narrowed by waiter and department. A line is
	 * worth price times qty minus its discount plus its net modifiers. For example, an item at 10
	 * with qty 2, a discount of 1 and modifiers of plus 3 and minus 1 adds 2 to the count and 21
	 * to the amount.
	 */
	public Report buildCancelReasonReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName, String departmentName) {

		String baseWhere = " where ord.endTime>='" + escapeSql(startTime) + "' and ord.endTime<='" + escapeSql(endTime) + "'";
		String baseWhereWithCancel = baseWhere + " and (ord.status=2 or (ord.status=1 and item.status =1))";
		String whereClause;
		if (TextUtils.isEmpty(waiterName)) {
			whereClause = baseWhereWithCancel;
		} else {
			whereClause = baseWhereWithCancel + " and waiterName='" + escapeSql(waiterName) + "'";
		}
		if (!TextUtils.isEmpty(departmentName)) {
			whereClause += " and departmentName='" + escapeSql(departmentName) + "'";
		}

		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		double countSum = 0;
		double amountSum = 0;

		// The inner subquery nets each order item's modifiers: type 1 adds price times qty and any
		// other type subtracts it. IFNULL turns items without modifiers into a zero adjustment,
		// and reasons are sorted case-insensitively.
		String sql = "SELECT\n" +
				"\titem.cancelReason,\n" +
				"\tsum(item.qty) AS totalCount,\n" +
				"\tsum(\n" +
				"\t\titem.price * item.qty - item.discountAmt + IFNULL(modifier.modifierAmount, 0)\n" +
				"\t) AS totalAmount\n" +
				"FROM\n" +
				"\trest_order AS ord\n" +
				"LEFT OUTER JOIN rest_order_item AS item ON item.orderId = ord.id\n" +
				"LEFT OUTER JOIN (\n" +
				"\tSELECT\n" +
				"\t\ttotal(\n" +
				"\t\t\tCASE\n" +
				"\t\t\tWHEN type = 1 THEN\n" +
				"\t\t\t\tprice * qty\n" +
				"\t\t\tELSE\n" +
				"\t\t\t\t- price * qty\n" +
				"\t\t\tEND\n" +
				"\t\t) AS modifierAmount,\n" +
				"\t\torderItemId\n" +
				"\tFROM\n" +
				"\t\trest_order_modifier\n" +
				"\tGROUP BY\n" +
				"\t\torderItemId\n" +
				") modifier ON item.id = modifier.orderItemId" +
				whereClause +
				"  group by item.cancelReason order by item.cancelReason collate nocase";
		Cursor cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String cancelReason = cursor.getString(0);
				double totalCount = cursor.getDouble(1);
				double totalAmount = cursor.getDouble(2);
				countSum += totalCount;
				amountSum += totalAmount;

				ReportItem reportItem = new ReportItem();
				reportItem.setName(cancelReason);
				reportItem.setCount(totalCount);
				reportItem.setAmount(totalAmount);
				reportItems.add(reportItem);
			} while (cursor.moveToNext());

			// With a departmentName, the summary row is named after the department and inserted
			// first as a header. Otherwise it is a trailing row named totalLabel. No summary row
			// is added when the summed quantity is not positive.
			if (countSum > 0) {
				if (TextUtils.isEmpty(departmentName)) {
					ReportItem reportItem = new ReportItem();
					reportItem.setName(totalLabel);
					reportItem.setAmount(amountSum);
					reportItem.setCount(countSum);
					reportItems.add(reportItem);
				} else {
					ReportItem reportItem = new ReportItem();
					reportItem.setName(departmentName);
					reportItem.setAmount(amountSum);
					reportItem.setCount(countSum);
					reportItems.add(0, reportItem);
				}
			}
		}
		cursor.close();

		Report report = new Report();
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Reconciles cash for the range, optionally for one waiter. It reports cash income, service
	 * charges, delivery fees, all tips and the remainder left after those three, then credit card
	 * takings less a payout percentage. Each row appears only when its value is non-zero, and
	 * paymentLabels needs five entries.
	 */
	public Report buildPaymentReport(String reportName, String[] paymentLabels, String startTime, String endTime, String waiterName, float tipPayoutRate) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		double basePaymentAmount = 0;
		double serviceChargeAmount = 0;
		double gratuityBaseAmount = 0;
		double gratuityAdjustments = 0;
		double difference = 0;
		double deliveryFeeAmount = 0;
		double tipPayoutToDeposit = 0;

		// Starts with " and" because it is appended after an existing condition: here after
		// status=1, and in sumCreditCardPayments after the join condition.
		String whereClause = " and endTime>='" + escapeSql(startTime) + "' and endTime<='" + escapeSql(endTime) + "'";
		if (!TextUtils.isEmpty(waiterName)) {
			whereClause += " and waiterName='" + escapeSql(waiterName) + "'";
		}

		// The cash payment total follows the refundAware handling inside sumCashPayments.
		basePaymentAmount = sumCashPayments(startTime, endTime, waiterName);

		String orderSql = "select total(serviceAmt), total(deliveryFee) from rest_order where status=1" + whereClause;
		Cursor orderCursor = database.rawQuery(orderSql, null);
		if (orderCursor.moveToFirst()) {
			serviceChargeAmount = orderCursor.getDouble(0);
			deliveryFeeAmount = orderCursor.getDouble(1);
		}
		orderCursor.close();


		// At this point gratuityBaseAmount holds only cash tips. Cash income is cash payments plus
		// cash tips, so 800 in cash and 20 in cash tips give 820.
		gratuityBaseAmount = sumCashGratuity(startTime, endTime, waiterName);
		gratuityAdjustments += basePaymentAmount + gratuityBaseAmount;
		if (gratuityAdjustments != 0) {
			ReportItem cashIncomeItem = new ReportItem();
			cashIncomeItem.setName(paymentLabels[0]);
			cashIncomeItem.setAmount(gratuityAdjustments);
			reportItems.add(cashIncomeItem);
		}

		if (serviceChargeAmount != 0) {
			ReportItem serviceChargeItem = new ReportItem();
			serviceChargeItem.setName(paymentLabels[1]);
			serviceChargeItem.setAmount(serviceChargeAmount);
			reportItems.add(serviceChargeItem);
		}

		if (deliveryFeeAmount != 0) {
			ReportItem deliveryFeeItem = new ReportItem();
			deliveryFeeItem.setName(paymentLabels[2]);
			deliveryFeeItem.setAmount(deliveryFeeAmount);
			reportItems.add(deliveryFeeItem);
		}


		// gratuityBaseAmount now grows from cash tips to all tips by adding the non-cash ones; for
		// example, 20 in cash and 30 otherwise give a tips row of 50. This step must come after
		// the cash income row, which needs the cash-only value.
		gratuityBaseAmount += sumNonCashGratuity(startTime, endTime, waiterName);
		if (gratuityBaseAmount != 0) {
			ReportItem tipAdjustmentItem = new ReportItem();
			tipAdjustmentItem.setName(paymentLabels[3]);
			tipAdjustmentItem.setAmount(gratuityBaseAmount);
			reportItems.add(tipAdjustmentItem);
		}

		// The remainder is cash income less service charges, all tips and delivery fees. With
		// income 820, service 50, tips 50 and delivery 15, it is 705.
		difference = gratuityAdjustments - serviceChargeAmount - gratuityBaseAmount - deliveryFeeAmount;
		if (difference != 0) {
			ReportItem differenceItem = new ReportItem();
			differenceItem.setName(paymentLabels[4]);
			differenceItem.setAmount(difference);
			reportItems.add(differenceItem);
		}

		// The credit card sum includes tips, and the row deducts tipPayoutRate percent of it, so
		// 1000 at a rate of 3 gives 970. The float rate is widened to double in the product. This
		// row carries id -2 and a fixed name instead of a label from paymentLabels.
		tipPayoutToDeposit = sumCreditCardPayments(whereClause);
		if (tipPayoutToDeposit != 0) {
			ReportItem tipDepositItem = new ReportItem();
			tipDepositItem.setId(-2);
			tipDepositItem.setName("C.C. to Deposit");
			double tipDepositAmount = tipPayoutToDeposit - (tipPayoutRate * tipPayoutToDeposit) / 100.0;
			tipDepositItem.setAmount(tipDepositAmount);
			reportItems.add(tipDepositItem);
		}

		report.setId(12);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Sums every rest_cash_close_out record in the range into six rows: starting amount, money in,
	 * money out, cash sales, end cash total and over/short amount, each with a count of -1. The
	 * ungrouped aggregate always returns one row, so all six rows appear even when no record
	 * matches, with zero amounts. drawerLabels needs six entries.
	 */
	public Report buildCashCloseReport(String reportName, String filterLabel, String[] drawerLabels, String startTime, String endTime) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		double initialC, summaryAmount, midInAmount, midOutAmount, shortcutAmount, totalCashInDrawerAll;

		// The bounds are compared as text against endDate, a space and endTime joined together, so
		// startTime and endTime must follow that joined layout.
		String baseWhere = " where endDate||' '||endTime>='" + escapeSql(startTime) + "' and "
				+ "endDate||' '||endTime<='" + escapeSql(endTime) + "'";

		String summarySql = "select total(startAmount)," +
				"total(inAmount)," +
				"total(outAmount)," +
				"total(cashSaleAmount)," +
				"total(endCashTotal)," +
				"total(overShortAmount)" +
				" from rest_cash_close_out" + baseWhere;

		Cursor summaryCursor = database.rawQuery(summarySql, null);
		if (summaryCursor.moveToFirst()) {
			initialC = summaryCursor.getDouble(0);
			midInAmount = summaryCursor.getDouble(1);
			midOutAmount = summaryCursor.getDouble(2);
			summaryAmount = summaryCursor.getDouble(3);
			totalCashInDrawerAll = summaryCursor.getDouble(4);
			shortcutAmount = summaryCursor.getDouble(5);

			ReportItem initialItem = new ReportItem();
			initialItem.setName(drawerLabels[0]);
			initialItem.setAmount(initialC);
			initialItem.setCount(-1);
			reportItems.add(initialItem);

			ReportItem midInItem = new ReportItem();
			midInItem.setName(drawerLabels[1]);
			midInItem.setAmount(midInAmount);
			midInItem.setCount(-1);
			reportItems.add(midInItem);

			ReportItem midOutItem = new ReportItem();
			midOutItem.setName(drawerLabels[2]);
			midOutItem.setAmount(midOutAmount);
			midOutItem.setCount(-1);
			reportItems.add(midOutItem);

			ReportItem summaryItem = new ReportItem();
			summaryItem.setName(drawerLabels[3]);
			summaryItem.setAmount(summaryAmount);
			summaryItem.setCount(-1);
			reportItems.add(summaryItem);

			ReportItem totalCashInDrawerExpectedItem = new ReportItem();
			totalCashInDrawerExpectedItem.setName(drawerLabels[4]);
			totalCashInDrawerExpectedItem.setAmount(totalCashInDrawerAll);
			totalCashInDrawerExpectedItem.setCount(-1);
			reportItems.add(totalCashInDrawerExpectedItem);

			ReportItem totalCashInDrawerActualItem = new ReportItem();
			totalCashInDrawerActualItem.setName(drawerLabels[5]);
			totalCashInDrawerActualItem.setAmount(shortcutAmount);
			totalCashInDrawerActualItem.setCount(-1);
			reportItems.add(totalCashInDrawerActualItem);
		}
		summaryCursor.close();

		report.setId(28);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}


	/**
	 * Uses the same block layout as buildWaiterReport, but keyed by cashierName and without a
	 * commission row. For each cashier, in name order, it adds a header row with id -1, the sales
	 * summary, the payment-method rows and a null separator.
	 */
	public Report buildCashierReport(String reportName, String[] cashierHeaders, String[] salesItemNames,
									 String startTime, String endTime, boolean isHideTipAndCommission) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select cashierName").append(" from rest_order").append(" where endTime>='")
				.append(escapeSql(startTime)).append("' and endTime<='")
				.append(escapeSql(endTime)).append("' and status").append("=1")
				.append(" group by cashierName").append(" order by cashierName");

		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);

		if (cursor.moveToFirst()) {
			do {
				String cashierName = cursor.getString(0);

				ReportItem cashierHeaderItem = new ReportItem();
				cashierHeaderItem.setName(cashierName);
				cashierHeaderItem.setId(-1);
				reportItems.add(cashierHeaderItem);

				reportItems.addAll(buildSalesItems("", "", salesItemNames, startTime, endTime, "cashierName", cashierName));
				reportItems.addAll(buildPaymentMethodItems("", "", startTime, endTime, "cashierName", cashierName));
				reportItems.add(null);
			} while (cursor.moveToNext());
		}
		cursor.close();

		report.setId(13);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Totals items with a status other than 1 on status 1 orders by categoryName, then adds each
	 * category's modifiers and computes percentages. reportId 19 sorts by amount and gives amount
	 * percentages; any other id sorts by quantity and gives quantity percentages. The id is stored
	 * on the report unchanged, and between is inclusive at both ends.
	 */
	public Report buildCategoryReport(String reportName, String totalLabel, String startTime, String endTime, int reportId) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder categorySqlBuilder = new StringBuilder();
		StringBuilder itemSqlBuilder = new StringBuilder();
		categorySqlBuilder.append("select categoryName, total(a.qty) as qty, total(a.price*a.qty-a.discountAmt) as amt from rest_order_item as a, rest_order as b where a.orderId=b.id and b.status=1 and a.status!=1 and b.endTime between '")
				.append(escapeSql(startTime)).append("' and '").append(escapeSql(endTime)).append("'  group by categoryName order by ")
				.append(reportId == 19 ? "amt desc, categoryName asc" : "qty desc, categoryName asc");

		// The item-id query binds the category name through ?, while the time bounds are inserted
		// as escaped text. It uses the same item and order filters as the category query, so it
		// finds exactly the lines that were summed there.
		itemSqlBuilder.append("select a.id from rest_order_item as a, rest_order as b where a.orderId=b.id and b.status=1 and a.status!=1 and categoryName=? and b.endTime between '")
				.append(escapeSql(startTime)).append("' and '").append(escapeSql(endTime)).append("'");

		Cursor orderItemCursor;
		Cursor modifierCursor;

		orderItemCursor = database.rawQuery(categorySqlBuilder.toString(), null);
		if (orderItemCursor.moveToFirst()) {
			do {
				String categoryName = orderItemCursor.getString(0);
				double itemCount = orderItemCursor.getDouble(1);
				double itemAmount = orderItemCursor.getDouble(2);

				// For each category this runs one query for its item ids, then one more per item
				// for its modifiers. The number of queries therefore grows with the number of item
				// lines sold in the range.
				modifierCursor = database.rawQuery(itemSqlBuilder.toString(), new String[]{categoryName});
				if (modifierCursor.moveToFirst()) {
					do {
						long orderItemId = modifierCursor.getLong(0);
						String sql = "select type, (price*qty) as totalAmount from rest_order_modifier where orderItemId=?";

						Cursor cursor = database.rawQuery(sql, new String[]{"" + orderItemId});
						if (cursor.moveToFirst()) {
							do {
								int type = cursor.getInt(0);
								// Modifier type 2 subtracts price times qty and any other type
								// adds it. A category at 100 with modifiers of 5 (type 1) and 2
								// (type 2) ends at 103.
								if (type == 2) {
									itemAmount -= cursor.getDouble(1);
								} else {
									itemAmount += cursor.getDouble(1);
								}
							} while (cursor.moveToNext());
						}
						cursor.close();
					} while (modifierCursor.moveToNext());
				}
				modifierCursor.close();

				ReportItem reportItem = new ReportItem();
				reportItem.setName(categoryName);
				reportItem.setCount(itemCount);
				reportItem.setAmount(itemAmount);
				reportItems.add(reportItem);
			} while (orderItemCursor.moveToNext());
		}
		orderItemCursor.close();

		// Percentages must be set before appendTotalRow, which sums them into the total row. Run
		// the other way round, the total row would be counted in the shares.
		if (reportId == 19) {
			calculateAmountPercentages(reportItems);
		} else {
			calculateCountPercentages(reportItems);
		}
		appendTotalRow(reportItems, totalLabel);

		Report report = new Report();
		report.setId(reportId);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Groups status 1 delivery orders (orderType 2) by deliveryman in descending name order,
	 * optionally for one waiter. The range is tested on deliveriedTime, not endTime.
	 */
	public Report buildDeliveryReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		double deliveryAmount = 0;
		int deliveryCount = 0;

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select deliveryman").append(",total(amount), count(*) ").append(" from rest_order")
				.append(" where deliveriedTime>='").append(escapeSql(startTime))
				.append("' and deliveriedTime<='").append(escapeSql(endTime)).append("' and status").append("=1");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append("  and orderType").append("=2").append(" group by deliveryman")
				.append(" order by deliveryman").append(" desc");

		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));
				reportItem.setAmount(cursor.getDouble(1));
				reportItem.setCount(cursor.getInt(2));
				reportItems.add(reportItem);

				deliveryAmount += cursor.getDouble(1);
				deliveryCount += cursor.getInt(2);
			} while (cursor.moveToNext());
			// The total row is added whenever at least one row came back, even when its amount is
			// zero.
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setAmount(deliveryAmount);
			totalItem.setCount(deliveryCount);
			reportItems.add(totalItem);
		}
		cursor.close();

		report.setId(24);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Works like buildCategoryReport, but groups by departmentName, takes an optional waiter
	 * filter and sorts rows by name. It always uses amount percentages and report id 19. Null
	 * department names are excluded from the grouping, so every row has a name to bind into the
	 * item-id lookup.
	 */
	public Report buildDepartmentReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder whereClause = new StringBuilder();
		// The shared condition starts with " and" so it can follow the join condition in both the
		// department query and the item-id query.
		whereClause.append(" and b.endTime between '").append(escapeSql(startTime)).append("' and '").append(escapeSql(endTime)).append("' and b.status=1");
		if (!TextUtils.isEmpty(waiterName)) {
			whereClause.append(" and waiterName='" + escapeSql(waiterName) + "'");
		}

		StringBuilder departmentSqlBuilder = new StringBuilder();
		StringBuilder itemSqlBuilder = new StringBuilder();
		departmentSqlBuilder.append("select departmentName, total(a.qty) as qty, total(a.price*a.qty-a.discountAmt) as amt from rest_order_item as a, rest_order as b where a.orderId=b.id ")
				.append(whereClause).append(" and a.status!=1 and departmentName is not null group by departmentName order by departmentName");

		itemSqlBuilder.append("select a.id from rest_order_item as a, rest_order as b where a.orderId=b.id ")
				.append(whereClause).append(" and a.status!=1 and departmentName=? ");

		Cursor orderItemCursor;
		Cursor modifierCursor;

		orderItemCursor = database.rawQuery(departmentSqlBuilder.toString(), null);
		if (orderItemCursor.moveToFirst()) {
			do {
				String departmentName = orderItemCursor.getString(0);
				double itemCount = orderItemCursor.getDouble(1);
				double itemAmount = orderItemCursor.getDouble(2);

				modifierCursor = database.rawQuery(itemSqlBuilder.toString(), new String[]{departmentName});
				if (modifierCursor.moveToFirst()) {
					do {
						long orderItemId = modifierCursor.getLong(0);
						String sql = "select type, (price*qty) as totalAmount from rest_order_modifier where orderItemId=?";

						Cursor cursor = database.rawQuery(sql, new String[]{"" + orderItemId});
						if (cursor.moveToFirst()) {
							do {
								int type = cursor.getInt(0);
								if (type == 2) {
									itemAmount -= cursor.getDouble(1);
								} else {
									itemAmount += cursor.getDouble(1);
								}
							} while (cursor.moveToNext());
						}
						cursor.close();
					} while (modifierCursor.moveToNext());
				}
				modifierCursor.close();

				ReportItem reportItem = new ReportItem();
				reportItem.setName(departmentName);
				reportItem.setCount(itemCount);
				reportItem.setAmount(itemAmount);
				reportItems.add(reportItem);
			} while (orderItemCursor.moveToNext());
		}
		orderItemCursor.close();

		calculateAmountPercentages(reportItems);
		appendTotalRow(reportItems, totalLabel);

		Report report = new Report();
		report.setId(19);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Combines order-level discounts with item-level ones. Order-level discounts come from status
	 * 1 orders with discountAmt above 0, grouped by discountReason. Item-level discounts are
	 * grouped by discountName within each status 1 order in the range. An item discount that
	 * matches an existing row is merged into it, otherwise it becomes a new row, and a total row
	 * follows when the combined amount is non-zero.
	 */
	public Report buildDiscountReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		int totalCount = 0;
		double totalAmount = 0;
		Cursor cursor;
		StringBuilder whereClauseBuilder = new StringBuilder();
		whereClauseBuilder.append(" where endTime").append(">='").append(escapeSql(startTime)).append("' and endTime").append("<='").append(escapeSql(endTime)).append("' and status").append("=1");
		if (!TextUtils.isEmpty(waiterName)) {
			whereClauseBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		String whereClause = whereClauseBuilder.toString();

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select discountReason, total(discountAmt), count(discountReason)")
				.append(" from rest_order").append(whereClause).append(" and discountAmt").append(">0")
				.append(" group by discountReason").append(" order by discountReason");
		String sql = sqlBuilder.toString();
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));
				reportItem.setAmount(cursor.getDouble(1));
				reportItem.setCount(cursor.getInt(2));
				reportItems.add(reportItem);

				totalAmount += cursor.getDouble(1);
				totalCount += cursor.getInt(2);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// This selects every status 1 order in the range, discounted or not, and runs one item
		// query per order. The number of queries therefore grows with the number of orders.
		StringBuilder sqlOrderBuilder = new StringBuilder();
		sqlOrderBuilder.append("select id")
				.append(" from rest_order")
				.append(whereClause);
		String fetchOrderSql = sqlOrderBuilder.toString();
		Cursor orderCursor = database.rawQuery(fetchOrderSql, null);
		if (orderCursor.moveToFirst()) {
			long orderId;
			do {
				orderId = orderCursor.getLong(0);

				StringBuilder itemSqlBuilder = new StringBuilder();
				itemSqlBuilder.append("select discountName, total(discountAmt), total(qty)")
						.append(" from rest_order_item")
						.append(" where orderId=").append(orderId)
						.append(" and discountAmt").append(">0")
						.append(" group by discountName").append(" order by ").append("discountName");
				Cursor itemCursor = database.rawQuery(itemSqlBuilder.toString(), null);
				if (itemCursor.moveToFirst()) {
					do {
						ReportItem itemDiscountReportItem = new ReportItem();
						itemDiscountReportItem.setName(itemCursor.getString(0));
						itemDiscountReportItem.setAmount(itemCursor.getDouble(1));
						// The count comes from total(qty) read with getInt, so a fractional
						// quantity total such as 2.5 counts as 2.
						itemDiscountReportItem.setCount(itemCursor.getInt(2));
						// List.indexOf matches through ReportItem.equals, so that method decides
						// whether an item discount joins an order-level reason row or an earlier
						// item discount row. On a match, the amount and count are added onto the
						// existing row.
						int indexOf = reportItems.indexOf(itemDiscountReportItem);
						if (indexOf >= 0) {
							ReportItem tempItem = reportItems.get(indexOf);
							tempItem.setAmount(tempItem.getAmount() + itemDiscountReportItem.getAmount());
							tempItem.setCount(tempItem.getCount() + itemDiscountReportItem.getCount());
						} else {
							reportItems.add(itemDiscountReportItem);
						}

						// The running totals take every item discount row, merged or not, so the
						// total row equals the sum of all rows above it.
						totalAmount += itemCursor.getDouble(1);
						totalCount += itemCursor.getInt(2);
					} while (itemCursor.moveToNext());
				}
				itemCursor.close();
			} while (orderCursor.moveToNext());
		}
		orderCursor.close();

		if (totalAmount != 0) {
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setAmount(totalAmount);
			totalItem.setCount(totalCount);
			reportItems.add(totalItem);
		}

		report.setId(23);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Sums rest_expense amounts by itemName within the time range, optionally for one staffName,
	 * sorted by categoryName and then itemName. Every row, and the total row added when the sum is
	 * non-zero, carries a count of -1.
	 */
	public Report buildExpenseReport(String reportName, String totalLabel, String startTime, String endTime, String recorder) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		double expenseAmount = 0;

		StringBuilder whereClauseBuilder = new StringBuilder();

		whereClauseBuilder.append(" where time").append(">='").append(escapeSql(startTime)).append("' and time").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(recorder)) {
			whereClauseBuilder.append(" and staffName").append("='").append(escapeSql(recorder)).append("'");
		}
		String whereClause = whereClauseBuilder.toString();

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select itemName").append(",total(amount)")
				.append(" from rest_expense").append(whereClause)
				.append(" group by itemName").append(" order by categoryName,itemName");

		Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				String itemName = cursor.getString(0);
				double itemAmount = cursor.getDouble(1);
				reportItem.setName(itemName);
				reportItem.setAmount(itemAmount);
				reportItem.setCount(-1);
				reportItems.add(reportItem);

				expenseAmount += itemAmount;
			} while (cursor.moveToNext());
		}
		cursor.close();

		if (expenseAmount != 0) {
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setAmount(expenseAmount);
			totalItem.setCount(-1);
			reportItems.add(totalItem);
		}
		report.setId(26);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Copies the inventory_analysis table without any time filter. It adds one row per item, with
	 * qty as the count and names sorted case-insensitively, plus a total row when the summed
	 * quantity is positive. Amounts are not set on these rows.
	 */
	public Report buildInventoryReport(String reportName, String totalLabel) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		double totalQty = 0;
		String sql = "select itemName,qty,amount from inventory_analysis order by itemName collate nocase";
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				String itemName = cursor.getString(0);
				double itemQty = cursor.getDouble(1);
				reportItem.setName(itemName);
				reportItem.setCount(itemQty);
				reportItems.add(reportItem);
				totalQty += cursor.getDouble(1);
			} while (cursor.moveToNext());
		}
		if (totalQty > 0) {
			ReportItem totalItem = new ReportItem();
			totalItem.setName(totalLabel);
			totalItem.setCount(totalQty);
			reportItems.add(totalItem);
		}
		cursor.close();

		Report report = new Report();
		report.setId(22);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Wraps queryItemSales for one waiter, without a department filter, under id 32. isWithCancel
	 * chooses cancelled lines instead of sold ones.
	 */
	public Report buildItemReport(String reportName, String totalLabel, String startTime, String endTime, boolean isWithCancel, String waiterName) {
		Report report = new Report();
		report.setId(32);
		report.setName(reportName);
		report.setReportItems(queryItemSales(totalLabel, startTime, endTime, isWithCancel, waiterName, null));
		return report;
	}

	/**
	 * Lists every item joined to its quantity row by a shared id, sorted by name.
	 */
	public Report buildStockReport(String reportName, String totalLabel) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		double totalQty = 0;
		String sql = "select a.name , b.qty from rest_item as a, rest_item_qty as b where a.id = b.id  order by a.name";
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				String itemName = cursor.getString(0);
				double itemQty = cursor.getDouble(1);
				reportItem.setName(itemName);
				reportItem.setCount(itemQty);
				reportItems.add(reportItem);
				totalQty += reportItem.getCount();
			} while (cursor.moveToNext());
		}
		cursor.close();

		// The total row is appended even when no items exist, in which case it shows a count of 0.
		ReportItem totalItem = new ReportItem();
		totalItem.setName(totalLabel);
		totalItem.setCount(totalQty);
		reportItems.add(totalItem);

		Report report = new Report();
		report.setId(22);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Groups modifiers on status 1 orders in the range by modifierName, summing quantity and price
	 * times qty per name. A total row is added only when the summed quantity is positive.
	 */
	public Report buildModifierReport(String reportName, String totalLabel, String startTime, String endTime) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select modifierName, sum(supp.qty) as totalCount, sum(supp.price*supp.qty) as totalAmount, supp.type")
				.append(" from rest_order as sale, rest_order_item as item, rest_order_modifier as supp")
				.append(" where sale.id=item.orderId and sale.status=1 and item.id=supp.orderItemId")
				.append(" and sale.endTime between '").append(escapeSql(startTime)).append("' and '").append(escapeSql(endTime)).append("'")
				.append(" group by modifierName")
				.append(" order by modifierName");

		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		String modifierName;
		double totalCount;
		double totalAmount;
		int totalQty = 0;
		double totalSalesAmount = 0;
		String sql = sqlBuilder.toString();
		Cursor cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			while (true) {
				modifierName = cursor.getString(0);
				totalCount = cursor.getDouble(1);
				totalAmount = cursor.getDouble(2);
				int type = cursor.getInt(3);
				// type is not aggregated, so SQLite reads it from one row of the group. When that
				// value is 2, the whole group's amount is made negative.
				if (type == 2 && totalAmount != 0) {
					totalAmount = -totalAmount;
				}

				ReportItem modifierItem = new ReportItem();
				modifierItem.setName(modifierName);
				modifierItem.setCount(totalCount);
				modifierItem.setAmount(totalAmount);
				totalSalesAmount += totalAmount;
				totalQty += totalCount;
				reportItems.add(modifierItem);

				if (!cursor.moveToNext()) {
					break;
				}
			}

			if (totalQty > 0) {
				ReportItem summaryItem = new ReportItem();
				summaryItem.setName(totalLabel);
				summaryItem.setAmount(totalSalesAmount);
				summaryItem.setCount(totalQty);
				reportItems.add(summaryItem);
			}
		}
		cursor.close();

		Report report = new Report();
		report.setId(21);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Wraps buildPaymentMethodItems for one waiter under id 11, with totalLabel naming the footer
	 * row. An empty waiterName covers all waiters.
	 */
	public Report buildWaiterPaymentReport(String reportName, String totalLabel, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		report.setId(11);
		report.setName(reportName);
		report.setReportItems(buildPaymentMethodItems(reportName, totalLabel, startTime, endTime, "waiterName", waiterName));
		return report;
	}

	/**
	 * Builds a profit summary for the range, optionally for one waiter, using expenses recorded
	 * under the same staffName. It sums sales and item-plus-modifier costs from status 1 orders
	 * and subtracts the amounts and costs of the status 4 orders it keeps. From these it derives
	 * gross and net profit, and the rows appear only when at least one status 1 order or kept
	 * status 4 order exists.
	 */
	public Report buildDailySummaryReport(String reportName, String[] dailySummaryLabels, String startTime, String endTime, String waiterName) {
		Report report = new Report();
		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		double salesAmount = 0;
		double netSalesAmount = 0;
		double dailyExpenseAmount = 0;
		boolean isActive = false;

		double totalReturn = 0;
		double costOfGoods = 0;
		double finalReturn = 0;

		StringBuilder orderWhereBuilder = new StringBuilder();
		orderWhereBuilder.append(" where endTime").append(">='").append(escapeSql(startTime))
				.append("' and endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			orderWhereBuilder.append(" and waiterName='" + escapeSql(waiterName) + "'");
		}
		String orderWhere = orderWhereBuilder.toString();
		String orderSql = "select id, subTotal-discountAmt from rest_order" + orderWhere + "  and status=1";
		String returnSql = "select id, subTotal-discountAmt, hasRefund from rest_order" + orderWhere + " and status=4";
		StringBuilder expenseSqlBuilder = new StringBuilder();
		expenseSqlBuilder.append("select amount").append(" from rest_expense")
				.append(" where time").append(">='").append(escapeSql(startTime))
				.append("' and time").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			expenseSqlBuilder.append(" and staffName='" + escapeSql(waiterName) + "'");
		}
		String expenseSql = expenseSqlBuilder.toString();
		// Cost is cost times qty of items with a status other than 1. The modifier cost for each
		// item is then matched by both order id and item id.
		String itemCostSql = "select id, cost*qty from rest_order_item where orderId=? and status!=1";
		String modifierCostSql = "select type, (cost*qty)  from rest_order_modifier where orderId=? and orderItemId=?";

		Cursor orderCursor = database.rawQuery(orderSql, null);
		if (orderCursor.moveToFirst()) {
			do {
				long key = orderCursor.getLong(0);
				double amount = orderCursor.getDouble(1);
				salesAmount += amount;

				Cursor itemCursor = database.rawQuery(itemCostSql, new String[]{"" + key});
				if (itemCursor.moveToFirst()) {
					do {
						costOfGoods += itemCursor.getDouble(1);

						Cursor cursor = database.rawQuery(modifierCostSql, new String[]{"" + key, "" + itemCursor.getLong(0)});
						// A new cursor sits before its first row, so while(moveToNext) reads every
						// modifier row, including the first.
						while (cursor.moveToNext()) {
							int type = cursor.getInt(0);
							if (type == 2) {
								costOfGoods -= cursor.getDouble(1);
							} else {
								costOfGoods += cursor.getDouble(1);
							}
						}
						cursor.close();
					} while (itemCursor.moveToNext());
				}
				itemCursor.close();
			} while (orderCursor.moveToNext());
			isActive = true;
		}
		orderCursor.close();

		orderCursor = database.rawQuery(returnSql, null);
		if (orderCursor.moveToFirst()) {
			do {
				// A status 4 order is kept only when ArrayUtils.isOne returns false for its
				// hasRefund value. Orders that are skipped add no return amount, no return cost
				// and do not set isActive.
				if (!ArrayUtils.isOne(orderCursor.getInt(2))) {
					long key = orderCursor.getLong(0);
					double amount = orderCursor.getDouble(1);
					finalReturn += amount;

					Cursor itemCursor = database.rawQuery(itemCostSql, new String[]{"" + key});
					if (itemCursor.moveToFirst()) {
						do {
							totalReturn += itemCursor.getDouble(1);

							Cursor cursor = database.rawQuery(modifierCostSql, new String[]{"" + key, "" + itemCursor.getLong(0)});
							while (cursor.moveToNext()) {
								int type = cursor.getInt(0);
								if (type == 2) {
									totalReturn -= cursor.getDouble(1);
								} else {
									totalReturn += cursor.getDouble(1);
								}
							}
							cursor.close();
						} while (itemCursor.moveToNext());
					}
					itemCursor.close();
					isActive = true;
				}
			} while (orderCursor.moveToNext());
		}
		orderCursor.close();

		Cursor expenseCursor = database.rawQuery(expenseSql, null);
		if (expenseCursor.moveToFirst()) {
			do {
				dailyExpenseAmount += expenseCursor.getDouble(0);
			} while (expenseCursor.moveToNext());
		}
		expenseCursor.close();

		// Expenses alone never produce rows, because isActive is set only by the two order passes.
		if (isActive) {
			ReportItem salesItem = new ReportItem();
			salesItem.setName(dailySummaryLabels[0]);
			salesItem.setAmount(salesAmount);
			reportItems.add(salesItem);

			ReportItem returnItem = new ReportItem();
			returnItem.setName(dailySummaryLabels[1]);
			returnItem.setAmount(finalReturn);

			netSalesAmount = salesAmount - finalReturn;
			ReportItem netSalesItem = new ReportItem();
			netSalesItem.setName(dailySummaryLabels[2]);
			netSalesItem.setAmount(netSalesAmount);

			// The return and net sales rows appear only when returns are non-zero, but gross
			// profit always uses the net sales figure, which then equals sales. For example, sales
			// 1000, returns 100, cost 400, return cost 40 and expenses 200 give net sales 900,
			// cost 360, gross profit 540 and net profit 340.
			if (finalReturn != 0) {
				reportItems.add(returnItem);
				reportItems.add(netSalesItem);
			}

			ReportItem costItem = new ReportItem();
			costItem.setName(dailySummaryLabels[3]);
			costItem.setAmount(costOfGoods - totalReturn);
			reportItems.add(costItem);

			ReportItem grossProfitItem = new ReportItem();
			grossProfitItem.setName(dailySummaryLabels[4]);
			grossProfitItem.setAmount(netSalesItem.getAmount() - costItem.getAmount());
			reportItems.add(grossProfitItem);

			ReportItem expenseItem = new ReportItem();
			expenseItem.setName(dailySummaryLabels[5]);
			expenseItem.setAmount(dailyExpenseAmount);
			reportItems.add(expenseItem);

			ReportItem netProfitItem = new ReportItem();
			netProfitItem.setName(dailySummaryLabels[6]);
			netProfitItem.setAmount(grossProfitItem.getAmount() - dailyExpenseAmount);
			reportItems.add(netProfitItem);

		}
		report.setId(14);
		report.setName(reportName);
		report.setReportItems(reportItems);
		return report;
	}

	/**
	 * Builds the sales summary rows for the range, optionally where filterColumn equals
	 * filterValue. It draws on status 1 orders, non-cancelled item discounts, cancelled item
	 * lines, tips, status 4 order amounts and gift card sales. filterColumn is placed in the SQL
	 * as written, so it must be a column name; the callers here pass waiterName or cashierName.
	 * Labels are taken from salesItemKeys by fixed slot.
	 */
	private List<ReportItem> buildSalesItems(String salesSummaryLabel, String totalSalesLabel, String[] salesItemKeys,
											 String startTime, String endTime,
											 String filterColumn, String filterValue) {
		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		StringBuilder whereClauseBuilder = new StringBuilder();
		whereClauseBuilder.append(" where bill.endTime").append(">='").append(escapeSql(startTime)).append("' and bill.endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(filterValue)) {
			whereClauseBuilder.append(" and " + filterColumn + "='").append(escapeSql(filterValue)).append("'");
		}
		String whereClause = whereClauseBuilder.toString();

		String summarySql = "select total(subTotal),total(discountAmt),total(serviceAmt),total(deliveryFee),total(tax1Amt),total(tax2Amt),total(tax3Amt), total(rounding), total(amount), count(subTotal), total(minimumCharge),total(processFee),total(cashDiscount) from rest_order as bill "
				+ whereClause + " and status=1";

		// Item discounts come from items with a status other than 1 on status 1 orders, under the
		// same range and filter as the order summary.
		String itemDiscountSql = "select total(item.discountAmt) from rest_order_item item  join rest_order bill on item.orderId=bill.id "
				+ whereClause + " and item.status!=1 and item.orderId=bill.id and bill.status=1";


		boolean hasItemSales = false;
		double lastItemSale = 0;

		// The cancelled-lines list is built with isWithCancel set to true under the same filter.
		// lastItemSale takes the amount of the list's last entry, which is the appended total row
		// whenever the summed quantity is positive.
		List<ReportItem> itemSales = queryItemSales(totalSalesLabel, startTime, endTime, true, filterColumn, filterValue, null);
		if (!itemSales.isEmpty()) {
			hasItemSales = true;
			lastItemSale = itemSales.get(itemSales.size() - 1).getAmount();
		}

		double subTotalAmount = 0;
		double discountAmount = 0;
		double itemDiscountSum = 0;
		double netAmount = 0;
		double taxAmount1 = 0;
		double taxAmount2 = 0;
		double taxAmount3 = 0;
		double roundingAmount = 0;
		double serviceAmount = 0;
		double minimumChargeAmount = 0;
		double deliveryFeeAmount = 0;
		double processFeeAmount = 0;
		double cashDiscountAmount = 0;
		double gratuityAmount = 0;

		int orderCount = 0;

		Cursor cursor = database.rawQuery(summarySql, null);
		if (cursor.moveToFirst()) {
			subTotalAmount = cursor.getDouble(0);
			discountAmount = cursor.getDouble(1);
			serviceAmount = cursor.getDouble(2);
			deliveryFeeAmount = cursor.getDouble(3);
			taxAmount1 = cursor.getDouble(4);
			taxAmount2 = cursor.getDouble(5);
			taxAmount3 = cursor.getDouble(6);
			roundingAmount = cursor.getDouble(7);
			netAmount = cursor.getDouble(8);
			orderCount = cursor.getInt(9);
			minimumChargeAmount = cursor.getDouble(10);
			processFeeAmount = cursor.getDouble(11);
			cashDiscountAmount = cursor.getDouble(12);


			Cursor itemDiscountCursor = database.rawQuery(itemDiscountSql, null);
			if (itemDiscountCursor.moveToFirst()) {
				double itemDiscount = itemDiscountCursor.getDouble(0);
				itemDiscountSum += itemDiscount;
				// Item discounts are added back into the subtotal, so the subtotal row shows the
				// amount before both kinds of discount. For example, a stored subtotal of 900 with
				// 100 in item discounts shows 1000. With an order discount of 50, the
				// after-discount row then shows 1000 - 50 - 100 = 850.
				subTotalAmount += itemDiscount;
			}
			itemDiscountCursor.close();
		}
		cursor.close();

		// Tips receive the filter as a where clause on the bill alias and no waiter name, so the
		// same column narrows them as narrows the rest of the summary.
		gratuityAmount = sumGratuity(startTime, endTime, null, TextUtils.isEmpty(filterValue) ? null : " where bill." + filterColumn + "='" + escapeSql(filterValue) + "'");
		double cashRefundAmount = sumRefunds(startTime, endTime, filterColumn, filterValue);
		// Gift card sales are filtered on the log's operator column by filterValue, whichever
		// filterColumn is in use.
		double giftCardSaleAmount = sumGiftCardSold(startTime, endTime, filterValue);

		// The whole block is skipped when subtotal, cancelled-line amount, status 4 amount and
		// gift card sales are all zero. Otherwise the subtotal row always appears, and each other
		// row appears only when its own value is non-zero, or positive for the order count.
		boolean isHaveSales = subTotalAmount != 0 || lastItemSale != 0 || cashRefundAmount != 0 || giftCardSaleAmount != 0;
		if (isHaveSales) {
			ReportItem subTotalItem = new ReportItem();
			subTotalItem.setName(salesItemKeys[0]);
			subTotalItem.setAmount(subTotalAmount);
			reportItems.add(subTotalItem);

			if (discountAmount != 0) {
				ReportItem discountItem = new ReportItem();
				discountItem.setName(salesItemKeys[1]);
				discountItem.setAmount(discountAmount);
				reportItems.add(discountItem);
			}

			if (itemDiscountSum != 0) {
				ReportItem itemDiscountItem = new ReportItem();
				itemDiscountItem.setName(salesItemKeys[2]);
				itemDiscountItem.setAmount(itemDiscountSum);
				reportItems.add(itemDiscountItem);
			}

			double salesAfterDiscount = subTotalAmount - discountAmount - itemDiscountSum;

			// The after-discount row appears only when the two discount sums do not together come
			// to zero.
			if (salesAfterDiscount != subTotalAmount) {
				ReportItem subTotalAfterDiscountItem = new ReportItem();
				subTotalAfterDiscountItem.setName(salesItemKeys[3]);
				subTotalAfterDiscountItem.setAmount(salesAfterDiscount);
				reportItems.add(subTotalAfterDiscountItem);
			}

			if (taxAmount1 != 0) {
				ReportItem taxItem1 = new ReportItem();
				taxItem1.setName(salesItemKeys[4]);
				taxItem1.setAmount(taxAmount1);
				reportItems.add(taxItem1);
			}

			if (taxAmount2 != 0) {
				ReportItem taxItem2 = new ReportItem();
				taxItem2.setName(salesItemKeys[5]);
				taxItem2.setAmount(taxAmount2);
				reportItems.add(taxItem2);
			}

			if (taxAmount3 != 0) {
				ReportItem taxItem3 = new ReportItem();
				taxItem3.setName(salesItemKeys[6]);
				taxItem3.setAmount(taxAmount3);
				reportItems.add(taxItem3);
			}

			if (roundingAmount != 0) {
				ReportItem roundingItem = new ReportItem();
				roundingItem.setName(salesItemKeys[7]);
				roundingItem.setAmount(roundingAmount);
				reportItems.add(roundingItem);
			}

			if (serviceAmount != 0) {
				ReportItem serviceItem = new ReportItem();
				serviceItem.setName(salesItemKeys[8]);
				serviceItem.setAmount(serviceAmount);
				reportItems.add(serviceItem);
			}

			if (minimumChargeAmount != 0) {
				ReportItem minimumChargeItem = new ReportItem();
				minimumChargeItem.setName(salesItemKeys[9]);
				minimumChargeItem.setAmount(minimumChargeAmount);
				reportItems.add(minimumChargeItem);
			}

			if (deliveryFeeAmount != 0) {
				ReportItem deliveryItem = new ReportItem();
				deliveryItem.setName(salesItemKeys[10]);
				deliveryItem.setAmount(deliveryFeeAmount);
				reportItems.add(deliveryItem);
			}

			// Process fee is reported net of the cash discount
			if (processFeeAmount != 0) {
				ReportItem processFeeItem = new ReportItem();
				processFeeItem.setName(salesItemKeys[13]);
				// The row depends only on processFee being non-zero. For example, a process fee of
				// 30 with a cash discount of 5 shows 25.
				processFeeItem.setAmount(processFeeAmount - cashDiscountAmount);
				reportItems.add(processFeeItem);
			}

			// netAmount is total(amount) over the filtered status 1 orders.
			if (netAmount != 0) {
				ReportItem totalSalesItem = new ReportItem();
				totalSalesItem.setName(salesItemKeys[14]);
				totalSalesItem.setAmount(netAmount);
				reportItems.add(totalSalesItem);
			}

			if (gratuityAmount != 0) {
				ReportItem gratuityItem = new ReportItem();
				gratuityItem.setName(salesItemKeys[11]);
				gratuityItem.setAmount(gratuityAmount);
				reportItems.add(gratuityItem);
			}

			if (orderCount > 0) {
				ReportItem orderCountItem = new ReportItem();
				orderCountItem.setName(salesItemKeys[15]);
				orderCountItem.setCount(orderCount);
				// The order count row carries id 15 and a count instead of an amount.
				orderCountItem.setId(15);
				reportItems.add(orderCountItem);
			}

			// With refundAware, the status 4 amount and gift card sales take slots 16 and 17, and
			// the cancelled-lines row is not shown. Otherwise those two rows take slots 17 and 18,
			// so salesItemKeys needs 19 entries whenever a gift card sale is present.
			if (refundAware) {
				if (cashRefundAmount != 0) {
					ReportItem refundItem = new ReportItem();
					refundItem.setName(salesItemKeys[16]);
					refundItem.setAmount(cashRefundAmount);
					reportItems.add(refundItem);
				}
				if (giftCardSaleAmount != 0) {
					ReportItem giftCardItem = new ReportItem();
					giftCardItem.setName(salesItemKeys[17]);
					giftCardItem.setAmount(giftCardSaleAmount);
					reportItems.add(giftCardItem);
				}
			} else {
				// lastItemSale can only be non-zero when the item list was non-empty. This row
				// therefore appears exactly when queryItemSales returned something, even with a
				// zero amount.
				if (lastItemSale != 0 || (lastItemSale == 0 && hasItemSales)) {
					ReportItem lastItemSaleItem = new ReportItem();
					lastItemSaleItem.setName(salesItemKeys[16]);
					lastItemSaleItem.setAmount(lastItemSale);
					reportItems.add(lastItemSaleItem);
				}

				if (cashRefundAmount != 0) {
					ReportItem refundItem = new ReportItem();
					refundItem.setName(salesItemKeys[17]);
					refundItem.setAmount(cashRefundAmount);
					reportItems.add(refundItem);
				}

				if (giftCardSaleAmount != 0) {
					ReportItem giftCardItem = new ReportItem();
					giftCardItem.setName(salesItemKeys[18]);
					giftCardItem.setAmount(giftCardSaleAmount);
					reportItems.add(giftCardItem);
				}
			}
		}
		return reportItems;
	}

	/**
	 * Returns total(serviceAmt) of status 1 orders in the range, optionally for one waiter.
	 * Because of total(), the result is 0 when nothing matches.
	 */
	private double sumServiceAmount(String startTime, String endTime, String waiterName) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(serviceAmt)").append(" from rest_order")
				.append(" where endTime").append(">='").append(escapeSql(startTime)).append("' and endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" and status").append("=1");
		String sql = sqlBuilder.toString();
		Cursor cursor;
		double serviceAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			serviceAmount = cursor.getDouble(0);
		}
		cursor.close();
		return serviceAmount;
	}

	/**
	 * Gives each row its integer share of the summed amount, computed by MoneyMath.percentage and
	 * truncated by the int cast, then passes any shortfall or excess to distributeExtraPercent or
	 * reducePercent. totalPercent is an int, so each += truncates the running sum; for
	 * non-negative shares this equals the sum of the truncated shares, and after adjustment the
	 * row percentages add up to 100. For example, three shares returned as 33.3 each truncate to
	 * 33, leaving 1 point for the first row.
	 */
	private void calculateAmountPercentages(List<ReportItem> reportItems) {
		if (reportItems.isEmpty()) {
			return;
		}
		int totalPercent = 0;
		double totalAmountSum = 0;
		for (ReportItem item : reportItems) {
			totalAmountSum += item.getAmount();
		}
		for (ReportItem item : reportItems) {
			double percentage = MoneyMath.percentage(item.getAmount(), totalAmountSum);
			item.setPercentage((int) percentage);
			totalPercent += percentage;
		}

		int difference = 100 - totalPercent;
		if (difference > 0) {
			distributeExtraPercent(difference, reportItems);
		} else if (difference < 0) {
			reducePercent(difference, reportItems);
		}
	}

	/**
	 * Uses the same procedure as calculateAmountPercentages, applied to counts instead of amounts.
	 * If MoneyMath.percentage returns exact shares for quantities 3, 1 and 1, the rows get 60, 20
	 * and 20 and no adjustment is needed.
	 */
	private void calculateCountPercentages(List<ReportItem> reportItems) {
		if (reportItems.isEmpty()) {
			return;
		}
		int totalPercent = 0;
		double totalCountSum = 0;

		for (ReportItem item : reportItems) {
			totalCountSum += item.getCount();
		}

		for (ReportItem item : reportItems) {
			double percentage = MoneyMath.percentage(item.getCount(), totalCountSum);
			item.setPercentage((int) percentage);
			totalPercent += percentage;
		}

		int difference = 100 - totalPercent;
		if (difference > 0) {
			distributeExtraPercent(difference, reportItems);
		} else if (difference < 0) {
			reducePercent(difference, reportItems);
		}
	}

	/**
	 * Appends one row summing the amount, count and percentage of every existing row. It runs
	 * after the percentage step, so the total shows the adjusted percentages. An empty list gets
	 * no total row.
	 */
	private void appendTotalRow(List<ReportItem> reportItems, String summaryLabel) {
		if (reportItems.isEmpty()) {
			return;
		}
		double summaryAmount = 0;
		double summaryCount = 0;
		int summaryPercentage = 0;

		for (ReportItem item : reportItems) {
			summaryAmount += item.getAmount();
			summaryCount += item.getCount();
			summaryPercentage += item.getPercentage();
		}

		ReportItem summaryItem = new ReportItem();
		summaryItem.setName(summaryLabel);
		summaryItem.setAmount(summaryAmount);
		summaryItem.setCount(summaryCount);
		summaryItem.setPercentage(summaryPercentage);

		reportItems.add(summaryItem);
	}

	/**
	 * Adds 1 to rows from the top of the list until difference points are handed out, recursing
	 * for another pass when the list is shorter than difference. For example, a difference of 2
	 * over three rows raises the first two rows by 1 each. The list must be non-empty; both
	 * callers return early on an empty list.
	 */
	private void distributeExtraPercent(int difference, List<ReportItem> reportItems) {
		for (ReportItem item : reportItems) {
			difference--;
			item.setPercentage(item.getPercentage() + 1);
			if (difference == 0) {
				break;
			}
		}

		if (difference > 0) {
			distributeExtraPercent(difference, reportItems);
		}
	}

	/**
	 * Mirrors distributeExtraPercent for a negative difference, subtracting 1 from rows from the
	 * top until the excess is gone. It has the same non-empty precondition.
	 */
	private void reducePercent(int difference, List<ReportItem> reportItems) {
		for (ReportItem item : reportItems) {
			difference++;
			item.setPercentage(item.getPercentage() - 1);
			if (difference == 0) {
				break;
			}
		}

		if (difference < 0) {
			reducePercent(difference, reportItems);
		}
	}

	/**
	 * Totals payments with paymentMethodType 0 on orders in the range, optionally for one waiter.
	 * Without refundAware, it counts payments with status 0 on status 1 orders. With refundAware,
	 * it ignores payment status, reads status 1 and status 4 orders, and subtracts payments on
	 * status 4 orders, so 300 on a status 1 order and 50 on a status 4 order yield 250.
	 */
	private double sumCashPayments(String startTime, String endTime, String waiterName) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(refundAware ? "select total(CASE WHEN cashOrder.status=1 THEN payment.amount ELSE -payment.amount END)" : "select total(payment.amount)")
				.append(" from rest_order as cashOrder, rest_order_payment as payment ")
				.append(" where endTime").append(">='").append(escapeSql(startTime)).append("'")
				.append(" and endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" and cashOrder.id").append("=payment.orderId")
				.append(" and payment.paymentMethodType").append("=0")
				.append(refundAware ? " and (cashOrder.status=1 or cashOrder.status=4)" : " and payment.status=0")
				.append(refundAware ? "" : " and cashOrder.status").append(refundAware ? "" : "=1");

		String sql = sqlBuilder.toString();
		Cursor cursor;
		double cashAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cashAmount = cursor.getDouble(0);
		}
		cursor.close();
		return cashAmount;
	}

	/**
	 * Totals amount plus gratuityAmount of status 0 payments with paymentMethodType 1 on status 1
	 * orders. whereClause must start with " and" because it is appended after the join condition.
	 * refundAware does not change this sum.
	 */
	private double sumCreditCardPayments(String whereClause) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(payment.amount+payment.gratuityAmount)")
				.append(" from rest_order_payment as payment,rest_order as b")
				.append(" where payment.orderId=b.id ")
				.append(whereClause).append(" and b.status").append("=1")
				.append(" and payment.paymentMethodType").append("=1")
				.append(" and payment.status").append("=0");
		String sql = sqlBuilder.toString();
		Cursor cursor;
		double creditCardAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			creditCardAmount = cursor.getDouble(0);
		}
		cursor.close();
		return creditCardAmount;
	}

	/**
	 * Returns total(deliveryFee) of status 1 orders in the range, optionally for one waiter, or 0
	 * when none match.
	 */
	private double sumDeliveryFee(String startTime, String endTime, String waiterName) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(deliveryFee)").append(" from rest_order")
				.append(" where endTime").append(">='").append(escapeSql(startTime)).append("' and ").append("endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" and status").append("=1");
		String sql = sqlBuilder.toString();
		Cursor cursor;
		double deliveryFeeAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			deliveryFeeAmount = cursor.getDouble(0);
		}
		cursor.close();
		return deliveryFeeAmount;
	}

	/**
	 * Totals the amounts of transactionType 1 entries in rest_gift_card_log whose transactionTime
	 * is in the range, optionally for one operator.
	 */
	private double sumGiftCardSold(String startTime, String endTime, String operator) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(amount)").append(" from rest_gift_card_log")
				.append(" where transactionTime").append(">='").append(escapeSql(startTime)).append("' and ").append("transactionTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(operator)) {
			sqlBuilder.append(" and operator").append("='").append(escapeSql(operator)).append("'");
		}
		sqlBuilder.append(" and transactionType").append("=1");
		String sql = sqlBuilder.toString();
		Cursor cursor;
		double giftCardSoldAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			giftCardSoldAmount = cursor.getDouble(0);
		}
		cursor.close();
		return giftCardSoldAmount;
	}

	/**
	 * Totals gratuityAmount of status 0 payments on status 1 orders in the range, optionally for
	 * one waiter. extraCondition, when given, must start with " where" and supplies the first
	 * condition. Otherwise " where 1=1" is used so the " and" clauses that follow always have
	 * something to attach to.
	 */
	private double sumGratuity(String startTime, String endTime, String waiterName, String extraCondition) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(gratuityAmount)")
				.append(" from rest_order as bill, rest_order_payment as payment");
		if (TextUtils.isEmpty(extraCondition)) {
			sqlBuilder.append(" where 1=1");
		} else {
			sqlBuilder.append(extraCondition);
		}
		sqlBuilder.append(" and endTime").append(">='").append(escapeSql(startTime)).append("'")
				.append(" and endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and waiterName").append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" and payment.status").append("=0")
				.append(" and bill.status").append("=1")
				.append(" and bill.id").append("=payment.")
				.append("orderId");

		String sql = sqlBuilder.toString();
		Cursor cursor;
		double gratuityAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			gratuityAmount = cursor.getDouble(0);
		}
		cursor.close();
		return gratuityAmount;
	}

	/**
	 * Counts only tips on payments whose paymentMethodType is 0.
	 */
	private double sumCashGratuity(String startTime, String endTime, String waiterName) {
		return sumGratuity(startTime, endTime, waiterName, " where payment.paymentMethodType=0");
	}

	/**
	 * Counts tips on payments whose paymentMethodType is not 0. Rows with a null type match
	 * neither this method nor sumCashGratuity.
	 */
	private double sumNonCashGratuity(String startTime, String endTime, String waiterName) {
		return sumGratuity(startTime, endTime, waiterName, " where payment.paymentMethodType!=0");
	}

	/**
	 * Uses waiterName as the filter column.
	 */
	private List<ReportItem> queryItemSales(String rowTotalLabel, String startTime, String endTime,
											boolean isWithCancel, String waiterName, String departmentName) {
		return queryItemSales(rowTotalLabel, startTime, endTime, isWithCancel, "waiterName", waiterName, departmentName);
	}

	/**
	 * Groups order item lines by itemName, with each row's quantity and value: price times qty,
	 * less discount, plus net modifiers. isWithCancel true selects every line on status 2 orders
	 * and lines with status 1 on status 1 orders. false selects lines with a status other than 1
	 * on status 1 orders. filterColumn is placed in the SQL as written and must be a column name.
	 */
	private List<ReportItem> queryItemSales(String rowTotalLabel, String startTime, String endTime, boolean isWithCancel,
											String filterColumn, String waiterName, String departmentName) {
		StringBuilder whereClauseBuilder = new StringBuilder();
		whereClauseBuilder.append(" where ord.endTime").append(">='").append(escapeSql(startTime)).append("' and ord.endTime").append("<='").append(escapeSql(endTime)).append("'");
		String cancelCondition;
		if (isWithCancel) {
			cancelCondition = " and (ord.status=2 or (ord.status=1 and item.status =1))";
		} else {
			cancelCondition = " and item.status !=1 and ord.status=1";
		}
		whereClauseBuilder.append(cancelCondition);

		if (!TextUtils.isEmpty(waiterName)) {
			whereClauseBuilder.append(" and " + filterColumn + "='" + escapeSql(waiterName) + "'");
		}
		if (!TextUtils.isEmpty(departmentName)) {
			whereClauseBuilder.append(" and departmentName='" + escapeSql(departmentName) + "'");
		}

		String whereClause = whereClauseBuilder.toString();

		double totalAmountSum = 0;
		double itemCountSum = 0;

		List<ReportItem> reportItems = new ArrayList<ReportItem>();

		String sql = "SELECT\n" +
				"\titem.itemName,\n" +
				"\tsum(item.qty) AS totalCount,\n" +
				"\tsum(\n" +
				"\t\titem.price * item.qty - item.discountAmt + IFNULL(modifier.modifierAmount, 0)\n" +
				"\t) AS totalAmount,\n" +
				"\tcategoryName\n" +
				"FROM\n" +
				"\trest_order AS ord\n" +
				"LEFT OUTER JOIN rest_order_item AS item ON item.orderId = ord.id\n" +
				"LEFT OUTER JOIN (\n" +
				"\tSELECT\n" +
				"\t\ttotal(\n" +
				"\t\t\tCASE\n" +
				"\t\t\tWHEN type = 1 THEN\n" +
				"\t\t\t\tprice * qty\n" +
				"\t\t\tELSE\n" +
				"\t\t\t\t- price * qty\n" +
				"\t\t\tEND\n" +
				"\t\t) AS modifierAmount,\n" +
				"\t\torderItemId\n" +
				"\tFROM\n" +
				"\t\trest_order_modifier\n" +
				"\tGROUP BY\n" +
				"\t\torderItemId\n" +
				") modifier ON item.id = modifier.orderItemId" +
				whereClause +
				"  group by itemName order by categoryName, itemName collate nocase";
		Cursor cursor;
		cursor = database.rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));
				reportItem.setCount(cursor.getDouble(1));
				reportItem.setAmount(cursor.getDouble(2));
				// categoryName is not aggregated, so for an item name found under several
				// categories, SQLite takes one of them for the group's header name.
				reportItem.setHeaderName(cursor.getString(3));

				itemCountSum += reportItem.getCount();
				totalAmountSum += reportItem.getAmount();

				reportItems.add(reportItem);
			} while (cursor.moveToNext());

			// With a departmentName, the summary row is named after the department and inserted
			// first. Otherwise rowTotalLabel names a trailing total row, which is the last entry
			// that buildSalesItems reads.
			if (itemCountSum > 0) {
				if (TextUtils.isEmpty(departmentName)) {
					ReportItem totalItem = new ReportItem();
					totalItem.setName(rowTotalLabel);
					totalItem.setAmount(totalAmountSum);
					totalItem.setCount(itemCountSum);
					reportItems.add(totalItem);
				} else {
					ReportItem departmentItem = new ReportItem();
					departmentItem.setName(departmentName);
					departmentItem.setAmount(totalAmountSum);
					departmentItem.setCount(itemCountSum);
					reportItems.add(0, departmentItem);
				}
			}
		}
		cursor.close();
		return reportItems;
	}

	/**
	 * Groups payments in the range by paymentMethodName, optionally where b.filterColumn equals
	 * filterValue. Each row holds amount plus tip and the number of payments. Without refundAware,
	 * only status 0 payments on status 1 orders count; with refundAware, payment status is ignored
	 * and status 4 orders count negatively. footerLabel names a total row added when the summed
	 * payment count is positive.
	 */
	private List<ReportItem> buildPaymentMethodItems(String headerLabel, String footerLabel, String startTime, String endTime,
													 String filterColumn, String filterValue) {

		double totalAmount = 0;
		int totalCount = 0;
		List<ReportItem> reportItems = new ArrayList<ReportItem>();
		Cursor cursor;
		StringBuilder whereClauseBuilder = new StringBuilder();

		// The clause has no leading " where" because it is inserted after "where
		// payment.orderId=b.id and".
		whereClauseBuilder.append(" b.endTime").append(">='").append(escapeSql(startTime)).append("' and ")
				.append("b.endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(filterValue)) {
			whereClauseBuilder.append(" and b.").append(filterColumn).append("='").append(escapeSql(filterValue)).append("'");
		}

		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append("select payment.paymentMethodName, total(").append(refundAware ? "CASE WHEN b.status = 1 THEN payment.amount+payment.gratuityAmount else -(payment.amount+payment.gratuityAmount) END" : "payment.amount+payment.gratuityAmount").append("), count(payment.paymentMethodName)").append(" from rest_order_payment as payment,rest_order as b")
				.append(" where payment.orderId=b.id and ").append(whereClauseBuilder).append(refundAware ? " and (b.status=1 or b.status=4)" : " and b.status=1")
				.append(refundAware ? "" : " and payment.status=0").append(" group by payment.paymentMethodName").append(" order by payment.paymentMethodName");
		String sql = sqlBuilder.toString();
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				ReportItem reportItem = new ReportItem();
				reportItem.setName(cursor.getString(0));
				reportItem.setAmount(cursor.getDouble(1));
				reportItem.setCount(cursor.getInt(2));
				totalAmount += reportItem.getAmount();
				totalCount += reportItem.getCount();
				reportItems.add(reportItem);
			} while (cursor.moveToNext());

			if (totalCount > 0) {
				ReportItem totalItem = new ReportItem();
				totalItem.setName(footerLabel);
				totalItem.setAmount(totalAmount);
				totalItem.setCount(totalCount);
				reportItems.add(totalItem);
			}
		}
		cursor.close();
		return reportItems;
	}

	/**
	 * Uses waiterName as the filter column.
	 */
	private double sumRefunds(String startTime, String endTime, String waiterName) {
		return sumRefunds(startTime, endTime, "waiterName", waiterName);
	}

	/**
	 * Totals the amount column of status 4 orders whose endTime is in the range, optionally where
	 * filterColumn equals the given value. total() makes the result 0 when none match.
	 */
	private double sumRefunds(String startTime, String endTime, String filterColumn, String waiterName) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("select total(amount)").append(" from rest_order")
				.append(" where endTime").append(">='").append(escapeSql(startTime)).append("' and ").append("endTime").append("<='").append(escapeSql(endTime)).append("'");
		if (!TextUtils.isEmpty(waiterName)) {
			sqlBuilder.append(" and ").append(filterColumn).append("='").append(escapeSql(waiterName)).append("'");
		}
		sqlBuilder.append(" and status").append("=4");
		String sql = sqlBuilder.toString();
		Cursor cursor;
		double refundAmount = 0;
		cursor = database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			refundAmount = cursor.getDouble(0);
		}
		cursor.close();
		return refundAmount;
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// A null input returns null, which string concatenation and StringBuilder.append write as
		// the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
}
