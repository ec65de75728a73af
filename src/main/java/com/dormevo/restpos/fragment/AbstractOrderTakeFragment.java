package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapter;
import app.util.ThemeUtils;
import model.PosPreferences;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the item pickers of the ordering screens: the categories with their items, read from the
 * menu once, a category grid whose taps show that category's items, and the ordered quantities on
 * the item cells. The chosen category is kept by the ordering screen.
 */
public abstract class AbstractOrderTakeFragment extends BaseAppFragment {

    protected View rootView;
    protected PosActivity orderActivity;
    protected PosActivity orderState;
    protected PosPreferences appConfig;
    protected List<Category> categories;
    protected final Map<Long, List<Item>> itemsByCategoryId = new HashMap<>();
    protected int selectedCategoryIndex;
    protected RecyclerView categoryRecyclerView;
    protected RecyclerView itemRecyclerView;
    protected CategoryAdapter categoryAdapter;
    protected ItemAdapter itemListAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orderActivity = (PosActivity) context;
        orderState = orderActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = prefs;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categories = orderActivity.getPresenter().getCategories();
        for (Category category : categories) {
            itemsByCategoryId.put(category.getId(), category.getItemList());
        }
        setupItemList();
    }

    public abstract void setupItemList();

    public abstract void displayItems(List<Item> items);

    /**
     * Goes back from the items to the categories where both share the space.
     */
    public void onSelectionReset() {
    }

    /**
     * How many columns of the given width fit in the item pane, less the reserved width.
     */
    protected int calculateColumnCount(Context context, float reservedWidth, int columnWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float left = prefs.getDisplayTakeOrderLeftWeight();
        float paneWidth = metrics.widthPixels * left / (left + prefs.getDisplayTakeOrderRightWeight());
        return Math.max(1, (int) ((paneWidth - reservedWidth) / columnWidth));
    }

    /**
     * Sets each item's ordered quantity from the items of the visible order page.
     */
    protected List<Item> updateOrderQuantities(List<Item> items) {
        for (Item item : items) {
            double qty = 0;
            for (OrderItem orderItem : orderActivity.getOrderItems()) {
                if (orderItem.getItemId() == item.getId()) {
                    qty += orderItem.getQty();
                }
            }
            item.setOrderQty(qty);
        }
        return items;
    }

    /**
     * The category cells; a tap selects the category and shows its items.
     */
    protected class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private final List<Category> list;

        public CategoryAdapter(List<Category> list) {
            this.list = list;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(getLayoutInflater().inflate(R.layout.adapter_op_order_category, parent, false));
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            Category category = list.get(position);
            holder.nameView.setText(category.getName());
            holder.nameView.setTextSize(prefs.getItemFontSize());
            if (category.getFontColor() != null) {
                holder.nameView.setTextColor(ThemeUtils.parseColor(category.getFontColor()));
            }
            if (position == selectedCategoryIndex) {
                holder.itemView.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else if (category.getBackgroundColor() != null) {
                holder.itemView.setBackgroundColor(ThemeUtils.parseColor(category.getBackgroundColor()));
            } else {
                holder.itemView.setBackgroundResource(R.color.transparent);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCategoryIndex = position;
                    orderState.setCategoryIndex(position);
                    notifyDataSetChanged();
                    displayItems(updateOrderQuantities(itemsByCategoryId.get(list.get(position).getId())));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            CategoryViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvName);
            }
        }
    }
}
