/*
 * Lists inventory category fields and lets the user add, edit or delete them through the presenter
 * held by the host activity. onAttach stores the host, onActivityCreated takes its presenter and
 * asks it to load fields, and the loaded data comes back through setCategories, which refills the
 * shared fields list and redraws either the list or the empty view. The add menu action and row
 * taps both open the same edit dialog; its save and confirmed delete call the presenter, and
 * reloadCategories starts a new load.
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
import com.dormevo.restpos.IaMgrCategoryActivity;
import com.dormevo.retail.pos.server.R;
import app.adapter.FieldAdapter;
import app.dialog.EditDialog;
import app.dialog.InventoryCategoryDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.FieldPresenter;

import java.util.ArrayList;
import java.util.Map;

public class CategoryListFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    private TextView emptyView;

    /**
     * Created once in onActivityCreated and then only cleared and refilled, so the adapter, the
     * click handler and the dialog all read the same list object.
     */
    private ArrayList<Field> fields;
    private FieldAdapter fieldAdapter;
    private ListView listView;
    private IaMgrCategoryActivity categoryActivity;
    private FieldPresenter categoryService;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs categoryActivity, which onAttach sets earlier in the fragment lifecycle.
        categoryService = categoryActivity.getPresenter();
        // Created before loadFields so that setCategories has a list to clear when the result
        // arrives.
        fields = new ArrayList<>();
        categoryService.loadFields();
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the host is any other activity type.
        categoryActivity = (IaMgrCategoryActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework never calls onCreateOptionsMenu, and the add action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_mgr_category, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);

        return rootView;
    }

    private void populateList() {
        // A new adapter is set on every refresh. The click listener is only set when there are
        // rows, so an empty result leaves the list hidden behind the empty view.
        if (fields.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            fieldAdapter = new FieldAdapter(categoryActivity, fields);
            listView.setAdapter(fieldAdapter);
            listView.setOnItemClickListener(this);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_add) {
            // A null field tells the dialog to create a new entry rather than edit one.
            showFieldDialog(null);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps straight into fields because the adapter was built over that same
        // list.
        final Field f = fields.get(position);
        showFieldDialog(f);

    }


    private void showFieldDialog(final Field field) {

        // The whole fields list goes to the dialog along with the edited field, so the dialog can
        // see the existing entries.
        InventoryCategoryDialog dialog = new InventoryCategoryDialog(context, field, fields);
        dialog.setSaveListener(new EditDialog.SaveListener<Field>() {
            @Override
            public void onSave(Field field) {
                categoryService.saveField(field);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                TwoButtonDialog dlg = new TwoButtonDialog(categoryActivity);
                String message = getString(R.string.dlgTitleConfirmDelete);
                // For a field named Drinks this builds "Drinks" in quotes, which String.format
                // puts into the placeholder of the confirm-delete title.
                String name = "\"" + field.getName() + "\"";
                message = String.format(message, name);
                dlg.setTitle(message);
                dlg.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // Deletion happens only after the second, confirming dialog is accepted;
                        // closing it any other way deletes nothing.
                        categoryService.deleteField(field);
                    }
                });
                dlg.show();
            }
        });
        dialog.show();

    }

    /**
     * Takes the list from the "serviceData" key. If the value is not an ArrayList the cast throws,
     * and if it is null addAll throws NullPointerException.
     */
    public void setCategories(Map<String, Object> result) {
        fields.clear();
        fields.addAll((ArrayList<Field>) result.get("serviceData"));
        populateList();
    }

    /**
     * The result map is not read. The call only asks the presenter to load the fields again.
     */
    public void reloadCategories(Map<String, Object> result) {
        categoryService.loadFields();
    }
}
