package com.dormevo.restpos;

import android.os.Bundle;

import app.adapter.DepartmentAdapter;
import app.dialog.DepartmentDialog;
import app.dialog.EditDialog;
import app.presenter.DepartmentPresenter;

import com.dormevo.pos.bean.Department;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Departments: the list, a dialog to add or rename one, and delete one or all.
 */
public class MgrDepartmentActivity extends MgrListActivity<MgrDepartmentActivity, DepartmentPresenter, Department> {

    @Override
    protected DepartmentPresenter createPresenter() {
        return new DepartmentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.prefDepartmentTitle, R.layout.simple_list, R.id.menu_delete_all);
        presenter.loadAllDepartments();
    }

    @Override
    protected void deleteAll() {
        // DepartmentPresenter.deleteAllDepartments deletes them all.
        presenter.deleteAllDepartments();
    }

    /**
     * A null department adds a new one; an existing one is renamed or deleted.
     */
    @Override
    protected void showItem(final Department department) {
        DepartmentDialog dialog = new DepartmentDialog(this,
                department == null ? null : department.getName());
        dialog.setTitle(R.string.prefDepartmentTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<String>() {
            @Override
            public void onSave(String name) {
                if (department == null) {
                    Department d = new Department();
                    d.setName(name);
                    presenter.saveDepartment(d);
                } else {
                    department.setName(name);
                    presenter.updateDepartment(department);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteDepartment(department);
            }
        });
        dialog.show();
    }

    public void showDepartments(Map<String, Object> result) {
        items = rows(result);
        showRows(new DepartmentAdapter(this, items));
    }

    public void clearDepartments() {
        items = new ArrayList<>();
        showRows(new DepartmentAdapter(this, items));
    }
}
