package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.UserTypeAdapter2;
import app.dialog.EditDialog;
import app.dialog.UserTypeDialog;
import app.presenter.UserTypePresenter;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Staff types (roles): add, rename or delete one. A new type gets a row for every function, with
 * no permission set; the role permission screen grants them.
 */
public class MgrUserTypeActivity extends BaseActivity<MgrUserTypeActivity, UserTypePresenter>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView emptyView;
    private List<UserType> userTypes = new ArrayList<>();

    @Override
    protected UserTypePresenter createPresenter() {
        return new UserTypePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrUserTypeTitle);
        setContentView(R.layout.simple_list);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        listView.setOnItemClickListener(this);
        presenter.loadUserTypes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_mgr_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            showUserTypeDialog(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showUserTypeDialog(userTypes.get(position));
    }

    private void showUserTypeDialog(final UserType userType) {
        UserTypeDialog dialog = new UserTypeDialog(this, userType);
        dialog.setTitle(R.string.mgrUserTypeTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<UserType>() {
            @Override
            public void onSave(UserType result) {
                if (userType == null) {
                    presenter.saveUserTypePermissions(result,
                            resources.getIntArray(R.array.permissionFunctionIdRetailValue));
                } else {
                    // UserTypePresenter.copyUserType writes the renamed type.
                    presenter.copyUserType(result);
                }
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                presenter.deleteUserType(userType);
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    public void showUserTypes(Map<String, Object> result) {
        userTypes = (List<UserType>) result.get("serviceData");
        listView.setAdapter(new UserTypeAdapter2(this, userTypes));
        emptyView.setVisibility(userTypes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
