package com.dormevo.restpos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.ItemPickerAdapter;
import app.presenter.ItemPickerPresenter;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks menu items for another screen. The caller passes the ids already chosen as a long[]
 * under "bundleItemPicker"; saving hands back the picked items as a parcelable list under the
 * same key.
 */
public class MgrItemPickerActivity extends BaseActivity<MgrItemPickerActivity, ItemPickerPresenter>
        implements AdapterView.OnItemClickListener {

    private Spinner categorySpinner;
    private ListView listView;
    private TextView emptyView;
    private List<Category> categories = new ArrayList<>();
    private List<Item> items = new ArrayList<>();
    private ItemPickerAdapter adapter;

    @Override
    protected ItemPickerPresenter createPresenter() {
        return new ItemPickerPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lbChooseItem);
        setContentView(R.layout.activity_mgr_item_picker);
        categorySpinner = findViewById(R.id.spCategory);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showCategory(categories.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        presenter.loadItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            ArrayList<Item> picked = new ArrayList<>();
            for (Category category : categories) {
                for (Item i : category.getItemList()) {
                    if (i.isPicked()) {
                        picked.add(i);
                    }
                }
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("bundleItemPicker", picked);
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = items.get(position);
        item.setPicked(!item.isPicked());
        adapter.notifyDataSetChanged();
    }

    /**
     * The categories with their items; the items the caller passed in start picked.
     */
    @SuppressWarnings("unchecked")
    public void showItems(List list) {
        categories = (List<Category>) list;
        long[] chosen = getIntent().getLongArrayExtra("bundleItemPicker");
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
            for (Item item : category.getItemList()) {
                if (chosen != null) {
                    for (long id : chosen) {
                        if (item.getId() == id) {
                            item.setPicked(true);
                        }
                    }
                }
            }
        }
        categorySpinner.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, names));
        if (categories.isEmpty()) {
            showCategory(null);
        }
    }

    private void showCategory(Category category) {
        items = category == null ? new ArrayList<Item>() : category.getItemList();
        adapter = new ItemPickerAdapter(this, items);
        listView.setAdapter(adapter);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
