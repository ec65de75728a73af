/*
 * Maps a numeric function-group id to the permissions that group offers, each pairing a string
 * resource with one bit of that group's permission mask, and defines a mask with every bit a group
 * can use set. Callers such as PermissionHelper2.isFunctionHidden test a stored mask against these
 * bits. For a check, the value tied to a resource matters, not its position in the list.
 */
package model;

import com.dormevo.pos.bean.FunctionDetail;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionGroups {
	/**
	 * 2^26 - 1 = 67108863, the low 26 bits set; Math.pow returns an exact double here, so the int
	 * cast loses nothing. The highest bit listed in any group is 33554432 (2^25), so ANDing this
	 * mask with any listed value gives that value back.
	 */
	public final static int allPermissions =(int)Math.pow(2d, 26d) - 1;
	/**
	 * Returns the permission details of a function group.
	 */
	public static List<FunctionDetail> getFunctionDetails(int groupId) {
		// A new list is built on each call, so a caller may modify it without affecting later
		// calls; an id with no case leaves it empty.
		List<FunctionDetail> detailList = new ArrayList<>();
		// Bits are scoped to the group: the same resource can carry different bits in different
		// groups. For example, pmPayOrder is 8192 in 1001, 512 in 1002, 1 in 1003 and 2048 in
		// 1004, so a value means something only together with its group id.
		switch (groupId) {
			// The 26 entries of this group use every bit from 1 (2^0) through 33554432 (2^25)
			// exactly once, which is why allPermissions grants all of them.
			case 1001:
				// hasItemPermission and hasBillPermission in PermissionHelper2 hard-code these
				// bit values per group. Changing a value here without changing those tables makes
				// the two disagree.
				detailList.add(new FunctionDetail(R.string.pmTakeOrder, 1));
				detailList.add(new FunctionDetail(R.string.pmWaiterOwnOrders, 8));
				// Entries are not in bit order: 32768 (2^15) comes third here. Moving a line
				// changes only its position in the returned list, never the bit a check uses.
				detailList.add(new FunctionDetail(R.string.pmViewUnpaidOrders, 32768));
				detailList.add(new FunctionDetail(R.string.pmNewOrder, 16));
				detailList.add(new FunctionDetail(R.string.pmVoidOrder, 4));
				detailList.add(new FunctionDetail(R.string.pmSplitOrder, 32));
				detailList.add(new FunctionDetail(R.string.pmCombineOrders, 64));
				detailList.add(new FunctionDetail(R.string.pmTransferOrder, 128));
				detailList.add(new FunctionDetail(R.string.pmPayOrder, 8192));
				detailList.add(new FunctionDetail(R.string.pmDiscountOrder, 16384));
				detailList.add(new FunctionDetail(R.string.pmItemPrice, 2));
				detailList.add(new FunctionDetail(R.string.pmVoidItem, 256));
				detailList.add(new FunctionDetail(R.string.pmDiscountItem, 512));
				detailList.add(new FunctionDetail(R.string.pmPrintKitchenReceipt, 1024));
				detailList.add(new FunctionDetail(R.string.pmPrintOrderReceipt, 2048));
				detailList.add(new FunctionDetail(R.string.pmPrintCustomerReceipt, 4096));
				detailList.add(new FunctionDetail(R.string.pmViewGiftRedeem, 65536));
				detailList.add(new FunctionDetail(R.string.pmViewAmount, 131072));
				detailList.add(new FunctionDetail(R.string.pmFire, 262144));
				detailList.add(new FunctionDetail(R.string.pmChangeWaiter, 524288));
				detailList.add(new FunctionDetail(R.string.pmNotifyPayment, 2097152));
				detailList.add(new FunctionDetail(R.string.pmPrioritizeKDS, 4194304));
				detailList.add(new FunctionDetail(R.string.pmBillSubcharge, 8388608));
				detailList.add(new FunctionDetail(R.string.pmBillDiscount, 16777216));
                // pmBillDGratuity appears only in this group, and in
                // PermissionHelper2.hasBillPermission its row has a nonzero bit only in the 1001
                // column.
                detailList.add(new FunctionDetail(R.string.pmBillDGratuity, 33554432));
				// Bill tax takes 1048576 (2^20), filling the bit between pmChangeWaiter (524288)
				// and pmNotifyPayment (2097152) rather than following the bill entries added
				// before it.
				detailList.add(new FunctionDetail(R.string.pmBillTax, 1048576));
				break;
			// This group numbers its bits on its own: pmWaiterOwnOrders is 2048 here against 8 in
			// 1001. There is no split, combine, transfer, order-receipt, fire or gratuity entry,
			// and bit 64 is not listed.
			case 1002:
				detailList.add(new FunctionDetail(R.string.pmTakeOrder, 1));
				detailList.add(new FunctionDetail(R.string.pmWaiterOwnOrders, 2048));
				detailList.add(new FunctionDetail(R.string.pmViewUnpaidOrders, 256));
				detailList.add(new FunctionDetail(R.string.pmVoidOrder, 4));
				detailList.add(new FunctionDetail(R.string.pmPayOrder, 512));
				detailList.add(new FunctionDetail(R.string.pmDiscountOrder, 1024));
				detailList.add(new FunctionDetail(R.string.pmItemPrice, 2));
				detailList.add(new FunctionDetail(R.string.pmVoidItem, 8));
				detailList.add(new FunctionDetail(R.string.pmDiscountItem, 16));
				detailList.add(new FunctionDetail(R.string.pmPrintKitchenReceipt, 32));
				detailList.add(new FunctionDetail(R.string.pmPrintCustomerReceipt, 128));
				detailList.add(new FunctionDetail(R.string.pmViewGiftRedeem, 4096));
				detailList.add(new FunctionDetail(R.string.pmViewAmount, 8192));
                detailList.add(new FunctionDetail(R.string.pmBillSubcharge, 16384));
                detailList.add(new FunctionDetail(R.string.pmBillDiscount, 32768));
                detailList.add(new FunctionDetail(R.string.pmBillTax, 65536));
				break;
			// Bits 2 and 4 use the pmSales item resources. The three bill entries reuse group
			// 1001's bill values (1048576, 8388608, 16777216) rather than continuing from 256.
			case 1003:
				detailList.add(new FunctionDetail(R.string.pmPayOrder, 1));
				detailList.add(new FunctionDetail(R.string.pmSalesItemPrice, 2));
				detailList.add(new FunctionDetail(R.string.pmSalesDiscountItem, 4));
				detailList.add(new FunctionDetail(R.string.pmDiscountOrder, 8));
				detailList.add(new FunctionDetail(R.string.pmViewGiftRedeem, 16));
				detailList.add(new FunctionDetail(R.string.pmViewAmount, 32));
				detailList.add(new FunctionDetail(R.string.pmSalesStock, 64));
				detailList.add(new FunctionDetail(R.string.pmPrintCustomerReceipt, 128));
                detailList.add(new FunctionDetail(R.string.pmBillSubcharge, 8388608));
                detailList.add(new FunctionDetail(R.string.pmBillDiscount, 16777216));
                detailList.add(new FunctionDetail(R.string.pmBillTax, 1048576));
				break;
			// Values run from 1 to 8388608 with 8 never used. The bill entries take 2097152,
			// 4194304 and 8388608, so pmBillTax here has the value pmBillSubcharge has in 1001.
			case 1004:
				detailList.add(new FunctionDetail(R.string.pmTakeOrder, 1));
                detailList.add(new FunctionDetail(R.string.pmWaiterOwnOrders, 32768));
				detailList.add(new FunctionDetail(R.string.pmViewUnpaidOrders, 8192));
				detailList.add(new FunctionDetail(R.string.pmVoidOrder, 4));
				detailList.add(new FunctionDetail(R.string.pmPayOrder, 2048));
				detailList.add(new FunctionDetail(R.string.pmDiscountOrder, 4096));
				detailList.add(new FunctionDetail(R.string.pmSplitOrder, 16));
				detailList.add(new FunctionDetail(R.string.pmCombineOrders, 32));
				detailList.add(new FunctionDetail(R.string.pmTransferOrder, 16384));
				detailList.add(new FunctionDetail(R.string.pmItemPrice, 2));
				detailList.add(new FunctionDetail(R.string.pmVoidItem, 64));
				detailList.add(new FunctionDetail(R.string.pmDiscountItem, 128));
				detailList.add(new FunctionDetail(R.string.pmPrintKitchenReceipt, 256));
				detailList.add(new FunctionDetail(R.string.pmPrintOrderReceipt, 512));
				detailList.add(new FunctionDetail(R.string.pmPrintCustomerReceipt, 1024));
				detailList.add(new FunctionDetail(R.string.pmViewGiftRedeem, 65536));
				detailList.add(new FunctionDetail(R.string.pmViewAmount, 131072));
				detailList.add(new FunctionDetail(R.string.pmChangeWaiter, 524288));
				detailList.add(new FunctionDetail(R.string.pmFire, 262144));
				detailList.add(new FunctionDetail(R.string.pmPrioritizeKDS, 1048576));
                detailList.add(new FunctionDetail(R.string.pmBillSubcharge, 2097152));
                detailList.add(new FunctionDetail(R.string.pmBillDiscount, 4194304));
                detailList.add(new FunctionDetail(R.string.pmBillTax, 8388608));
				break;

            // A group holding a single bit: isFunctionHidden treats it as visible exactly when bit
            // 1 of its mask is set.
            case 1005:
                detailList.add(
                        new FunctionDetail(R.string.pmDrawer_OpenDrawer, 1));
                break;
            case 1006:
                detailList.add(new FunctionDetail(
                        R.string.pmDeliveryManagement_DepartureFinishOrders, 1));
                detailList.add(new FunctionDetail(
                        R.string.pmDeliveryManagement_ViewReport, 2));
                detailList.add(new FunctionDetail(
                        R.string.pmDeliveryManagement_Driver, 4));
                break;
            case 1007:
                detailList.add(new FunctionDetail(R.string.pmReservation_AddUpdate, 1));
                break;
            case 1008:
				// pmView is bit 1 in every group that lists it, so a mask of 1 is enough for
				// isFunctionHidden to show such a group.
				detailList.add(new FunctionDetail(R.string.pmView, 1));
				detailList.add(new FunctionDetail(R.string.pmExpense_AddEditItem, 2));
				detailList.add(new FunctionDetail(R.string.pmExpense_AddExpense, 4));
				detailList.add(new FunctionDetail(R.string.pmExpense_EditExpense, 8));
				detailList.add(new FunctionDetail(R.string.pmExpense_Delete, 16));
				break;
			case 1009:
				detailList.add(new FunctionDetail(R.string.pmView, 1));
				detailList.add(new FunctionDetail(R.string.pmPayInOutCashCloseOut, 2));
				detailList.add(new FunctionDetail(R.string.pmPayInOutAdd, 4));
				detailList.add(new FunctionDetail(R.string.pmEdit, 8));
				detailList.add(new FunctionDetail(R.string.pmExport, 16));
				detailList.add(new FunctionDetail(R.string.pmPayInOutDeleteRecord, 32));
				break;
            // No entry uses bit 1 here, so isFunctionHidden reports this group hidden when its
            // mask is 1, even though the mask is nonzero. Bit 4 is also the bit
            // PermissionHelper2.clearPermissionBits removes for id 11201.
            case 1010:
                detailList.add(new FunctionDetail(R.string.pmCustomerList, 2));
                detailList.add(new FunctionDetail(R.string.pmMemberRewardSetting, 4));
                break;
            case 1011:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                detailList.add(new FunctionDetail(R.string.pmWorkingHourUpdateDeleteExport, 2));
                break;
            case 1012:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                // Again not in bit order: total amount is 32 and export is 64, though they are
                // listed before delete (2) and refund (4).
                detailList.add(new FunctionDetail(R.string.pmReceiptViewTotalAmount, 32));
                detailList.add(new FunctionDetail(R.string.pmDelete, 2));
                detailList.add(new FunctionDetail(R.string.pmExport, 64));
                detailList.add(new FunctionDetail(R.string.pmRefund, 4));
                detailList.add(new FunctionDetail(R.string.pmTipAdjust, 128));
                detailList.add(new FunctionDetail(R.string.pmReceiptUpdate, 8));
                detailList.add(new FunctionDetail(R.string.pmReceiptPrint, 16));
                break;
            case 1013:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                detailList.add(new FunctionDetail(R.string.pmCompanyReportPrintCSVPng, 2));
                detailList.add(new FunctionDetail(R.string.pmCompanyReportPerformEndOfDay, 4));
                break;
            case 1014:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                detailList.add(new FunctionDetail(R.string.pmIndividualReportViewOthers, 2));
                detailList.add(new FunctionDetail(R.string.IndividualReportPrintCSVPng, 4));
                detailList.add(new FunctionDetail(R.string.IndividualReportShift, 8));
                break;
            case 1015:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                break;
            case 1016:
                detailList.add(new FunctionDetail(R.string.pmDatabaseManage, 1));
                break;
            case 1017:
                detailList.add(new FunctionDetail(R.string.pmEdit, 1));
                break;
            case 1018:
                detailList.add(new FunctionDetail(R.string.pmProductInvoiceNum, 1));
				detailList.add(new FunctionDetail(R.string.pmProductCategoryItem, 2));
				detailList.add(new FunctionDetail(R.string.pmPriceSchedule, 4));
				detailList.add(new FunctionDetail(R.string.pmProductDiscountQuantity, 8));
				detailList.add(new FunctionDetail(R.string.pmDiscount, 16));
				detailList.add(new FunctionDetail(R.string.pmSurcharge, 32));
				detailList.add(new FunctionDetail(R.string.pmTax, 64));
				detailList.add(new FunctionDetail(R.string.pmPaymentMethod, 128));
                break;
            case 1019:
				// Only bits 1, 8, 32, 64 and 512 are listed, so bits such as 2 or 4 in a stored
				// mask never make this group visible in isFunctionHidden.
				detailList.add(new FunctionDetail(R.string.pmReceiptPrinter, 1));
                detailList.add(new FunctionDetail(R.string.pmReportPrinter, 8));

				detailList.add(new FunctionDetail(R.string.pmDeviceCFD, 32));
				detailList.add(new FunctionDetail(R.string.pmDeviceScale, 64));
				detailList.add(new FunctionDetail(R.string.pmDevicePaymentSettlement, 512));
				break;
			case 1020:
                detailList.add(new FunctionDetail(R.string.pmView, 1));
				detailList.add(new FunctionDetail(R.string.pmPayLaterPay, 2));
				detailList.add(new FunctionDetail(R.string.pmDelete, 4));
				break;
            // No case exists for 1021 or for 1024 to 1026, so those ids fall to default and return
            // an empty list.
            case 1022:
                detailList.add(new FunctionDetail(R.string.pmInventoryWarehouse, 2));
                detailList.add(new FunctionDetail(R.string.pmInventoryVendor, 4));
                detailList.add(new FunctionDetail(R.string.pmInventoryPurchase, 8));
                detailList.add(new FunctionDetail(R.string.pmInventoryReturn, 16));
                detailList.add(new FunctionDetail(R.string.pmInventoryAdjustQty, 32));
                detailList.add(new FunctionDetail(R.string.pmInventoryCount, 64));
                detailList.add(new FunctionDetail(R.string.pmInventoryAnalyze, 128));
                detailList.add(new FunctionDetail(R.string.pmInventoryOperationRecords, 256));
                detailList.add(new FunctionDetail(R.string.pmInventoryAdjustCost, 512));
                break;
            // Shares resources with 1022 but on different bits; for example, pmInventoryPurchase
            // is 8 in 1022 and 128 here.
            case 1023:
                detailList.add(new FunctionDetail(R.string.pmInventoryWarehouse, 2));
                detailList.add(new FunctionDetail(R.string.pmInventoryCategory, 4));
                detailList.add(new FunctionDetail(R.string.pmInventoryItem, 8));
                detailList.add(new FunctionDetail(R.string.pmInventoryVendor, 16));
                detailList.add(new FunctionDetail(R.string.pmInventoryItemReceipt, 32));
                detailList.add(new FunctionDetail(R.string.pmInventoryModifyReceipt, 64));
                detailList.add(new FunctionDetail(R.string.pmInventoryPurchase, 128));
                detailList.add(new FunctionDetail(R.string.pmInventoryReturn, 256));
                detailList.add(new FunctionDetail(R.string.pmInventoryAdjustQty, 512));
                detailList.add(new FunctionDetail(R.string.pmInventoryCount, 1024));
                detailList.add(new FunctionDetail(R.string.pmInventoryAnalyze, 2048));
                break;
            case 1027:
                // member management
                detailList.add(new FunctionDetail(R.string.pmMemberType, 1));
                detailList.add(new FunctionDetail(R.string.pmMemberGiftManagement, 2));
                // Bits 4 and 8 are not listed in this group.
                detailList.add(new FunctionDetail(R.string.pmMemberAnalyze,16));
                break;
            case 1028:
                // Gift Card Management
                detailList.add(new FunctionDetail(R.string.pmGiftCardAddTopUp, 1));
                // pmDelete is reused across groups on different bits: 2 in 1012, 4 in 1020 and 2
                // here.
                detailList.add(new FunctionDetail(R.string.pmDelete, 2));
                detailList.add(new FunctionDetail(R.string.pmGiftCardEdit, 4));
                detailList.add(new FunctionDetail(R.string.pmGiftCardPayment, 8));
                break;
            case 1029:
                detailList.add(new FunctionDetail(R.string.pmScan, 1));
                break;
            case 1030:
                // Bit 2 here is the bit PermissionHelper2.hasItemPermission checks in every
                // nonzero cell of its role-10 column, through functionIds index 4.
                detailList.add(new FunctionDetail(R.string.pmView, 1));
                detailList.add(new FunctionDetail(R.string.pmCustomerAppProcessOrder, 2));
                break;
			// Any other id, including zero or a negative one, leaves the list empty.
			default:
				break;

		}
		// Never null, so callers can iterate without a null check.
		return detailList;
	}

}
