/*
 * Manages staff types as a plain list. loadUserTypes answers in showUserTypes, which keeps the
 * rows and builds the adapter. showItem opens a dialog whose save either creates a type through
 * saveUserTypePermissions or renames one through updateUserType. The dialog's delete removes the
 * chosen type.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.adapter.UserTypeAdapter2;
import app.dialog.EditDialog;
import app.dialog.UserTypeDialog;
import app.presenter.UserTypePresenter;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.Map;

/**
 * Staff types (roles): add, rename or delete one. A new type gets a row for every function, with
 * no permission set; the role permission screen grants them.
 */
public class MgrUserTypeActivity extends MgrListActivity<MgrUserTypeActivity, UserTypePresenter, UserType> {

    @Override
    protected UserTypePresenter createPresenter() {
        return new UserTypePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupList(R.string.mgrUserTypeTitle, R.layout.simple_list);
        presenter.loadUserTypes();
    }

    @Override
    protected void showItem(final UserType userType) {
        // A null type gives an empty dialog for a new one.
        UserTypeDialog dialog = new UserTypeDialog(this, userType);
        dialog.setTitle(R.string.mgrUserTypeTitle);
        dialog.setSaveListener(new EditDialog.SaveListener<UserType>() {
            @Override
            public void onSave(UserType result) {
                if (userType == null) {
                    // The function ids come from the permissionFunctionIdRetailValue resource
                    // array; each id there gets its own row for the new type.
                    presenter.saveUserTypePermissions(result,
                            resources.getIntArray(R.array.permissionFunctionIdRetailValue));
                } else {
                    // UserTypePresenter.updateUserType writes the renamed type.
                    presenter.updateUserType(result);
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

    public void showUserTypes(Map<String, Object> result) {
        // The rows are kept in items before the adapter is built, so a tap resolves to the same
        // type that is shown.
        items = rows(result);
        showRows(new UserTypeAdapter2(this, items));
    }
}
