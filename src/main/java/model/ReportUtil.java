/*
 * Supplies column titles and preference keys for two report layouts: a full report and a shift
 * report. Titles sit in a map keyed by integer, and each entry is either a string array resource
 * or titles built from resources, company tax names and the cash discount name in the preferences.
 * Every call rebuilds the map, so titles reflect the current resources and settings. The shift
 * builders follow the full ones but use a different resource for key 30, omit key 28, and return a
 * shorter list of preference keys.
 */
package model;

import android.content.res.Resources;

import com.dormevo.pos.bean.Company;
import com.dormevo.retail.pos.server.R;

import java.util.HashMap;
import java.util.Map;

public class ReportUtil {

    /**
     * A HashMap is returned, so iterating it gives no defined key order; callers must look titles
     * up by key.
     */
    public static Map<Integer, String[]> getColumnTitles(Resources re, Company company, PosPreferences posSetting) {
        return buildColumnTitles(re, company, posSetting);
    }

    public static String[] getColumnPrefKeys() {
        return buildColumnPrefKeys();
    }

    private static Map<Integer, String[]> buildColumnTitles(Resources re, Company company, PosPreferences posSetting) {
        Map<Integer, String[]> columnTitles = new HashMap<>();

        // Titles for key 30 come entirely from the retailReportTitle array resource.
        columnTitles.put(30, re.getStringArray(R.array.retailReportTitle));
        // Key 10 has 18 titles. The three tax names come from the company and the cash discount
        // name comes from the preferences, so they follow those settings.
        columnTitles.put(10, new String[]{
                re.getString(R.string.rpSales),
                re.getString(R.string.rpOrderDiscount),
                re.getString(R.string.rpItemDiscount),
                re.getString(R.string.rpNetSales),
                company.getTax1Name(),
                company.getTax2Name(),
                company.getTax3Name(),
                re.getString(R.string.lbRounding),
                re.getString(R.string.lbSurcharge),
                re.getString(R.string.titleSetEnableMiniCharge),
                re.getString(R.string.lbDeliveryFee),
                re.getString(R.string.lbGratuity),
                posSetting.getCashDiscountName(),
                re.getString(R.string.lb_process_fee),
                re.getString(R.string.rpTotal),
                re.getString(R.string.rpCount),
                re.getString(R.string.lbRefund),
                re.getString(R.string.lbGiftCard)
        });

        // Key 16 has two titles.
        columnTitles.put(16, new String[]{
                re.getString(R.string.rpTotalBills),
                re.getString(R.string.rpAvgAmountPerBill),
        });

        columnTitles.put(12, re.getStringArray(R.array.reportCashoutItemName));

        columnTitles.put(13, new String[]{
                re.getString(R.string.lbCashToRemit)
        });

        // Key 14 comes from the reportProfit array and key 28 from cashSettlementType; only the
        // full layout has key 28.
        columnTitles.put(14, re.getStringArray(R.array.reportProfit));
        columnTitles.put(28, re.getStringArray(R.array.cashSettlementType));
        // Key 27 has three titles.
        columnTitles.put(27, new String[]{
                re.getString(R.string.titleWorkingHour),
                re.getString(R.string.lbHourlyPay),
                re.getString(R.string.lbSalary)
        });

        // Key 31 has a single title.
        columnTitles.put(31, new String[]{
                re.getString(R.string.rpTotal),
        });

        return columnTitles;
    }

    /**
     * Fifteen preference keys, in a fixed order.
     */
    private static String[] buildColumnPrefKeys() {
        return new String[]{
                "pref_report_sales",
                "pref_report_payment",
                "pref_report_discount",
                "pref_report_surcharge",
                "pref_report_cashout",
                "prefReportStaff",
                "pref_report_profit",
                "pref_expense",
                "pref_cash_settlement",
                "pref_report_Statistics",
                "pref_report_item_amt",
                "pref_report_item_qty",
                "pref_report_item",
                "pref_report_staff_salary",
                "pref_report_inventory"
        };
    }

    /**
     * Same as buildColumnTitles except that key 30 comes from retailShiftReportTitle and key 28 is
     * absent.
     */
    private static Map<Integer, String[]> buildShiftColumnTitles(Resources re, Company company, PosPreferences posSetting) {
        Map<Integer, String[]> columnTitles = new HashMap<>();

        columnTitles.put(30, re.getStringArray(R.array.retailShiftReportTitle));
        // Key 10 is a copy of the full report's list, so a change to one list has to be made in
        // the other as well.
        columnTitles.put(10, new String[]{
                re.getString(R.string.rpSales),
                re.getString(R.string.rpOrderDiscount),
                re.getString(R.string.rpItemDiscount),
                re.getString(R.string.rpNetSales),
                company.getTax1Name(),
                company.getTax2Name(),
                company.getTax3Name(),
                re.getString(R.string.lbRounding),
                re.getString(R.string.lbSurcharge),
                re.getString(R.string.titleSetEnableMiniCharge),
                re.getString(R.string.lbDeliveryFee),
                re.getString(R.string.lbGratuity),
                posSetting.getCashDiscountName(),
                re.getString(R.string.lb_process_fee),
                re.getString(R.string.rpTotal),
                re.getString(R.string.rpCount),
                re.getString(R.string.lbRefund),
                re.getString(R.string.lbGiftCard)
        });

        columnTitles.put(16, new String[]{
                re.getString(R.string.rpTotalBills),
                re.getString(R.string.rpAvgAmountPerBill),
        });

        columnTitles.put(12, re.getStringArray(R.array.reportCashoutItemName));

        columnTitles.put(13, new String[]{
                re.getString(R.string.lbCashToRemit)
        });

        columnTitles.put(14, re.getStringArray(R.array.reportProfit));

        columnTitles.put(27, new String[]{
                re.getString(R.string.titleWorkingHour),
                re.getString(R.string.lbHourlyPay),
                re.getString(R.string.lbSalary)
        });

        columnTitles.put(31, new String[]{
                re.getString(R.string.rpTotal),
        });

        return columnTitles;
    }

    /**
     * Eight keys, all of which also appear in the full list.
     */
    private static String[] buildShiftColumnPrefKeys() {
        return new String[]{
                "pref_report_sales",
                "pref_report_payment",
                "pref_report_discount",
                "pref_report_surcharge",
                "pref_report_cashout",
                "pref_report_item",
                "pref_expense",
                "pref_report_staff_salary"
        };
    }

    /**
     * Returns a newly built map on every call.
     */
    public static Map<Integer, String[]> getShiftColumnTitles(Resources re, Company company, PosPreferences posSetting) {
        return buildShiftColumnTitles(re, company, posSetting);
    }

    public static String[] getShiftColumnPrefKeys() {
        return buildShiftColumnPrefKeys();
    }

}
