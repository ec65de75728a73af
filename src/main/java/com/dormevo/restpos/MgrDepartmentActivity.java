package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.DepartmentAdapter;
import app.dialog.DepartmentDialog;
import app.dialog.EditDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.DepartmentPresenter;

import com.dormevo.pos.bean.Department;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Departments: the list, a dialog to add or rename one, and delete one or all.
 */
public class MgrDepartmentActivity extends BaseActivity<MgrDepartmentActivity, DepartmentPresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<Department> departments = new ArrayList<>();

    @Override
    protected DepartmentPresenter createPresenter() {
        return new DepartmentPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prefDepartmentTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadAllDepartments();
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
            showDepartmentDialog(null);
            return true;
        } else if (item.getItemId() == R.id.menu_delete_all) {
            TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setTitle(R.string.msgconfirmDeleteAll);
            dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onClick2() {
                    // DepartmentPresenter.loadDepartments deletes them all.
                    presenter.loadDepartments();
                }
            });
            dialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDepartmentDialog(departments.get(position));
    }

    /**
     * A null department adds a new one; an existing one is renamed or deleted.
     */
    private void showDepartmentDialog(final Department department) {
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
                    presenter.updateDepartmentSort(department);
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

    @SuppressWarnings("unchecked")
    public void showDepartments(Map<String, Object> result) {
        departments = (List<Department>) result.get("serviceData");
        refreshList();
    }

    public void clearDepartments() {
        departments = new ArrayList<>();
        refreshList();
    }

    private void refreshList() {
        listView.setAdapter(new DepartmentAdapter(this, departments));
        emptyView.setVisibility(departments.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
