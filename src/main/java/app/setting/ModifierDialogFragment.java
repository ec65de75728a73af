/*
 * Base for dialogs that edit the modifiers of one order item. Subclasses build the views and
 * handle group selection, while this class loads groups, keeps the working modifier list, checks
 * group minimums and writes the result back. The host must be a PosActivity. onCreate reads the
 * order item from the arguments and derives the working list via OrderItemUtils.cloneModifiers,
 * and onActivityCreated loads groups through the host's presenter, wires the buttons and then
 * calls setupViews. Confirm validates, optionally sorts, stores the list on the item and notifies
 * the listener, while cancel dismisses without writing back.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pos.OrderItemUtils;
import app.presenter.OrderServicePresenter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.restpos.PosActivity;
import com.dormevo.retail.pos.server.R;
import model.PosHelper;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ModifierDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * rootView must be assigned before onActivityCreated, which looks up the three buttons in it.
     */
    View rootView;
    PosActivity host;
    OrderItem orderItem;
    List<ModifierGroup> groups;

    GridView groupGrid;
    GridView itemGrid;
    GridView summaryGrid;

    ModifierGroupAdapter groupAdapter;
    ModifierItemAdapter modifierAdapter;

    private Button confirmButton;
    private Button resetButton;
    private Button cancelButton;
    /**
     * Working list of chosen modifiers across every group. Both adapters and validateQuantities
     * read it, and it reaches orderItem only on confirm.
     */
    List<OrderModifier> orderModifiers;
    private ConfirmListener listener;
    private OrderServicePresenter groupRepo;
    /**
     * Index into groups of the highlighted group, starting at 0; the reset branch checks it
     * against groups.size() before using it.
     */
    int selectedGroupIndex;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        groupRepo = host.getPresenter();
        // Groups are fetched by the item's group id string, and the item's own limits are applied
        // only when both the id and minimum strings are non-empty.
        List<ModifierGroup> g = groupRepo.getModifierGroups(orderItem.getModifierGroupIds());
        if (!TextUtils.isEmpty(orderItem.getModifierGroupIds()) && !TextUtils.isEmpty(orderItem.getModifierGroupMinQtys())) {

            // The three strings are split on commas independently, so ids "5,9", mins "1,0" and
            // maxes "1,3" give ["5","9"], ["1","0"] and ["1","3"]. The max string is split
            // whenever this branch runs, so it must be present alongside the minimums.
            List<String> mList = Arrays.asList(orderItem.getModifierGroupIds().split(","));
            List<String> minList = Arrays.asList(orderItem.getModifierGroupMinQtys().split(","));
            List<String> maxList = Arrays.asList(orderItem.getModifierGroupMaxQtys().split(","));
            groups = PosHelper.applyModifierGroupQtys(g, mList, minList, maxList);
        } else {
            groups = g;
        }
        confirmButton = (Button) rootView.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        resetButton = (Button) rootView.findViewById(R.id.btnReset);
        resetButton.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        // setupViews runs last, so subclasses see groups, orderModifiers and the buttons already
        // set.
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (PosActivity) activity;

    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // A failed validation keeps the dialog open and leaves orderItem unchanged.
            if (validateQuantities()) {
                if (settings.isOrderModifierSort()) {
                    // -- sorting modifiers
                    Collections.sort(orderModifiers, new Comparator<OrderModifier>() {
                        // Sorts by type descending, then by name with the default-locale Collator.
                        // For example, a type 2 modifier sorts before any type 1 modifier, and two
                        // type 1 modifiers named B and A come out A then B. Collator results are
                        // folded to -1, 0 or 1.
                        public int compare(OrderModifier item1, OrderModifier item2) {
                            if (item1.getType() < item2.getType()) {
                                return 1;
                            } else if (item1.getType() > item2.getType()) {
                                return -1;
                            } else {
                                Collator myCollator = Collator.getInstance();
                                int compare = myCollator.compare(item1.getModifierName(), item2.getModifierName());
                                if (compare > 0) {
                                    return 1;
                                } else if (compare < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    });
                }
                // The order item receives the list only here. The listener must have been set
                // through setListener, because it is called without a check.
                orderItem.setOrderModifiers(orderModifiers);
                listener.onConfirmed();
                dismiss();
            }
        } else if (view == resetButton) {
            // clear order modifiers
            orderModifiers.clear();
            // Both adapters read orderModifiers, and the group rows' counts and icons depend on
            // it, so both refresh.
            modifierAdapter.notifyDataSetChanged();
            groupAdapter.notifyDataSetChanged();
            // Runs selectGroup again for the current group after clearing, and is skipped when the
            // index is past the end, as with an empty groups list.
            if (selectedGroupIndex < groups.size()) {
                selectGroup(groups.get(selectedGroupIndex));
            }
        } else if (view == cancelButton) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must carry the order item under bundleOrderItem, since it is dereferenced
        // immediately.
        orderItem = bundle.getParcelable("bundleOrderItem");

        orderModifiers = OrderItemUtils.cloneModifiers(orderItem.getOrderModifiers());
    }

    /**
     * Called at the end of onActivityCreated, after groups and buttons are ready.
     */
    protected abstract void setupViews();

    /**
     * Also invoked by the reset branch with the currently selected group.
     */
    protected abstract void selectGroup(ModifierGroup group);

    class ModifierGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            if (convertView == null) {
                convertView = host.getLayoutInflater().inflate(
                        R.layout.adapter_order_modifier_category_item, parent, false);
                holder = new GroupViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.layoutSelect);

                holder.redNumView = (TextView) convertView.findViewById(R.id.tv_red_num);
                // The font size is applied only when a row is first inflated, and recycled rows
                // keep it.
                holder.nameView.setTextSize(settings.getItemFontSize());
                holder.warningView = (TextView) convertView.findViewById(R.id.tv_warning);
                holder.okIcon = (ImageView) convertView.findViewById(R.id.iv_ok);
                holder.alertIcon = (ImageView) convertView.findViewById(R.id.iv_alert);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            ModifierGroup group = groups.get(position);
            holder.nameView.setText(group.getName());
            if (selectedGroupIndex == position) {
                holder.selectLayout.setBackgroundResource(R.drawable.bg_btn_item_selected);
            } else {
                holder.selectLayout.setBackgroundResource(R.color.transparent);
            }

            // Groups with a positive minimum show a hint and a status icon. Min 2 and max 2 use
            // the equal hint with 2, while min 1 and max 3 format the other hint with 3, then 1.
            // With one modifier chosen in a min-2 group, c is 1, the remaining count is 1 and the
            // alert icon shows; at 2 or more the OK icon shows.
            if (group.getDefaultModifierMinQty() > 0) {
                int c = PosHelper.countModifiersInGroup(orderModifiers, group.getId());
                holder.redNumView.setVisibility(View.VISIBLE);
                holder.redNumView.setText(NumberFormatter2.format(
                        group.getDefaultModifierMinQty() - c, 2));

                holder.warningView.setVisibility(View.VISIBLE);

                String hint;

                String big_small = String.format(
                        getString(R.string.hintModifierQtyLimitLargeSmall),
                        group.getDefaultModifierMaxQty(),
                        group.getDefaultModifierMinQty());
                hint = group.getDefaultModifierMinQty() == group.getDefaultModifierMaxQty()
                        ? String.format(
                        getString(R.string.hintModifierQtyLimitEqual),
                        group.getDefaultModifierMinQty()) : big_small;

                holder.warningView.setText(hint);

                if (c >= group.getDefaultModifierMinQty()) {
                    holder.alertIcon.setVisibility(View.GONE);
                    holder.okIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.okIcon.setVisibility(View.GONE);
                    holder.alertIcon.setVisibility(View.VISIBLE);
                }

            } else {
                holder.warningView.setVisibility(View.GONE);
                holder.okIcon.setVisibility(View.GONE);
                holder.alertIcon.setVisibility(View.GONE);
                holder.redNumView.setVisibility(View.GONE);
            }
            // Runs after both branches, so the remaining-count view ends up hidden on every row.
            holder.redNumView.setVisibility(View.GONE);

            return convertView;
        }

        class GroupViewHolder {
            TextView nameView;
            TextView redNumView;
            TextView warningView;
            ImageView okIcon;
            ImageView alertIcon;
            RelativeLayout selectLayout;
        }
    }


    // --- 获取已选的所有mod item
    class ModifierItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts every chosen modifier, not only those of the selected group.
            return orderModifiers.size();
        }

        @Override
        public Object getItem(int position) {
            return orderModifiers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ModifierItemViewHolder holder;
            if (convertView == null) {
                convertView = host.getLayoutInflater().inflate(
                        R.layout.adapter_order_modifier_item_item, parent,
                        false);
                holder = new ModifierItemViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.priceView = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.nameView.setTextSize(settings.getItemFontSize());
                holder.priceView.setTextSize(settings.getItemFontSize());
                convertView.setTag(holder);
            } else {
                holder = (ModifierItemViewHolder) convertView.getTag();
            }

            OrderModifier orderModifier = orderModifiers.get(position);
            holder.nameView.setText(orderModifier.getModifierName());

            // type 2 modifiers are shown with a negative price
            if (orderModifier.getType() == 2
                    && orderModifier.getPrice() > 0) {
                // The minus sign goes in front of the formatted positive price, so a price of 1.5
                // shows as "- " followed by the formatted 1.5. Type 2 prices of zero or less take
                // the plain branch.
                holder.priceView.setText("- " + formatter.format(orderModifier.getPrice()));
            } else {
                holder.priceView.setText(formatter.format(orderModifier.getPrice()));

            }

            return convertView;
        }

        private class ModifierItemViewHolder {
            TextView nameView;
            TextView priceView;
        }
    }

    /**
     * when quit dialog validate the selected min&max numbers
     */
    private boolean validateQuantities() {
        // Only groups with a positive minimum can fail. When min equals max the count must match
        // exactly; otherwise only the lower bound is checked. So min 2, max 2 fails with 1 or 3
        // chosen, and min 1, max 3 passes with 4. At the first failing group the grid is refreshed
        // so its icons match the counts, and false is returned.
        for (ModifierGroup modifierGroup : groups) {
            int count = PosHelper.countModifiersInGroup(orderModifiers, modifierGroup.getId());
            if (modifierGroup.getDefaultModifierMinQty() > 0) {
                // if min and max are the same
                if (modifierGroup.getDefaultModifierMinQty() == modifierGroup.getDefaultModifierMaxQty()) {
                    if (count != modifierGroup.getDefaultModifierMinQty()) {
                        groupAdapter.notifyDataSetChanged();
                        return false;
                    }
                } else if (count < modifierGroup.getDefaultModifierMinQty()) {
                    groupAdapter.notifyDataSetChanged();

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Called on confirm after the modifiers are stored on the order item and before the dialog
     * dismisses.
     */
    public interface ConfirmListener {
        void onConfirmed();
    }

}
