/*
 * Builds the item grid for taking orders. Each cell shows an item's name, code, price for the
 * adapter's price level and how much of it is already ordered, and tapping it adds an order item
 * to the hosting activity. When the activity has a back item, setItems puts a blank placeholder at
 * index 0. That placeholder gets its own view type, a layout whose click calls goBack, and is
 * skipped during binding. A tap flows through ItemClickListener: a stock check, then an optional
 * scale, price or quantity dialog, then processItemSelection. That step may chain a kitchen-note
 * dialog and the modifier dialog before the order item is appended to the activity's list and
 * onOrderItemAdded is called. A cell's modifier button goes straight to the modifier dialog with a
 * quantity of one.
 */
package app.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AskPriceQtyDialog;
import app.dialog.ScalePriceDialog;
import app.dialog.ScaleWeightDialog;
import app.setting.KitchenNoteDialog;
import app.setting.KitchenNoteFragment;
import app.setting.ModifierDialogFragment;
import app.setting.ModifierFragment;
import app.util.NumberFormatter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util.ThemeUtils;
import app.util.ThrottledClickListener;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import model.PosHelper;
import model.PosPreferences;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private final List<Item> items;
    private final PosActivity activity;
    private final LayoutInflater inflater;
    private final Resources resources;
    /**
     * Order-type price level passed to PosHelper when picking each item's price, both for the
     * displayed price and for plain taps.
     */
    private final int priceLevel;
    private final NumberFormatter currencyFormatter;
    private final PosPreferences textSizeHelper;
    /**
     * Fallback cell colors, read as strings from the color resources and used when an item has no
     * background or font color of its own.
     */
    private final String blackColorName;
    private final String whiteColorName;
    /**
     * Read once at construction, so whether the placeholder row exists cannot change for this
     * adapter's lifetime.
     */
    private final boolean hasBackButton;
    /**
     * Category from the last setItems call, passed to every order item this adapter creates.
     */
    private Category category;

    public ItemAdapter(PosActivity activity, int priceLevel) {
        this.activity = activity;
        this.priceLevel = priceLevel;
        resources = activity.getResources();
        whiteColorName = resources.getString(R.color.white);
        blackColorName = resources.getString(R.color.black);
        hasBackButton = activity.hasBackItem();
        textSizeHelper = new PosPreferences(activity);
        inflater = LayoutInflater.from(activity);
        Company company = POSApp.getInstance().getCompany();
        currencyFormatter = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(), company.getDecimalPlace());
        items = new ArrayList<>();
    }

    /**
     * Shows dialog to modify order item details including modifiers and special instructions.
     */
    private void showOrderItemDialog(Item item, OrderItem orderItem) {
        // Shared by the modifier button and processItemSelection. The order item reaches the
        // fragment in its arguments under "bundleOrderItem", and nothing is added to the order
        // until the fragment reports confirmation.
        Bundle bundle = new Bundle();
        ModifierFragment modifierFragment = new ModifierFragment();
        bundle.putParcelable("bundleOrderItem", orderItem);
        modifierFragment.setArguments(bundle);
        modifierFragment.show(activity.getSupportFragmentManager(), "dialog");
        modifierFragment.setListener(new ModifierDialogFragment.ConfirmListener() {
            @Override
            public void onConfirmed() {
                // On confirm, the ordered count grows by the item's qty field, which callers set
                // to the chosen quantity just before building the order item. The order item is
                // then appended to the activity's list and the activity is told.
                item.setOrderQty(item.getOrderQty() + item.getQty());
                activity.getOrderItems().add(orderItem);
                activity.onOrderItemAdded(orderItem);
                // This path holds no cell holder, so the whole list is rebound to refresh the
                // quantity labels, while the direct-add path writes its label straight to the
                // holder.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final Item item = items.get(position);

        // Skip header back button item
        if (position == 0 && hasBackButton) {
            return;
        }

        String cellColor = item.getBackground();
        String textColor = item.getFontColor();
        // Missing colors fall back to the white and black color resources.
        if (cellColor == null) {
            cellColor = whiteColorName;
        }
        if (textColor == null) {
            textColor = blackColorName;
        }
        int cellBgColor = ThemeUtils.parseColor(cellColor);
        int cellTextColor = ThemeUtils.parseColor(textColor);
        byte[] image = item.getImage();
        // Cells with a picture get the image loaded by Glide and keep their layout's own colors.
        // Only cells without a picture get the background and text colors applied.
        if (image != null) {
            com.bumptech.glide.Glide.with(this.activity)
                    .asBitmap()
                    .load(image)
                    .into(holder.pictureView);
        } else {
            holder.itemLayout.setBackgroundColor(cellBgColor);
            holder.nameView.setTextColor(cellTextColor);
            holder.itemIdView.setTextColor(cellTextColor);
            holder.qtyView.setTextColor(cellTextColor);
            holder.priceView.setTextColor(cellTextColor);
        }

        // Computed once per bind and captured by the modifier listener, so that button uses the
        // price as it was at bind time.
        final double price = PosHelper.getItemPriceByOrderType(priceLevel, item);
        // The modifier button always starts from a quantity of one at the level price. The order
        // changes only if the modifier dialog is then confirmed.
        holder.modifierLayout.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                item.setQty(1.0);
                item.setPrice(price);
                Category category = ItemAdapter.this.category;
                OrderItem orderItem = PosHelper.createOrderItem(category, item, item.getQty());

                showOrderItemDialog(item, orderItem);
            }
        });
        holder.nameView.setText(item.getName());
        holder.itemIdView.setText(item.getBarCode1());
        holder.priceView.setText(currencyFormatter.format2(price));
        // A fresh listener is made on each bind, tied to this cell's item and holder.
        ItemClickListener clickListener = new ItemClickListener(item, holder);
        holder.itemLayout.setOnClickListener(clickListener);
        // A non-zero ordered quantity is shown as "x" followed by its formatted value; zero leaves
        // the label blank.
        if (item.getOrderQty() != 0) {
            holder.qtyView.setText("x" + NumberFormatter2.formatDecimal(item.getOrderQty()));
        } else {
            holder.qtyView.setText("");
        }
        // Show the modifier area only for items that have modifier groups
        if (!TextUtils.isEmpty(item.getModifierGroupIds())) {
            holder.modifierLayout.setVisibility(View.VISIBLE);
        } else {
            holder.modifierLayout.setVisibility(View.GONE);
        }

        // The hide-info flag hides only the name; the code view follows isDisplayItemNumber on its
        // own.
        if (item.isHideInfo()) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
        }

        if (item.isDisplayItemNumber()) {
            holder.itemIdView.setVisibility(View.VISIBLE);
        } else {
            holder.itemIdView.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        View view;

        // View types come from getItemViewType: -1 for the back placeholder, 0 for items without a
        // picture, and 1 otherwise.
        if (viewType == -1) {
            // Back button
            view = inflater.inflate(R.layout.adapter_op_order_item_back, parent, false);
            // The back cell's click is set only here, at creation, because binding returns early
            // for the placeholder position.
            view.setOnClickListener(new BackClickListener());
            holder = new ItemViewHolder(view);
        } else if (viewType == 0) {
            view = inflater.inflate(R.layout.adapter_op_order_item_no_image, parent, false);
            holder = new ItemViewHolder(view);
            // Text sizes are read from preferences when a holder is created, so a changed size
            // applies only to holders created afterwards.
            holder.nameView.setTextSize(textSizeHelper.getItemFontSize());
            holder.itemIdView.setTextSize(textSizeHelper.getItemFontSize());
            holder.qtyView.setTextSize(textSizeHelper.getItemFontSize());
            holder.priceView.setTextSize(textSizeHelper.getItemFontSize());
        } else {
            view = inflater.inflate(R.layout.adapter_op_order_item, parent, false);
            holder = new ItemViewHolder(view);
            holder.nameView.setTextSize(textSizeHelper.getItemFontSize());
            holder.itemIdView.setTextSize(textSizeHelper.getItemFontSize());
            holder.qtyView.setTextSize(textSizeHelper.getItemFontSize());
            holder.priceView.setTextSize(textSizeHelper.getItemFontSize());
        }

        return holder;
    }

    /**
     * Sets the items to display and caches the category for OrderItem creation.
     */
    public void setItems(List<Item> list, Category category) {
        // Refills the same list instance and makes no notify call here.
        items.clear();
        // Add empty item at top as the back button's place
        if (hasBackButton) {
            items.add(new Item());
        }
        items.addAll(list);
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the back button
        if (position == 0 && hasBackButton) {
            return -1;
        }
        Item item = items.get(position);
        // Use no-image layout when item has no picture
        byte[] image = item.getImage();
        // Only a null image selects the no-image layout; an empty array still counts as a picture.
        return (image == null) ? 0 : 1;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout itemLayout;
        private final TextView nameView;
        private final TextView qtyView;
        private final TextView priceView;
        private final TextView itemIdView;
        private final RelativeLayout modifierLayout;
        private final ImageView pictureView;

        ItemViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.layoutItem);
            pictureView = view.findViewById(R.id.iv_item_picture);
            nameView = view.findViewById(R.id.tv_name);
            itemIdView = view.findViewById(R.id.tv_item_id);
            priceView = view.findViewById(R.id.tv_price);
            qtyView = view.findViewById(R.id.tv_num);
            modifierLayout = view.findViewById(R.id.rl_modifier);
        }
    }

    /**
     * Back button click listener.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            activity.goBack();
        }
    }

    /**
     * Per-cell tap handler holding the item and holder captured at bind time, so quantity labels
     * are written to that holder.
     */
    class ItemClickListener implements View.OnClickListener {
        private final ItemViewHolder holder;
        private final Item item;

        ItemClickListener(Item item, ItemViewHolder holder) {
            this.item = item;
            this.holder = holder;
        }

        /**
         * Central method to handle item selection workflow.
         */
        private void processItemSelection(ItemViewHolder holder, Item item, double quantity, double unitPrice) {
            // Computed once and passed along, so the kitchen-note path makes the same modifier
            // decision after its dialog closes.
            boolean hasModifierMinQty = PosHelper.hasPositiveValue(item.getModifierGroupMinQtys());

            // Determine if we should show kitchen note dialog
            if (item.isKitchenNoteMust()) {
                // A required kitchen note always comes first, and its confirm callback repeats the
                // modifier check.
                showKitchenNoteDialog(holder, item, quantity, unitPrice, hasModifierMinQty);
            } else if (item.isModifierPopup() | hasModifierMinQty) {
                // Taken when the item pops up modifiers or has a positive minimum modifier
                // quantity. The order changes only if the modifier dialog is confirmed.
                item.setQty(quantity);
                item.setPrice(unitPrice);
                OrderItem orderItem = PosHelper.createOrderItem(category, item, item.getQty());

                showOrderItemDialog(item, orderItem);
            } else {
                // Simple add without dialogs
                item.setQty(quantity);
                item.setPrice(unitPrice);
                // The ordered count is raised before the order item is made. For example, 2
                // already ordered plus a quantity of 1.5 gives 3.5, which the label then shows.
                // The order item takes item.getQty(), which was just set to quantity.
                item.setOrderQty(item.getOrderQty() + quantity);
                OrderItem orderItem = PosHelper.createOrderItem(category, item, item.getQty());

                activity.getOrderItems().add(orderItem);
                holder.qtyView.setText("x" + NumberFormatter2.formatDecimal(item.getOrderQty()));
                activity.onOrderItemAdded(orderItem);
            }
        }

        /**
         * Show kitchen note dialog with callback to continue processing.
         */
        private void showKitchenNoteDialog(ItemViewHolder holder, Item item,
                                           double qty, double price,
                                           boolean hasModifierMinQty) {
            // Quantity and price are stored on the item and the order item is built now. The same
            // order item goes to the note dialog and is later either added or handed to the
            // modifier dialog.
            item.setQty(qty);
            item.setPrice(price);
            OrderItem orderItem = PosHelper.createOrderItem(category, item, item.getQty());
            Bundle bundle = new Bundle();
            KitchenNoteFragment kitchenNoteFragment = new KitchenNoteFragment();
            bundle.putParcelable("bundleOrderItem", orderItem);
            kitchenNoteFragment.setArguments(bundle);
            kitchenNoteFragment.setListener(new KitchenNoteDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Repeats processItemSelection's branches after the note: modifiers lead to
                    // the modifier dialog, and otherwise the item is added directly and this
                    // cell's label is updated.
                    if (hasModifierMinQty | item.isModifierPopup()) {
                        showOrderItemDialog(item, orderItem);
                    } else {
                        item.setOrderQty(item.getOrderQty() + qty);
                        holder.qtyView.setText("x" + NumberFormatter2.formatDecimal(item.getOrderQty()));
                        activity.getOrderItems().add(orderItem);
                        activity.onOrderItemAdded(orderItem);
                    }
                }
            });
            kitchenNoteFragment.show(activity.getSupportFragmentManager(), "dialog");
        }

        @Override
        public void onClick(View v) {
            // Remaining stock is qty minus what has been ordered. For example, qty 5 with 5
            // ordered leaves 0. Only a remainder of zero or less, allowing for rounding, stops the
            // sale, and only for stop-sale items.
            final double unsoldQty = item.getQty() - item.getOrderQty();
            // Out of stock check
            if (unsoldQty <= 1e-9 && item.isStopSaleZeroQty()) {
                // For example, qty 3 with 2.5 ordered leaves 0.5, so the sale goes ahead. Items
                // without stop-sale go ahead even when nothing is left.
                Toast.makeText(activity, R.string.msgStopSale, Toast.LENGTH_LONG).show();
                return;
            }
            // Items that need a weight, price or quantity entry dialog
            if (item.isScale() || item.isAskPrice() || item.isAskQuantity()) {
                // Scale items take precedence over the ask-price and ask-quantity flags. A scale
                // item with an embedded price uses the price dialog, and other scale items use the
                // weight dialog. Each dialog gets the remaining stock and returns quantity and
                // price as strings, which are parsed before processItemSelection runs; the second
                // value is passed in as the unit price.
                if (item.isScale()) {
                    if (item.isPriceEmbed()) {
                        ScalePriceDialog scalePriceDialog = new ScalePriceDialog(activity, item, unsoldQty);
                        scalePriceDialog.setListener(new ScalePriceDialog.ScalePriceListener() {
                            @Override
                            public void onConfirm(String qty, String price) {
                                double quantity = NumberParser.parseDouble(qty);
                                double totalPrice = NumberParser.parseDouble(price);
                                processItemSelection(holder, item, quantity, totalPrice);
                            }
                        });
                        scalePriceDialog.show();
                    } else {
                        ScaleWeightDialog scaleWeightDialog = new ScaleWeightDialog(activity, item, unsoldQty);
                        scaleWeightDialog.setCallback(new ScaleWeightDialog.OnWeightConfirmListener() {
                            @Override
                            public void onConfirm(String qty, String price) {
                                double quantity = NumberParser.parseDouble(qty);
                                double totalPrice = NumberParser.parseDouble(price);
                                processItemSelection(holder, item, quantity, totalPrice);
                            }
                        });
                        scaleWeightDialog.show();
                    }
                } else if (item.isAskPrice() || item.isAskQuantity()) {
                    // This branch is always taken when it is reached, because the outer check
                    // passed and isScale was false.
                    AskPriceQtyDialog askPriceDialog = new AskPriceQtyDialog(activity, item, unsoldQty);
                    askPriceDialog.setListener(new AskPriceQtyDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String qty, String amount) {
                            double quantity = NumberParser.parseDouble(qty);
                            double totalPrice = NumberParser.parseDouble(amount);
                            processItemSelection(holder, item, quantity, totalPrice);
                        }
                    });
                    askPriceDialog.show();
                }
            } else {
                // Regular items
                final double price = PosHelper.getItemPriceByOrderType(priceLevel, item);
                // Plain items add one unit at the level price, the same price the cell shows.
                processItemSelection(holder, item, 1.0, price);
            }
        }
    }
}
