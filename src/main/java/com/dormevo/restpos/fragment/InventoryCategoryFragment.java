/*
 * Shows the inventory categories in a list and lets the user add, rename or delete one through a
 * name dialog. onActivityCreated creates the categories list and asks the presenter to load it.
 * onDataLoaded refills that same list; the adapter is created on the first load and only notified
 * afterwards. Each save or delete goes to presenter.executeAction with an action code, and
 * onReload simply loads the categories again.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.InventoryCategoryActivity;
import com.dormevo.restpos.dialog.BaseDialog;
import com.dormevo.restpos.dialog.NameEditDialog;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Map;

public class InventoryCategoryFragment extends BaseFragment
        implements AdapterView.OnItemClickListener {

    private InventoryCategoryActivity activity;
    private ListView listView;
    private ArrayList<Field> categories;
    private com.dormevo.restpos.adapter.InventoryCategoryAdapter adapter;
    private TextView tipView;

    private com.dormevo.restpos.presenter.InventoryCategoryPresenter presenter;

    /**
     * The adapter is built once on the categories list itself, so later loads only need a notify.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new com.dormevo.restpos.adapter.InventoryCategoryAdapter(activity,
                    categories);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The dialog's save writes the typed name into the Field, then picks the code from its id: id
     * 0 sends 1, any other id sends 2. Delete, with code 3, is offered only for a Field whose id
     * is not 0.
     */
    private void editCategory(final Field category) {
        NameEditDialog dialog = new NameEditDialog(
                activity, category.getName());
        dialog.setTitle(R.string.inventoryCategoryTitle);
        dialog.setOnSaveListener(new BaseDialog.OnSaveListener<String>() {

            @Override
            public void onSave(String input) {
                category.setName(input);
                if (category.getId() == 0) {
                    presenter.executeAction(1,
                            category);
                } else {
                    presenter.executeAction(2,
                            category);
                }

            }

        });
        if (category.getId() != 0) {
            dialog.showDeleteButton();
            dialog.setOnDeleteListener(new BaseDialog.OnDeleteListener() {

                @Override
                public void onDelete() {
                    presenter.executeAction(3,
                            category);
                }

            });
        }
        dialog.show();
    }

    /**
     * The payload is ignored; any reload fetches the full list again.
     */
    public void onReload(Map<String, Object> serviceData) {
        presenter.loadCategories();
    }

    public void onDataLoaded(Map<String, Object> serviceData) {
        // Cleared and refilled in place so the adapter from the first load keeps the same list;
        // serviceData must hold a non-null list or addAll throws.
        categories.clear();
        categories.addAll((ArrayList<Field>) serviceData.get("serviceData"));
        if (categories.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        refreshList();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.inventoryCategoryTitle);
        presenter = activity.getPresenter();
        // Created before the first load so onDataLoaded has a list to fill.
        categories = new ArrayList<Field>();
        presenter.loadCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match categories because the adapter was built on that list.
        Field category = categories.get(position);
        editCategory(category);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (InventoryCategoryActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_category, container,
                false);
        listView = (ListView) view.findViewById(R.id.lvCateOrLoc);
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // A fresh Field goes to the same dialog as a tapped row; its id picks the action code
            // on save.
            editCategory(new Field());
        }
        return super.onOptionsItemSelected(item);
    }

}
