/*
 * Purchase version of the inventory operation screen. It fills the spinner with vendor company
 * names from the "bundleInventoryVendor" argument, lists the chosen operation items with purchase
 * labels, and saves them as operation type 3. The host must be an IsOpPurchaseActivity, which
 * onAttach stores in operationActivity. Choosing items opens MgrItemPickerActivity with the ids of
 * the current items, unless ActivityLauncher reports the analyze module as not connected, in which
 * case an upgrade dialog is shown instead. Saving runs validateItems and asks for confirmation. It
 * then updates each item's cost as a weighted average with the existing stock and hands the
 * operation to the presenter.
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
import app.dialog.PurchaseDialog;
import app.dialog2.TwoButtonDialog;
import app.pos.ArrayConverter;
import app.pos.MoneyMath;
import app.util.NumberFormatter2;
import com.dormevo.pos.bean.InventorySIOP;
import com.dormevo.pos.bean.InventorySIOperationItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;
import com.dormevo.restpos.IsOpPurchaseActivity;
import com.dormevo.restpos.MgrItemPickerActivity;
import com.dormevo.retail.pos.server.R;
import model.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class InventoryPurchaseFragment extends BaseInventoryOperationFragment {

	/**
	 * Built in the same order as the spinner entries, so a spinner position indexes this list
	 * directly when saving.
	 */
	private List<InventoryVendor> vendorList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not an IsOpPurchaseActivity.
		operationActivity = (IsOpPurchaseActivity) context;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		// The fragment must be created with arguments that hold this vendor list; a null bundle or
		// list fails here.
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
	protected void refreshView() {
		// A fresh adapter and click listener are created on every refresh; with no items, the
		// empty view replaces both the total and the list.
		if (operationItems.size() > 0) {
			emptyView.setVisibility(View.GONE);
			totalLayout.setVisibility(View.VISIBLE);
			itemRecyclerView.setVisibility(View.VISIBLE);

			final OperationItemAdapter adapter = new OperationItemAdapter(operationActivity);
			adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The dialog edits the tapped operation item; its result recomputes the total
					// and redraws the rows.
					PurchaseDialog purchaseDialog = new PurchaseDialog(context, operationItems.get(position));
					purchaseDialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventorySIOperationItem>() {
						@Override
						public void onResult(InventorySIOperationItem inventorySIOperationItem) {
							updateTotal();
							adapter.notifyDataSetChanged();
						}
					});
					purchaseDialog.show();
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (R.id.menu_choose == id) {
			if (!ActivityLauncher.isConnected("com.dormevo.restpos.inventory.analyze", operationActivity, "inventory_si_operation")) {
				ActivityLauncher.showUpgradeDialog(operationActivity, "com.dormevo.restpos.inventory.analyze");
				return false;
			}
			// 启动物品选择页面
			Intent intent = new Intent();
			// Ids of items already chosen are sent along, and the picker is started with request
			// code 3.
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
						// The spinner's position is valid for vendorList because both lists were
						// built in the same order.
						int purchaseTypeSelection = operationTypeSpinner.getSelectedItemPosition();
						String accountPurchaseSelection = vendorList.get(purchaseTypeSelection).getCompanyName();
						String remark = noteEditText.getText().toString().trim();

						InventorySIOP siOperation = new InventorySIOP();
						siOperation.setVendor(accountPurchaseSelection);
						siOperation.setRemark(remark);
						// Type 3 marks a purchase; the return screen saves type 4.
						siOperation.setOperationType(3);
						siOperation.setOperator(operationActivity.getCurrentUser().getAccount());

						for (InventorySIOperationItem op : operationItems) {
							// 1. 对于增量，成本=当前数量*当前成本+新增数量*新增成本
							// 例如当前100，成本是1，新增数量是100，成本是2
							// 则总成本=100*1+100*2=100+200=300
							// 总数量=100+100=200
							// 当前成本=总成本/总数量=150
							// 2. 当前库存为负数时，成本取本次进货成本

							Item i = op.getItem();
							// New total quantity, used as the divisor of the weighted-average cost
							// below.
							double sumQty = MoneyMath.add2(op.getQty(), i.getQty());
							// When current stock is negative, the purchase's own cost replaces the
							// item cost and the old cost is not averaged in.
							if (i.getQty() < 0) {
								i.setCost(op.getCost());
							} else {
								// Existing value plus the purchase amount, divided by the combined
								// quantity: stock 10 at cost 2 with a purchase of 30 units for 90
								// gives (20 + 90) / 40 = 2.75.
								double c = MoneyMath.add2(i.getQty() * i.getCost(), op.getAmount());
								double price = MoneyMath.divide2(c, sumQty);
								i.setCost(price);
							}
						}

						// The items' Item objects were updated in place above, so the new costs go
						// to the presenter together with the operation.
						presenter.saveOperation(siOperation, operationItems);
					}
				});
				baseTwoButtonDialog.show();

			}
		}
		// Returns false on every path, whether or not the menu id was handled.
		return false;
	}

	private class OperationItemAdapter extends BaseRecyclerAdapter<OperationItemAdapter.ItemViewHolder> {

		OperationItemAdapter(Context context) {
			super(context);
		}

		@Override
		protected void bindItem(ItemViewHolder holder, int position) {
			final InventorySIOperationItem op = operationItems.get(position);
			Item i = op.getItem();

			holder.itemNameView.setText(i.getName());
			// Money values go through the currency formatter, and quantities are shown with two
			// decimals.
			holder.amountView.setText(formatter.format2(op.getAmount()));
			holder.qtyView.setText(NumberFormatter2.format(op.getQty(), 2));
			holder.stockQtyView.setText(NumberFormatter2.format(op.getItem().getQty(), 2));
			holder.priceView.setText(formatter.format2(op.getCost()));

			// The row layout is shared with the return screen, so its price and quantity labels
			// are set on every bind.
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
			// Reads operationItems live, so notifyDataSetChanged after a dialog edit shows the
			// current list.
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
