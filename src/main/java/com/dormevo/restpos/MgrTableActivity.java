/*
 * Manages dining tables grouped by area. The presenter's loadTables reply arrives in
 * showTableGroups, which rebuilds the group list and calls selectGroup. selectGroup sets
 * selectedGroupId, makes the chosen group's table list the rows in items and builds a drag-sort
 * adapter on it. selectedGroupId is the shared state that new tables, CSV imports and the next
 * reload all use. refreshTables and onImportFinished reload the whole set, which restores the same
 * group.
 */
package com.dormevo.restpos;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import app.adapter.DragSortAdapter;
import app.adapter.GenericListAdapter;
import app.adapter.TableGroupAdapter2;
import app.dialog.EditDialog;
import app.dialog.TableEditDialog;
import app.presenter.TableManagerTask;

import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables by group: the groups on one side, the tables of the chosen group on the other. Tables
 * are added, changed, moved to another group, deleted, sorted by dragging and imported from CSV
 * (name, sequence) into the chosen group.
 */
public class MgrTableActivity extends MgrListActivity<MgrTableActivity, TableManagerTask, Table> {

    private ListView groupList;
    private List<TableGroup> tableGroups = new ArrayList<>();
    /**
     * Zero until the groups load, and again whenever there are none.
     */
    private int selectedGroupId;
    private TableGroupAdapter2 groupAdapter;
    private DragSortAdapter<Table> tableAdapter;

    @Override
    protected TableManagerTask createPresenter() {
        return new TableManagerTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrTableTitle, R.layout.activity_mgr_table, R.id.menu_import);
        groupList = findViewById(R.id.groupListView);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes tableGroups directly, since the group adapter is built on that
                // same list.
                selectGroup(tableGroups.get(position));
            }
        });
        ((DragSortListView) listView).setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row where it started sends nothing to the presenter.
                if (from != to) {
                    Table table = (Table) tableAdapter.getItem(from);
                    // Removing first and then inserting at to places the row at the drop position;
                    // reset then renumbers all rows and sends the new order.
                    tableAdapter.removeItem(from);
                    tableAdapter.addItem(table, to);
                    tableAdapter.reset();
                }
            }
        });
        presenter.loadTables();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a group a new or imported table would have no group to join, so these two
        // actions stop here with a message.
        if ((item.getItemId() == R.id.menu_add || item.getItemId() == R.id.menu_import)
                && tableGroups.isEmpty()) {
            Toast.makeText(this, R.string.mgrMsgNoTableGroup, Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void importCsv(Uri uri) {
        // Imported rows go into whichever group is shown at the moment of import.
        presenter.importTables(uri, selectedGroupId);
    }

    /**
     * A null table opens a new one in the chosen group.
     */
    @Override
    protected void showItem(Table item) {
        final Table table = item == null ? new Table() : item;
        if (item == null) {
            // New tables go into the chosen group; an existing table keeps its own group, which
            // the dialog may change.
            table.setTableGroupId(selectedGroupId);
        }
        TableEditDialog dialog = new TableEditDialog(this, table, tableGroups);
        dialog.setTitle(R.string.mgrTableTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<Table>() {
            @Override
            public void onSave(Table result) {
                // An id of 0 marks a table that has not been stored yet.
                if (result.getId() == 0) {
                    presenter.addTable(result);
                } else {
                    presenter.updateTable(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteTable(table);
            }
        });
        dialog.show();
    }

    /**
     * Groups with their tables; the chosen group stays chosen, else the first one is.
     */
    @SuppressWarnings("unchecked")
    public void showTableGroups(Map<String, Object> result) {
        tableGroups = (List<TableGroup>) result.get("serviceData");
        // Defaults to the first group, then the loop picks the one whose id matches
        // selectedGroupId, so a reload keeps the same group. An empty list leaves null.
        TableGroup selected = tableGroups.isEmpty() ? null : tableGroups.get(0);
        for (TableGroup group : tableGroups) {
            if (group.getTableGroupId() == selectedGroupId) {
                selected = group;
            }
        }
        // The adapter is rebuilt on each load, so its selected group is set again in selectGroup.
        groupAdapter = new TableGroupAdapter2(this, tableGroups, 0);
        groupList.setAdapter(groupAdapter);
        selectGroup(selected);
    }

    private void selectGroup(TableGroup group) {
        selectedGroupId = group == null ? 0 : group.getTableGroupId();
        groupAdapter.setSelectedGroupId(selectedGroupId);
        groupAdapter.notifyDataSetChanged();
        // items is the group's own table list, not a copy; a group with no list gets an empty one
        // instead.
        items = group == null || group.getTableList() == null
                ? new ArrayList<Table>() : group.getTableList();
        tableAdapter = new DragSortAdapter<Table>(this, items) {
            @Override
            protected void fillView(Table table, View view) {
                GenericListAdapter.ViewHolder holder = (GenericListAdapter.ViewHolder) view.getTag();
                holder.titleView.setText(table.getName());
            }

            @Override
            public void reset() {
                // The same countdown as the other sorted lists: the top row gets the largest
                // sequence.
                Map<String, Integer> sequences = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    // Sequences count down from the row count: with three tables the top row gets
                    // 3, then 2, then 1. The map keys are the table ids as strings, and the tables
                    // get the same numbers, so the rows match what was sent.
                    sequences.put("" + items.get(i).getId(), items.size() - i);
                    items.get(i).setSequence(items.size() - i);
                }
                presenter.sortTables(sequences);
            }
        };
        showRows(tableAdapter);
    }

    public void refreshTables() {
        presenter.loadTables();
    }

    public void onImportFinished() {
        Toast.makeText(this, R.string.msgImportSuccess, Toast.LENGTH_LONG).show();
        presenter.loadTables();
    }
}
