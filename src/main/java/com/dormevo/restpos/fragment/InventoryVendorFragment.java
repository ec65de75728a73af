/*
 * Shows inventory vendors in a RecyclerView and lets the user add, edit or delete them through
 * dialogs, with the actual loading, saving and deleting handed to the presenter taken from the
 * host activity. Loading starts in onActivityCreated, and the results come back in through
 * onVendorsLoaded, which refills the shared vendor list and rebuilds the adapter. The same list
 * instance is passed to every dialog and adapter, so they all see the latest load.
 * onActivityCreated must run before onVendorsLoaded is called, because it creates that list.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.VendorAdapter;
import app.dialog.EditDialog;
import app.dialog.InventoryVendorDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.VendorPresenter;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.restpos.IaMgrVendorActivity;
import com.dormevo.retail.pos.server.R;
import model.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InventoryVendorFragment extends BaseAppFragment {

  private RecyclerView recyclerView;
  private TextView emptyView;

  /**
   * Host activity, set in onAttach; it supplies the presenter.
   */
  private IaMgrVendorActivity activity;
  private VendorPresenter inventoryService;

  /**
   * One instance, created in onActivityCreated and refilled in place, so the references held by
   * dialogs and the adapter stay current.
   */
  private List<InventoryVendor> vendors;
  private VendorAdapter adapter;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException if the fragment is attached to any other activity type.
    this.activity = (IaMgrVendorActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycle_empty, container, false);
    recyclerView = view.findViewById(R.id.recyclerView);
    RecyclerViewHelper.setup(recyclerView, activity);
    emptyView = view.findViewById(R.id.emptyView);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created before loadVendors so that a result arriving through onVendorsLoaded finds a
    // non-null list.
    vendors = new ArrayList<>();
    inventoryService = activity.getPresenter();
    inventoryService.loadVendors();
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.inventory_vendor, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_add:
        // A null vendor opens the dialog for a new entry.
        showVendorDialog(null);
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showVendorDialog(final InventoryVendor vendor) {

    // The dialog is given the live vendor list along with the vendor being edited.
    final var dialog = new InventoryVendorDialog(context, vendor, vendors);
    dialog.setSaveListener(new EditDialog.SaveListener() {
      @Override
      public void onSave(Object object) {

        inventoryService.saveVendor((InventoryVendor) object);

      }
    });
    dialog.setDeleteListener(new EditDialog.DeleteListener() {
      @Override
      public void onDelete() {
        // Deleting needs a second confirmation; the presenter is called only from the positive
        // button.
        final var dialog = new TwoButtonDialog(activity);
        dialog.setTitle(String.format(getString(R.string.dlgTitleConfirmDelete),
            "\"" + vendor.getCompanyName() + "\""));
        dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
          @Override
          public void onPositiveClick() {
            inventoryService.deleteVendor(vendor);
          }
        });
        dialog.show();
      }
    });
    dialog.show();
  }

  public void onVendorsLoaded(Map<String, Object> result) {
    vendors.clear();
    // The result map must hold a list of InventoryVendor under "serviceData"; the raw cast is not
    // checked here.
    vendors.addAll((List) result.get("serviceData"));
    refreshList();
  }

  private void refreshList() {
    if (vendors.size() > 0) {
      emptyView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);

      // A fresh adapter, click listener and scroll listener are created on every refresh,
      // replacing the previous ones.
      adapter = new VendorAdapter(vendors, activity);
      adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
        public void onItemClick(View view, int position) {
          // position indexes the same vendors list the adapter displays, so the tapped row and the
          // vendor match.
          showVendorDialog(vendors.get(position));
        }
      });

      recyclerView.setAdapter(adapter);

      recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
          // Every scroll re-aligns the tag rows of the rows bound so far.
          adapter.refreshLayouts();
        }

      });
    } else {
      // With no vendors, only the empty view is visible.
      emptyView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    }
  }

}
