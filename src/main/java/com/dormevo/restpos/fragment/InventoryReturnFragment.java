/*
 * Return version of the inventory operation screen. It follows the same flow as the purchase
 * screen, but it saves operation type 4 and does not recalculate item costs. The host must be an
 * IsOpReturnActivity, and the vendor spinner is filled from the "bundleInventoryVendor" argument.
 * Tapping a row opens InventoryReturnDialog3 on that operation item, and the dialog's result
 * refreshes the total and the list. Choosing items uses the same analyze-module connection check
 * as purchases before it opens MgrItemPickerActivity.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.dialog.ConfirmCancelDialog;
import app.dialog.InventoryReturnDialog3;
import app.dialog2.TwoButtonDialog;
import app.pos.ArrayConverter;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsOpReturnActivity;
import com.dormevo.restpos.MgrItemPickerActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货
 */

public class InventoryReturnFragment extends BaseInventoryOperationFragment {

	/**
	 * Holds vendors in spinner order; the selected position picks the vendor name recorded on
	 * save.
	 */
	private List<InventoryVendor> vendorList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the hosting activity is not an IsOpReturnActivity.
		operationActivity = (IsOpReturnActivity) context;
	}

	@Override

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// Requires arguments that carry the vendor list; without them this line fails.
		vendorList = bundle.getParcelableArrayList("bundleInventoryVendor");

		List<String> vnList = new ArrayList<>();
		for (InventoryVendor inventoryVendor : vendorList) {
			vnList.add(inventoryVendor.getCompanyName());
		}

		ArrayAdapter<String> operationTypeAdapter = new ArrayAdapter<>(operationActivity,
				android.R.layout.simple_spinner_dropdown_item, vnList);
		operationTypeSpinner.setAdapter(operationTypeAdapter);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (R.id.menu_choose == id) {
			// If the module is not connected, an upgrade dialog is shown and the picker is not
			// opened.
			if (!ActivityLauncher.isConnected("com.dormevo.restpos.inventory.analyze", operationActivity, "inventory_si_operation")) {
				ActivityLauncher.showUpgradeDialog(operationActivity, "com.dormevo.restpos.inventory.analyze");
				return false;
			}
			// 启动物品选择页面
			Intent intent = new Intent();
			// The picker gets the ids of items already on the return, with request code 3.
			intent.putExtra("bundleItemPicker", ArrayConverter.toItemIdArray(items));
			intent.setClass(operationActivity, MgrItemPickerActivity.class);
			startActivityForResult(intent, 3);

		} else if (R.id.menu_save == id) {
			// 验证数据
			if (validateItems()) {

				// 弹出确认对话框
				TwoButtonDialog baseTwoButtonDialog = new TwoButtonDialog(operationActivity);
				baseTwoButtonDialog.setTitle(R.string.msgConfirmSave);
				baseTwoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
					@Override
					public void onPositiveClick() {
						// Works because vendorList and the spinner entries share one order.
						int purchasePosition = operationTypeSpinner.getSelectedItemPosition();
						String purchaseSelection = vendorList.get(purchasePosition).getCompanyName();
						String remark = noteEditText.getText().toString().trim();

						InventorySIOP siOperation = new InventorySIOP();
						siOperation.setVendor(purchaseSelection);
						siOperation.setRemark(remark);
						// Type 4 marks a return; unlike a purchase, the items' stored costs stay
						// unchanged.
						siOperation.setOperationType(4);
						siOperation.setOperator(operationActivity.getCurrentUser().getAccount());

						// Operation items are saved as the return dialogs left them.
						presenter.saveOperation(siOperation, operationItems);
					}
				});
				baseTwoButtonDialog.show();

			}
		}
		// Returns false for every menu id, handled or not.
		return false;
	}

	@Override
	protected void refreshView() {
		// An empty list shows only the empty view; otherwise a new adapter is attached each time
		// this runs.
		if (operationItems.size() > 0) {
			emptyView.setVisibility(View.GONE);
			totalLayout.setVisibility(View.VISIBLE);
			itemRecyclerView.setVisibility(View.VISIBLE);

			final OperationItemAdapter adapter = new OperationItemAdapter(operationActivity);
			adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Edits the operation item at the tapped position, and the callback recomputes
					// the total and redraws the rows.
					InventoryReturnDialog3 inventoryReturnDialog = new InventoryReturnDialog3(context,
																							operationItems.get(position));
					inventoryReturnDialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventorySIOperationItem>() {
						@Override
						public void onResult(InventorySIOperationItem inventorySIOperationItem) {
							updateTotal();
							adapter.notifyDataSetChanged();
						}
					});
					inventoryReturnDialog.show();

				}
			});
			itemRecyclerView.setAdapter(adapter);

			updateTotal();
		} else {
			emptyView.setVisibility(View.VISIBLE);
			totalLayout.setVisibility(View.GONE);
			itemRecyclerView.setVisibility(View.GONE);
		}
	}

	protected class OperationItemAdapter extends BaseRecyclerAdapter<OperationItemAdapter.ItemViewHolder> {

		OperationItemAdapter(Context context) {
			super(context);
		}

		@Override
		protected void bindItem(ItemViewHolder holder, int position) {
			// Rows read straight from operationItems, so changes made by the dialog appear after
			// notifyDataSetChanged.
			final InventorySIOperationItem op = operationItems.get(position);
			Item i = op.getItem();
			holder.itemNameView.setText(i.getName());
			holder.amountView.setText(formatter.format2(op.getAmount()));
			holder.qtyView.setText(NumberFormatter2.format(op.getQty(), 2));
			holder.stockQtyView.setText(NumberFormatter2.format(op.getItem().getQty(), 2));
			holder.priceView.setText(formatter.format2(op.getCost()));

			// Uses the same layout and labels as the purchase screen's rows.
			TextView tv = holder.itemView.findViewById(R.id.tv_purchase_return_cost_name);
			tv.setText(R.string.inventoryPrice);
			tv = holder.itemView.findViewById(R.id.tvQtyName);
			tv.setText(R.string.lbInventoryQty);
		}

		@Override
		protected ItemViewHolder createItemViewHolder(ViewGroup parent) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(R.layout.adapter_is_purchase_return, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public int getItemCount() {
			// The count follows the shared operationItems list.
			return operationItems.size();
		}

		static class ItemViewHolder extends RecyclerView.ViewHolder {
			final TextView itemNameView;
			final TextView priceView;
			final TextView amountView;
			final TextView qtyView;
			final TextView stockQtyView;

			ItemViewHolder(View view) {
				super(view);
				itemNameView = (TextView) view.findViewById(R.id.tvItemName);
				amountView = (TextView) view.findViewById(R.id.tvAmount);
				qtyView = (TextView) view.findViewById(R.id.tvQty);
				priceView = (TextView) view.findViewById(R.id.tvPrice);
				stockQtyView = (TextView) view.findViewById(R.id.tvStockQty);
			}
		}
	}
}
