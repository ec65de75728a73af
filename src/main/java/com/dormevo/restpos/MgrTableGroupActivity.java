/*
 * Manages table groups as a plain list. loadTableGroups answers in onTableGroupResult, which keeps
 * the rows in items and builds a new adapter. Taps open showItem, whose dialog sends a save,
 * update or delete to the presenter. The delete-all menu entry reaches deleteAll, and its reply,
 * onTableGroupsDeleted, loads the list again.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.adapter.TableGroupAdapter;
import app.dialog.EditDialog;
import app.dialog.TableGroupEditDialog;
import app.presenter.TableGroupPresenter;

import com.dormevo.pos.bean.TableGroup;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Table groups (dining areas): add, rename, delete one, or delete all groups with their tables.
 */
public class MgrTableGroupActivity extends MgrListActivity<MgrTableGroupActivity, TableGroupPresenter, TableGroup> {

    @Override
    protected TableGroupPresenter createPresenter() {
        return new TableGroupPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrTableGroupTitle, R.layout.simple_list, R.id.menu_delete_all);
        presenter.loadTableGroups();
    }

    @Override
    protected void deleteAll() {
        presenter.deleteAllTableGroups();
    }

    @Override
    protected void showItem(final TableGroup group) {
        // A null group gives the dialog an empty form for a new group.
        TableGroupEditDialog dialog = new TableGroupEditDialog(this, group);
        dialog.setTitle(R.string.mgrTableGroupTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<TableGroup>() {
            @Override
            public void onSave(TableGroup result) {
                // Save or update is chosen by whether the dialog opened with a group, not by the
                // result's id.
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

    public void onTableGroupResult(Map<String, Object> result) {
        items = rows(result);
        // A new adapter for each reply replaces the old rows entirely.
        showRows(new TableGroupAdapter(this, items));
    }

    /**
     * After every group has been deleted: reload what is left.
     */
    public void onTableGroupsDeleted() {
        presenter.loadTableGroups();
    }
}
