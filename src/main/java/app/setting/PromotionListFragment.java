/*
 * Shows promotions in a drag-sortable list and saves the order the user drags them into.
 * setPromotions stores the list, and refreshPromotionList builds a new DragSortAdapter on it. A
 * drop moves the item inside the adapter, and reset writes fresh sequence numbers to each
 * promotion and sends them to the presenter. Tapping a row asks the host to show that promotion
 * and, in dual-pane mode, highlights it.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.restpos.PromotionDiscountFragment;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.presenter.PromotionTask;

public class PromotionListFragment extends BaseAppFragment implements
        AdapterView.OnItemClickListener {

    /**
     * The host is cast in onAttach and supplies the presenter, the dual-pane flag and
     * showPromotion.
     */
    private PromotionDiscountFragment activity;

    private List<PromotionDiscount> promotions;
    private DragSortListView listView;
    private DragSortAdapter<PromotionDiscount> promotionAdapter;
    private TextView emptyView;
    private TextView hintView;
    private PromotionTask promotionController;

    /**
     * The list is kept by reference, and the adapter is rebuilt at once.
     */
    public void setPromotions(List<PromotionDiscount> l) {
        this.promotions = l;
        refreshPromotionList();
    }

    public void refreshPromotionList() {
        // promotions must be set before this runs. hintView shows only while the list has rows.
        if (promotions.size() > 0) {
            emptyView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
        }

        // new an adapter and set to list view
        promotionAdapter = new DragSortAdapter<PromotionDiscount>(activity, promotions) {
            @Override
            public void reset() {
                // save promotions order
                int k = items.size();
                Map<String, Integer> m = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    String key = "" + items.get(i).getId();
                    // Sequence counts down from the list size, so the top row gets the highest
                    // value. For example, ids 7, 2 and 9 in that order map to 3, 2 and 1.
                    int value = k - i;
                    m.put(key, value);
                    // record sequence
                    items.get(i).setSequence(value);
                }
                // One call sends the whole map for all rows, keyed by id as text.
                promotionController.updatePromotionSequence(m);
            }

            @Override
            public void fillView(PromotionDiscount p, View v) {
                GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) v.getTag();
                // set selected item
                if (selectedId == p.getId()) {
                    holder.contentLayout.setBackgroundResource(R.color.item_selected);
                } else {
                    holder.contentLayout.setBackgroundResource(R.color.transparent);
                }
                holder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox is always shown and mirrors the promotion's enabled flag.
                holder.checkBox.setChecked(p.isEnable());
                holder.titleView.setText(p.getName());
            }
        };
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // drag and drop, change sequence, and save to db
                if (from != to) {
                    PromotionDiscount item = (PromotionDiscount) promotionAdapter
                            .getItem(from);
                    // Moving is a remove followed by an insert at the target, so moving from 0 to
                    // 2 in A, B, C gives B, C, A before renumbering.
                    promotionAdapter.removeItem(from);
                    promotionAdapter.addItem(item, to);
                    promotionAdapter.reset();
                }
            }
        });
        listView.setAdapter(promotionAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter comes from the host set in onAttach, which the lifecycle runs earlier.
        promotionController = activity.getPresenter();
        promotionController.loadPromotionList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PromotionDiscountFragment) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgr_promotion_list, container, false);
        listView = view.findViewById(R.id.listView);
        // Row taps are handled by this fragment's own onItemClick.
        listView.setOnItemClickListener(this);
        emptyView = view.findViewById(R.id.emptyView);
        hintView = view.findViewById(R.id.tvHintPromotion);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.isDualPane()) {
            // promotions.get(position) relies on the list view rows matching the promotions order.
            // This holds only if the adapter's removeItem and addItem reorder this same list,
            // because the adapter was built from it by reference.
            PromotionDiscount p = promotions.get(position);
            // The id is narrowed to int for the adapter's selection.
            promotionAdapter.setSelectedId((int) p.getId());
            promotionAdapter.notifyDataSetChanged();
        }
        // The host is asked to show the tapped promotion in both single- and dual-pane mode.
        activity.showPromotion(promotions.get(position));
    }

}
