/*
 * Customer-facing ordering screen for one table's order. It builds a row of category buttons, each
 * showing that category's items in a grid where plus and minus buttons change the quantity stored
 * on each Item. Take Order confirms orderItems and submits them, creating the order when its id is
 * 0 and updating it otherwise. The server's item list for the order is then reloaded into
 * checkedItems, and Check Order shows that list. Exit asks for the manager password, computes
 * totals and taxes from checkedItems, applies service fees and hands the order to the payment
 * screen. The tax rates and priceIncludeTax are read from company in onActivityCreated and must be
 * set before calculateTotals runs.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.CustomerAppTakeOrderActivity;
import com.dormevo.retail.pos.server.R;
import app.dialog.ManagerConfirmDialog;
import app.dialog.OrderConfirmDialog;
import app.facade.CustomerService;
import app.pos.MoneyMath;
import app.pos.OrderCalculator;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import model.ActivityLauncher;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerTakeOrderFragment extends BaseAppFragment {

	private View rootView;
	private LinearLayout ordersLayout;
	private GridView ordersGridView;
	private Button checkOrderButton;
	private Button takeOrderButton;
	/**
	 * Holds the category button that is currently selected. Each category click dims this button,
	 * highlights the clicked one and then takes its place.
	 */
	private Button defaultCategoryButton;
	private TextView tableNumView;
	private OrderItemAdapter adapter;

	private List<OrderItem> orderItems;
	/**
	 * Items already stored on the server for this order. ServiceLoadTask replaces the whole list.
	 */
	private List<OrderItem> checkedItems;
	private List<Category> categories;
	/**
	 * Keyed by category id. clearOrderQuantities walks every entry in it to reset quantities.
	 */
	private LongSparseArray<List<Item>> itemsByCategory;
	private List<Item> categoryItems;
	private CustomerAppTakeOrderActivity orderActivity;
	private CustomerService orderService;
	private Order order;
	private Button exitButton;
	private double tax1Rate;
	private double tax2Rate;
	private double tax3Rate;
	private boolean priceIncludeTax;
	/**
	 * Filled by calculateTotals and copied onto the order only in the exit confirmation path.
	 */
	private double tax1Total;
	private double tax2Total;
	private double tax3Total;

	@Override
	public void onAttach(Activity activity) {
		// Must run before onCreate, which builds CustomerService from this activity.
		orderActivity = (CustomerAppTakeOrderActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		orderService = new CustomerService(orderActivity);
		orderItems = new ArrayList<>();
		checkedItems = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_customer_take_order_list, container, false);
		ordersLayout = (LinearLayout) rootView.findViewById(R.id.ordersLayout);
		ordersGridView = (GridView) rootView.findViewById(R.id.ordersGridView);
		checkOrderButton = (Button) rootView.findViewById(R.id.btnCheckOrder);
		takeOrderButton = (Button) rootView.findViewById(R.id.btnTakeOrder);
		tableNumView = (TextView) rootView.findViewById(R.id.tableNum);
		exitButton = (Button) rootView.findViewById(R.id.exit);
		checkOrderButton.setOnClickListener(this);
		takeOrderButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		order = orderActivity.getCurrentOrder();
		priceIncludeTax = company.isItemPriceIncludeTax();
		tax1Rate = company.getTax1();
		tax2Rate = company.getTax2();
		tax3Rate = company.getTax3();

		// A category button is added to ordersLayout for each category. The button of the first
		// category becomes the default selection.
		itemsByCategory = new LongSparseArray<>();
		for (final Category c : categories) {
			final View categoryView = orderActivity.getLayoutInflater().inflate(
					R.layout.adapter_customer_app_button, ordersLayout, false);
			final Button button = (Button) categoryView.findViewById(R.id.button);
			button.setText(c.getName());
			ordersLayout.addView(categoryView);
			if (categories.get(0).getId() == c.getId()) {
				defaultCategoryButton = button;
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous button is dimmed before the clicked one is highlighted. On the
					// first click both are the same button, so it ends up highlighted.
					defaultCategoryButton.setTextColor(resources
							.getColor(R.color.text_title_color_semi));
					button.setTextColor(resources.getColor(R.color.text_title_color));
					defaultCategoryButton = button;
					categoryItems = itemsByCategory.get(c.getId());
					adapter = new OrderItemAdapter(orderActivity, categoryItems);
					ordersGridView.setAdapter(adapter);
				}
			});
		}
		if (null != defaultCategoryButton) {
			// Simulates a click so that the first category's items fill the grid when the screen
			// opens.
			defaultCategoryButton.performClick();
		}
		if (categories.isEmpty()) {
			rootView.findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		}
		tableNumView.setText(order.getTableName());
		// A non-zero id means the order already exists, so its stored items are fetched into
		// checkedItems.
		if (order.getId() != 0) {
			new ProgressSyncTask(new ServiceLoadTask(), orderActivity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	private class OrderItemAdapter extends BaseAdapter {
		private final List<Item> items;
		private final LayoutInflater mInflater;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, so ids are not stable across different category
			// lists.
			return position;
		}

		private OrderItemAdapter(Context context, List<Item> itemList) {
			items = itemList;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			final Item item = items.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_order_customer_category, parent,
						false);
				holder = new ItemViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
				holder.priceView = (TextView) convertView.findViewById(R.id.valPrice);
				holder.quantityView = (TextView) convertView.findViewById(R.id.valNumber);
				holder.decreaseButton = (ImageView) convertView
						.findViewById(R.id.decreaseNumber);
				holder.increaseButton = (ImageView) convertView
						.findViewById(R.id.increaseNumber);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			byte[] img = item.getImage();
			if (img != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
				holder.imageView.setImageBitmap(bmp);
			}
			holder.nameView.setText(item.getName());
			holder.priceView.setText(formatter.format(item.getPrice()));
			// Quantity lives on the shared Item object, so it survives switching categories until
			// clearOrderQuantities resets it.
			holder.quantityView.setText(item.getQty() + "");
			holder.decreaseButton.setOnClickListener(new ThrottledClickListener(resources) {

				@Override
				protected void onSafeClick() {
					// Quantity stops at 0. For example, a quantity of 1 becomes 0, and further
					// taps do nothing.
					if (item.getQty() != 0) {
						item.setQty(item.getQty() - 1);
						holder.quantityView.setText(item.getQty() + "");
					}
				}
			});

			holder.increaseButton.setOnClickListener(new ThrottledClickListener(resources) {

				@Override
				protected void onSafeClick() {
					item.setQty(item.getQty() + 1);
					holder.quantityView.setText(item.getQty() + "");
				}
			});
			return convertView;
		}

		private class ItemViewHolder {
			ImageView imageView;
			TextView nameView;
			TextView priceView;
			TextView quantityView;
			ImageView decreaseButton;
			ImageView increaseButton;
		}
	}

	@Override
	public void onClick(View v) {
		// The base fragment handles the click first, and then this fragment checks its own three
		// buttons.
		super.onClick(v);
		if (v == exitButton) {
			// The logged-in user's password is passed in so the dialog can check what the manager
			// enters before exit goes ahead.
			ManagerConfirmDialog dialog = new ManagerConfirmDialog(orderActivity,
					orderActivity.getUserInfo().getPassword());
			dialog.setListener(new ManagerConfirmDialog.OnConfirmListener() {

				@Override
				public void onConfirm() {
					// Totals come from checkedItems, the items the server has for this order, not
					// from the unsent selection. This has to run before the setters below, which
					// read the tax fields it fills.
					calculateTotals(checkedItems);
					// apply the computed tax totals to the order
					order.setTax1Amt(tax1Total);
					order.setTax2Amt(tax2Total);
					order.setTax3Amt(tax3Total);
					OrderCalculator.applyServiceFee(app.getServiceFees(), order, company);
					// The activity finishes after payment opens, so returning from payment does
					// not land back on this screen.
					ActivityLauncher.openPayment(orderActivity, order);
					orderActivity.finish();
				}
			});
			dialog.show();
		} else if (v == checkOrderButton) {
			if (checkedItems.size() > 0) {
				calculateTotals(checkedItems);
				OrderConfirmDialog dialog = new OrderConfirmDialog(orderActivity, checkedItems, prefs,
						order);
				dialog.setTitle(R.string.titleCustomerViewOrder);
				dialog.showOrderNumber();
				dialog.show();
			} else {
				Toast.makeText(orderActivity, R.string.empty, Toast.LENGTH_LONG).show();
			}
		} else if (v == takeOrderButton) {
			if (orderItems.size() > 0) {
				// Sets the order's subtotal from the pending items before the confirm dialog,
				// which is given the order.
				calculateTotals(orderItems);
				OrderConfirmDialog dialog = new OrderConfirmDialog(orderActivity, orderItems, prefs,
						order);
				dialog.setTitle(R.string.titleCustomerConfirmOrder);
				dialog.setListener(new OrderConfirmDialog.OnConfirmListener() {
					@Override
					public void onConfirm() {
						new ProgressSyncTask(new SubmitOrderTask(), orderActivity)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					}
				});
				dialog.show();
			} else {
				Toast.makeText(orderActivity, R.string.msgOrderEmpty, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void calculateTotals(List<OrderItem> items) {
		// All totals are reset first, so each call reflects only the list it is given. A null list
		// leaves the subtotal at 0.
		double subTotal = 0;
		tax1Total = 0;
		tax2Total = 0;
		tax3Total = 0;
		if(items!= null) {
			for (OrderItem oi : items) {
				// items with status 1 are left out of the totals
				if(oi.getStatus()==1){
					continue;
				}
				// For example, a price of 2.5 with a quantity of 4 adds 10 to the subtotal and
				// passes 10 to each matching tax calculation.
				double totalPrice = oi.getPrice() * oi.getQty();
				subTotal += totalPrice;
				// Each tax applies only when the item's tax id slot holds the matching number (1,
				// 2 or 3). The amount comes from MoneyMath using that tax's rate and the
				// price-includes-tax flag.
				if (oi.getTax1Id() == 1) {
					tax1Total += MoneyMath.taxAmount(totalPrice, tax1Rate, priceIncludeTax);
				}
				if (oi.getTax2Id() == 2) {
					tax2Total += MoneyMath.taxAmount(totalPrice, tax2Rate, priceIncludeTax);
				}
				if (oi.getTax3Id() == 3) {
					tax3Total += MoneyMath.taxAmount(totalPrice, tax3Rate, priceIncludeTax);
				}
			}
		}
		order.setSubTotal(subTotal);
	}

	private class ServiceLoadTask extends RemoteResponseHandler {

		ServiceLoadTask() {
			super(orderActivity);
		}

		@Override
		public Map<String, Object> fetch() {
			// Uses the current order id. This runs on open for existing orders and after each
			// submit.
			return orderService.loadOrderItems(order.getId());
		}

		@Override
		public void onSuccess(Map<String, Object> result) {
			checkedItems = (List<OrderItem>) result.get("serviceData");
		}
	}

	private class SubmitOrderTask extends RemoteResponseHandler {

		SubmitOrderTask() {
			super(orderActivity);
		}

		@Override
		public Map<String, Object> fetch() {
			// The pending items are attached to the order just before it is sent.
			order.setOrderItems(orderItems);
			if (order.getId() == 0) {
				return orderService.createOrder(order);
			} else {
				// Each further submit on an existing order raises its order count by one before
				// the update.
				order.setOrderCount(order.getOrderCount() + 1);
				return orderService.updateOrder(order);
			}
		}

		@Override
		public void onSuccess(Map<String, Object> result) {
			if(order.getId()==0) {
				// A newly created order is replaced by the server's copy, so the following
				// ServiceLoadTask and later submits use its real id.
				order = (Order) result.get("serviceData");
			}
			// Clears local quantities and then reloads checkedItems, so Check Order shows what was
			// just sent.
			clearOrderQuantities();
			new ProgressSyncTask(new ServiceLoadTask(), orderActivity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	private void clearOrderQuantities() {
		orderItems.clear();

		for (int i = 0; i < itemsByCategory.size(); i++) {
			List<Item> itemList = itemsByCategory.valueAt(i);
			for (Item item : itemList) {
				item.setQty(0);
			}
		}
		// Re-clicking the selected category rebuilds the grid adapter so the reset zero quantities
		// show on screen.
		if (defaultCategoryButton != null) {
			defaultCategoryButton.performClick();
		}
	}
}
