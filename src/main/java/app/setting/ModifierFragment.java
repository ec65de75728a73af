/*
 * Modifier picker for one order item, built on state inherited from ModifierDialogFragment:
 * groups, selectedGroupIndex, orderModifiers, and the group and summary adapters. onCreateView
 * chooses a vertical or horizontal layout from the settings. setupViews then wires three grids:
 * the groups, the modifiers of the selected group, and the modifiers already chosen. Tapping a
 * modifier appends an order modifier and raises its count, and tapping a chosen entry removes it.
 * After either change the grids are refreshed and the selected group is bound again, so every
 * count is recomputed from orderModifiers.
 */
package app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.Modifier;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.PosBaseAdapter;
import app.util.NumberFormatter2;
import model.PosHelper;

import java.util.ArrayList;
import java.util.List;

public class ModifierFragment extends ModifierDialogFragment {
    /**
     * Created only when groups is not empty; selectGroup depends on it.
     */
    private ModifierChooseAdapter chooseAdapter;

    @Override
    public void setupViews() {
        groupGrid = rootView.findViewById(R.id.gridview_category);
        itemGrid = rootView.findViewById(R.id.gridview_item);
        summaryGrid = rootView.findViewById(R.id.gridview_choose_item);
        TextView itemTitle = rootView.findViewById(R.id.dlgTitle);
        // The title shows the name of the order item being modified.
        itemTitle.setText(orderItem.getItemName());

        // 通用分组列表
        groupAdapter = new ModifierGroupAdapter();
        groupGrid.setAdapter(groupAdapter);
        // Scrolls to the inherited selection index. When groups is empty, no choose adapter or
        // group click handler is set.
        groupGrid.setSelection(selectedGroupIndex);
        if (groups.size() > 0) {

            //初始化当前分组的修改项
            chooseAdapter = new ModifierChooseAdapter(host);
            chooseAdapter.bindGroup(groups.get(selectedGroupIndex));
            itemGrid.setAdapter(chooseAdapter);

            groupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    // Stores the new index before notifying, so the group grid and selectGroup
                    // both use it.
                    selectedGroupIndex = position;
                    groupAdapter.notifyDataSetChanged();
                    selectGroup(groups.get(selectedGroupIndex));
                }
            });
        }

        //初始化已选修改项
        modifierAdapter = new ModifierItemAdapter();
        summaryGrid.setAdapter(modifierAdapter);
        summaryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped position is used directly as an index into orderModifiers.
                orderModifiers.remove(position);
                // After the removal, the group adapter is notified and the selected group is bound
                // again, which recomputes every count without the removed entry.
                modifierAdapter.notifyDataSetChanged();

                //更新分组
                groupAdapter.notifyDataSetChanged();

                //刷新选中分组
                selectGroup(groups.get(selectedGroupIndex));

            }
        });
    }

    @Override
    protected void selectGroup(ModifierGroup group) {
        // Binding recomputes the counts first, so the notify that follows redraws rows with the
        // new values.
        chooseAdapter.bindGroup(group);
        //刷新已选项目
        chooseAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Remove any views from container to avoid duplication
        if (container != null) {
            container.removeAllViews();
        }
        // Inflate layout based on user preference
        if (settings.isCategoryOrientation()) {
            // Uses the vertical layout when the category orientation setting is on, and the
            // horizontal one otherwise. Both layouts must contain the grid ids that setupViews
            // looks up.
            rootView = inflater.inflate(R.layout.dialog_fragment_takeorder_modifier_vertical, container, false);
        } else {
            rootView = inflater.inflate(R.layout.dialog_fragment_takeorder_modifier_horizental, container, false);
        }

        return rootView;
    }

    /**
     * Adapter For Choose Item.
     */
    class ModifierChooseAdapter extends PosBaseAdapter {

        /**
         * After bindGroup this is the bound group's own modifier list, so the counts set here are
         * stored on those Modifier objects.
         */
        private List<Modifier> modifiers = new ArrayList<Modifier>();
        private ModifierGroup group;

        ModifierChooseAdapter(PosActivity pos) {
            super(pos);
        }

        /**
         * Each count starts at 0 and adds the qty of every order modifier with the same id, cast
         * to int. Example: two entries for modifier 5 with qty 1 and 2 give modifier 5 a count of
         * 3, and a modifier with no entries shows 0.
         */
        void bindGroup(ModifierGroup group) {
            this.group = group;
            modifiers = group.getModifiers();
            for (Modifier modifier : this.modifiers) {
                modifier.setOrderQty(0);
                for (OrderModifier om : orderModifiers) {
                    if (om.getModifierId() == modifier.getId()) {
                        modifier.setOrderQty(modifier.getOrderQty() + (int) om.getQty());
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return modifiers.size();
        }

        @Override
        public Object getItem(int position) {
            return modifiers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ModifierViewHolder holder;
            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_order_modifier_item_item, parent, false);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ModifierViewHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.changeLayout = convertView.findViewById(R.id.rl_click_change);
                holder.allItemLayout = convertView.findViewById(R.id.ll_all_item);
                holder.priceView = convertView.findViewById(R.id.tv_price);
                holder.qtyView = convertView.findViewById(R.id.tv_num);
                holder.nameView.setTextSize(settings.getItemFontSize());
                holder.priceView.setTextSize(settings.getItemFontSize());
                holder.qtyView.setTextSize(settings.getItemFontSize());
                // Bind the data efficiently with the holder.
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ModifierViewHolder) convertView.getTag();
            }

            final Modifier item = (Modifier) getItem(position);
            holder.nameView.setText(item.getName());
            // Type 2 with a positive price is shown with a leading minus. Every other case shows
            // the plain formatted price.
            if (item.getType() == 2 && item.getPrice() > 0) {
                holder.priceView.setText("- " + currencyFormat.format(item.getPrice()));
            } else {
                holder.priceView.setText(currencyFormat.format(item.getPrice()));
            }

            // A count of zero leaves the quantity blank; any other count shows x followed by the
            // count.
            if (item.getOrderQty() != 0) {
                holder.qtyView.setText("x" + NumberFormatter2.format(item.getOrderQty()));
            } else {
                holder.qtyView.setText("");
            }

            //如果组合中修改项要点的个数和个数限制一样，就不能在点了
            if (group.getDefaultModifierMinQty() > 0
                    && PosHelper.countModifiersInGroup(orderModifiers, group.getId()) == group.getDefaultModifierMaxQty()) {
                // Only groups with a minimum quantity above 0 can lock. When the count PosHelper
                // reports for the group equals the maximum, every row is greyed out and its tap
                // area hidden. Example: with a maximum of 2 and 2 already chosen, no row of that
                // group accepts taps.
                holder.allItemLayout.setBackgroundColor(resources.getColor(R.color.disable_grey));
                holder.changeLayout.setVisibility(View.GONE);

            } else {
                holder.allItemLayout.setBackgroundColor(resources.getColor(R.color.white));
                holder.changeLayout.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind, because recycled rows must capture the
                // current item.
                holder.changeLayout.setOnClickListener(new IncrementClickListener(item, holder));
            }
            return convertView;
        }

        /**
         * View Holder
         */
        class ModifierViewHolder {
            RelativeLayout changeLayout;
            RelativeLayout allItemLayout;
            TextView nameView;
            TextView priceView;
            TextView qtyView;
        }

        /**
         * Adds one unit of the captured modifier per tap.
         */
        class IncrementClickListener implements View.OnClickListener {


            IncrementClickListener(Modifier modifier, ModifierViewHolder holder) {
                this.modifier = modifier;

            }

            private final Modifier modifier;

            @Override
            public void onClick(View v) {
                // The count is raised here for immediate display, then an order modifier built
                // from the item and the modifier is appended. Binding the group again later
                // recomputes the count from that list.
                modifier.setOrderQty(modifier.getOrderQty() + 1);
                orderModifiers.add(PosHelper.createOrderModifier(orderItem, modifier));

                //刷新界面
                modifierAdapter.notifyDataSetChanged();

                //更新分组
                groupAdapter = new ModifierGroupAdapter();
                // The group adapter is recreated and reattached rather than only notified, and the
                // grid is then scrolled back to the selected group.
                groupGrid.setAdapter(groupAdapter);
                groupGrid.setSelection(selectedGroupIndex);

                //刷新选中分组
                selectGroup(groups.get(selectedGroupIndex));
            }
        }
    }
}
