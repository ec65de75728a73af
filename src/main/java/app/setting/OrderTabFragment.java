/*
 * Hosts a pager with an ordering page and an ordered page, driven by the current order and the
 * ordered mode of the PosActivity host. onActivityCreated creates or reuses the two child
 * fragments, binds them to the pager and opens the page matching the host's mode; onAttachFragment
 * captures children as they attach. The public methods relay service results and selections to one
 * of the two children, while showOrdered and showOrdering change the host's mode and the visible
 * page together. onCreateView must have run first, since onActivityCreated uses pager and
 * tabLayout.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.Table;
import com.dormevo.restpos.PosActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

public class OrderTabFragment extends BaseAppFragment implements FragmentAttachListener {
    private PosActivity host;
    private ViewPager pager;
    private TabLayout tabLayout;
    private OrderingFragment ordering;
    private OrderedFragment ordered;
    /**
     * Page count the adapter reports; it drops to 1 for order types 1 and 8, leaving only the
     * ordering page.
     */
    private int pageCount = 2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (PosActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Order order = host.getCurrentOrder();
        // these order types only show the ordering page, without tabs
        if (order.getOrderType() == 1 || order.getOrderType() == 8) {
            tabLayout.setVisibility(View.GONE);
            pageCount = 1;
        }
        // A child captured in onAttachFragment is reused; a new instance is made only when none
        // exists yet.
        if (ordering == null) {
            ordering = new OrderingFragment();
        }
        // The attach listener is set on both new and reused children.
        ordering.setAttachListener(this);
        if (ordered == null) {
            ordered = new OrderedFragment();
        }
        ordered.setAttachListener(this);
        // Uses the child fragment manager so the pages are nested inside this fragment.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 is the ordering page; any other position counts as ordered.
                OrderTabFragment.this.onPageSelected(position == 0);
            }
        });
        // The starting page follows the host's mode: 1 for ordered, 0 for ordering.
        if (host.isOrderedMode()) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Replaces any earlier reference of the same type so later relays reach the instance that
        // just attached.
        if (childFragment instanceof OrderingFragment) {
            ordering = (OrderingFragment) childFragment;
            return;
        }
        if (childFragment instanceof OrderedFragment) {
            ordered = (OrderedFragment) childFragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_op_order_tab, container, false);
        pager = rootView.findViewById(R.id.pager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        // The tabs take their titles from the adapter's getPageTitle once onActivityCreated sets
        // the adapter.
        tabLayout.setupWithViewPager(pager);
        return rootView;
    }

    /**
     * Calls either the ordering page's refresh or the ordered page's refreshIfAttached, never
     * both.
     */
    private void onPageSelected(boolean showingOrdering) {
        if (showingOrdering) {
            ordering.refresh();
            return;
        }
        ordered.refreshIfAttached();
    }

    /**
     * Each relay below dereferences a child, so it throws NullPointerException if called before
     * onActivityCreated or onAttachFragment has set that child.
     */
    public void setOrderingData(Map<String, Object> result) {
        ordering.handleServiceResult(result);
    }

    public void setOrderedData(Map<String, Object> result) {
        ordered.refreshFromServiceData(result);
    }

    public void setTable(Table table) {
        ordering.setTable(table);
    }

    public void setCustomer(Customer customer, long selectedCoupon, String couponNo) {
        ordering.setCustomer(customer, selectedCoupon, couponNo);
    }

    public void setOrder(Order order) {
        ordered.settleOrder(order);
    }

    public void setOrderedItems(Order order, List<OrderItem> items) {
        ordered.changeOrder(order, items);
    }

    public void setOrderedExtras(Map<String, Object> result) {
        ordered.refreshWithServiceData(result);
    }

    public void refreshOrderItems(Order order, List<OrderItem> items) {
        ordered.completeChange(order, items);
    }

    public void updateOrderItem(Map<String, Object> result, OrderItem updatedItem) {
        ordered.applyServiceItem(result, updatedItem);
    }

    public void addOrderItem(Map<String, Object> result, OrderItem addedItem) {
        ordered.showOrderSelector(result, addedItem);
    }

    public void refreshOrdered() {
        ordered.refreshIfAttached();
    }

    /**
     * Chooses the page by the host's mode, not by the pager's current item.
     */
    public void refreshCurrentPage() {
        if (host.isOrderedMode()) {
            ordered.refreshIfAttached();
            return;
        }
        ordering.refresh();
    }

    public void clearOrdering() {
        ordering.saveOrder();
    }

    public void showOrdered() {
        // Host mode, visible page and ordered page are updated together; if the page actually
        // changes, onPageSelected also refreshes the ordered page.
        host.setOrderedMode(true);
        pager.setCurrentItem(1);
        ordered.releaseOrder();
    }

    public void showOrdering() {
        host.setOrderedMode(false);
        pager.setCurrentItem(0);
        ordering.refreshAll();
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the held children; FragmentPagerAdapter calls this only when it has no fragment
         * stored for that position yet.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ordering;
            }
            return ordered;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return OrderTabFragment.this.getString(R.string.titleOrdering);
            }
            return OrderTabFragment.this.getString(R.string.titleOrdered);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
