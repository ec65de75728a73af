/*
 * Lets a user count stock for one category and location pair. onActivityCreated fills the two
 * spinners from activity.inventoryData and asks the service for items of the first entry of each;
 * the service answers through onDataLoaded, which links items to their InventoryAnalysis and
 * builds the list. Tapping a row opens a count dialog that edits the item in place. Save collects
 * the items flagged as updated, fills the shared InventoryCheck, moves each analysis quantity by
 * counted minus recorded, and hands it all to service.saveCheck; submitItems may then print the
 * check before closing.
 */
package com.dormevo.restpos.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryCheck;
import com.dormevo.pos.bean.InventoryOperationItem;
import com.dormevo.restpos.IaOpItemActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.BaseRecyclerAdapter;
import app.dialog2.SingleButtonDialog;
import app.core.CrashReporter;
import app.core.DateUtil;
import app.dialog.ConfirmCancelDialog;
import app.dialog.ItemCountDialog;
import app.print.ErrorCodeUtil;
import model.PosHelper;
import model.RecyclerViewHelper;
import app.pos.MoneyMath;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;
import app.util.NumberFormatter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InventoryCountFragment extends InventoryOperationItemFragment {
	private List<InventoryOperationItem> operationItems;
	private Spinner locationSpinner;
	private Spinner categorySpinner;
	private List<InventoryAnalysis> analyses;
	private List<Field> locations;
	private List<Field> categories;
	/**
	 * These ids mirror the current spinner selections. The listeners compare against them, so a
	 * selection event for the pair already loaded does not start a second load.
	 */
	private long locationId;
	private long categoryId;
	/**
	 * Created on the first confirmed save and reused after that. saveItems reads it later when
	 * printing, so it must be filled before submitItems runs.
	 */
	private InventoryCheck inventoryCheck;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		locations = activity.inventoryData.getLocations();
		categories = activity.inventoryData.getCategorys();
		analyses = activity.inventoryData.getAnalysis();

		List<String> categoryItems = PosHelper.getFieldNames(categories);
		ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(activity,
				android.R.layout.simple_spinner_dropdown_item, categoryItems);
		categorySpinner.setAdapter(categoryAdapter);

		List<String> locationItems = PosHelper.getFieldNames(locations);
		ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(activity,
				android.R.layout.simple_spinner_dropdown_item, locationItems);
		locationSpinner.setAdapter(locationAdapter);

		// Both lists must be non-empty or get(0) throws. The ids are set before loading, so the
		// spinner's first selection callback for position 0 finds the same id and does not load
		// again.
		categoryId = categories.get(0)
				.getId();
		locationId = locations.get(0)
				.getId();
		service.loadItems(categoryId, locationId);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btnSave:
				// The filtered list is taken when Save is clicked, and the confirm listener works
				// on that snapshot.
				final List<InventoryOperationItem> checkedItems = getUpdatedItems();
				if (checkedItems.size() > 0) {
					SingleButtonDialog dialog = new SingleButtonDialog(activity);
					dialog.setTitle(R.string.msgConfirmSave);
					dialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							if (inventoryCheck == null) {
								inventoryCheck = new InventoryCheck();
							}
							inventoryCheck.setCheckDate(DateUtil.getCurrentDateTime());
							// A spinner position is used as an index into locations, which relies
							// on the adapter's names being in the same order as the list.
							String locationName = locations.get(locationSpinner.getSelectedItemPosition())
									.getName();
							inventoryCheck.setLocation(locationName);
							String categoryName = categories.get(categorySpinner.getSelectedItemPosition())
									.getName();
							inventoryCheck.setCategory(categoryName);
							inventoryCheck.setRemark(searchField.getText()
									.toString());
							inventoryCheck.setCreator(activity.getCurrentUser()
									.getAccount());
							// Example: an item recorded at 10, counted at 7, with an analysis qty
							// of 12. Then difQty is 7 - 10 = -3 and the analysis becomes 9. The
							// check's amount is the sum of the items' getAmount values. Analyses
							// change in memory before saveCheck is called.
							double totalDifValue = 0;
							for (InventoryOperationItem op : checkedItems) {
								totalDifValue += op.getAmount();
								InventoryAnalysis analysis = op.getAnalysis();
								double difQty = MoneyMath.subtract2(op.getCheckNum(), op.getQuantity());
								analysis.setQty(MoneyMath.add2(analysis.getQty(), difQty));
							}
							inventoryCheck.setAmount(totalDifValue);
							service.saveCheck(inventoryCheck, checkedItems);
						}
					});
					dialog.show();
				} else {
					Toast.makeText(activity, R.string.lbNothingChange, Toast.LENGTH_LONG)
							.show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ia_op_item_count, container, false);
		locationSpinner = rootView.findViewById(R.id.spFromLocation);
		categorySpinner = rootView.findViewById(R.id.spToLocation);

		recyclerView = rootView.findViewById(R.id.recyclerView);
		RecyclerViewHelper.setup(recyclerView, activity);

		actionButton = rootView.findViewById(R.id.btnSave);
		actionButton.setOnClickListener(this);

		searchField = rootView.findViewById(R.id.etRemark);
		emptyText = rootView.findViewById(R.id.emptyView);

		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				long catId = categories.get(position)
						.getId();
				if (categoryId != catId) {
					categoryId = catId;
					service.loadItems(categoryId, locationId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
				long locId = locations.get(position)
						.getId();
				if (locationId != locId) {
					locationId = locId;
					service.loadItems(categoryId, locationId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
		return rootView;
	}

	/**
	 * True as soon as any item in the current list is flagged as updated. It builds the full
	 * filtered list each time it is called.
	 */
	@Override
	public boolean hasItems() {
		return getUpdatedItems().size() > 0;
	}

	/**
	 * Printing runs only when inventory printing is turned on and the printer is enabled. close()
	 * follows at once and does not wait for the background print to finish.
	 */
	public void submitItems(List<InventoryOperationItem> submittedItems) {
		if (prefs.isUseInventoryPrint() && printerSetting.isEnable()) {
			saveItems(submittedItems);
		}
		close();
	}

	public void onDataLoaded(Map<String, Object> map) {
		operationItems = (List<InventoryOperationItem>) map.get("serviceData");
		// Items are matched to analyses by item id, as names may repeat across locations. Every
		// matched item gets its count reset to 0, and an item that matches no analysis keeps a
		// null analysis that onBindItem would dereference.
		for (InventoryAnalysis analysis : analyses) {
			for (InventoryOperationItem item : operationItems) {
				if (item.getItemId() == analysis.getItemId()) {
					item.setAnalysis(analysis);
					item.setCheckNum(0);
				}
			}
		}
		// Replacing items drops the earlier list. Counts entered before switching category or
		// location, and not yet saved, no longer reach getUpdatedItems.
		items = operationItems;
		showItemList();
	}

	/**
	 * Prints the current inventoryCheck on the thread-pool executor. An errorCode of 0 means
	 * success. Any other value comes from ErrorCodeUtil and is passed to Toast.makeText's int
	 * overload, so it is used as a string resource id.
	 */
	private void saveItems(final List<InventoryOperationItem> checkedItems) {
		AsyncTaskCallback task = new AsyncTaskCallback() {
			private int errorCode;

			@Override
			public void doInBackground() {
				try {
					receiptPrinter.printInventoryCheck(printerSetting, InventoryCountFragment.this.inventoryCheck, checkedItems);
					errorCode = 0;
				} catch (Exception e) {
					errorCode = ErrorCodeUtil.getErrorCode(e);
					CrashReporter.logException(e);
				}
			}

			@Override
			public void onPostExecute() {
				if (errorCode != 0) {
					Toast.makeText(activity, errorCode, Toast.LENGTH_LONG)
							.show();
				}
			}
		};

		AsyncTaskRunner runner = new AsyncTaskRunner(task, activity);
		runner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
	}

	/**
	 * A new adapter is built on every load. With an empty list the Save button is hidden, so
	 * onClick cannot run without items.
	 */
	private void showItemList() {
		if (items.size() > 0) {
			emptyText.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			final InventoryItemAdapter adapter = new InventoryItemAdapter(activity);
			adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// The dialog edits the tapped item directly. The callback only redraws the
					// whole list so the new count and amount show up.
					final ItemCountDialog dialog = new ItemCountDialog(context, items.get(position));
					dialog.setCallback(new ConfirmCancelDialog.ResultCallback<InventoryOperationItem>() {
						@Override
						public void onResult(InventoryOperationItem inventoryOperationItem) {
							adapter.notifyDataSetChanged();
						}
					});
					dialog.show();
				}
			});

			recyclerView.setAdapter(adapter);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies items and removes the entries whose isUpdate is false. Removing from the copy leaves
	 * the list the adapter shows unchanged, though the elements themselves are shared.
	 */
	public List<InventoryOperationItem> getUpdatedItems() {
		List<InventoryOperationItem> newOs = new ArrayList<>(items);
		Iterator<InventoryOperationItem> iterator = newOs.iterator();
		while (iterator.hasNext()) {
			InventoryOperationItem op = iterator.next();
			if (!op.isUpdate()) {
				iterator.remove();
			}
		}
		return newOs;
	}

	/**
	 * Reads the fragment's items field on every call, so the adapter always shows whichever list
	 * is currently assigned.
	 */
	private class InventoryItemAdapter extends BaseRecyclerAdapter<InventoryItemAdapter.ItemViewHolder> {
		public InventoryItemAdapter(IaOpItemActivity activity) {
			super(activity);
		}

		@Override
		protected void bindItem(ItemViewHolder viewHolder, int position) {
			InventoryOperationItem op = InventoryCountFragment.this.items.get(position);
			viewHolder.itemNameView.setText(op.getItemName());
			viewHolder.checkedQtyView.setText(NumberFormatter2.format(op.getCheckNum(), 2));
			viewHolder.qtyView.setText(NumberFormatter2.format(op.getAnalysis()
					.getQty(), 2));
			viewHolder.totalView.setText(InventoryCountFragment.this.formatter.format(op.getAmount()));
		}

		@Override
		protected ItemViewHolder createItemViewHolder(ViewGroup parent) {
			View view = LayoutInflater.from(InventoryCountFragment.this.context)
					.inflate(R.layout.adapter_ia_op_item_count, parent, false);
			return new ItemViewHolder(view);
		}

		@Override
		public int getItemCount() {
			return InventoryCountFragment.this.items.size();
		}

		static class ItemViewHolder extends RecyclerView.ViewHolder {
			final TextView itemNameView;
			final TextView checkedQtyView;
			final TextView qtyView;
			final TextView totalView;

			ItemViewHolder(View view) {
				super(view);
				itemNameView = view.findViewById(R.id.tvItemName);
				checkedQtyView = view.findViewById(R.id.tvItemQty);
				qtyView = view.findViewById(R.id.tvQty);
				totalView = view.findViewById(R.id.tvItemTotal);
			}
		}
	}
}
