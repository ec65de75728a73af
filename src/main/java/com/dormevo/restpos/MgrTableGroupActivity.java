package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.TableGroupAdapter;
import app.dialog.EditDialog;
import app.dialog.TableGroupEditDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.TableGroupPresenter;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Table groups (dining areas): add, rename, delete one, or delete all groups with their tables.
 */
public class MgrTableGroupActivity extends BaseActivity<MgrTableGroupActivity, TableGroupPresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<TableGroup> tableGroups = new ArrayList<>();

    @Override
    protected TableGroupPresenter createPresenter() {
        return new TableGroupPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrTableGroupTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadTableGroupDefaults();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        menu.findItem(R.id.menu_delete_all).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showTableGroupDialog(null);
            return true;
        } else if (item.getItemId() == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onClick2() {
                    // TableGroupPresenter.loadTableGroups deletes every group and table.
                    presenter.loadTableGroups();
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showTableGroupDialog(tableGroups.get(position));
    }

    private void showTableGroupDialog(final TableGroup group) {
        TableGroupEditDialog dialog = new TableGroupEditDialog(this, group);
        dialog.setTitle(R.string.mgrTableGroupTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<TableGroup>() {
            @Override
            public void onSave(TableGroup result) {
                if (group == null) {
                    presenter.saveTableGroup(result);
                } else {
                    presenter.updateTableGroup(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteTableGroup(group);
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void onTableGroupResult(Map<String, Object> result) {
        tableGroups = (List<TableGroup>) result.get("serviceData");
        listView.setAdapter(new TableGroupAdapter(this, tableGroups));
        emptyView.setVisibility(tableGroups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * After every group has been deleted: reload what is left.
     */
    public void showTableGroups() {
        presenter.loadTableGroupDefaults();
    }
}
