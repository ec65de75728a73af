/*
 * Shows staff roles and the permissions of one role. The presenter loads the roles into
 * onUserTypesLoaded, which stores them for getUserTypes and puts the role list in the list pane.
 * Choosing a role goes through showPermissionDetail, which opens a fresh permission fragment for
 * that role id. The presenter's replies reach that fragment through showRolePermissions and
 * onPermissionSaved. permissionFragment is the one shared piece of state: each detail call
 * replaces it, and hasUnsavedData reads it.
 */
package com.dormevo.restpos;

import android.os.Bundle;

import app.presenter.RolePermissionPresenter;
import app.setting.RolePermissionFragment;
import app.ui.DualPaneActivity;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Role permissions: the roles (app.setting.RolePermissionFragment) and the permissions of the
 * chosen role (fragment.RolePermissionFragment), which are ticked and saved.
 */
public class MgrRolePermissionActivity extends DualPaneActivity<MgrRolePermissionActivity, RolePermissionPresenter> {

    /**
     * Starts empty so getUserTypes never returns null before the roles arrive.
     */
    private List<UserType> userTypes = new ArrayList<>();
    private com.dormevo.restpos.fragment.RolePermissionFragment permissionFragment;

    @Override
    protected RolePermissionPresenter createPresenter() {
        return new RolePermissionPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrRolePermissionTitle);
        presenter.loadRoles();
    }

    @Override
    protected boolean hasUnsavedData() {
        // Only an attached fragment with edits counts; a fragment never opened, or already
        // removed, lets the screen close without a prompt.
        return permissionFragment != null && permissionFragment.isAdded()
                && !permissionFragment.isUnchanged();
    }

    public List<UserType> getUserTypes() {
        return userTypes;
    }

    /**
     * The roles are in: the list shows them, and on a wide screen the first role's permissions
     * show beside it.
     */
    @SuppressWarnings("unchecked")
    public void onUserTypesLoaded(Map<String, Object> result) {
        // Set before the list fragment is created, so getUserTypes already returns the new roles
        // by the time that fragment exists.
        userTypes = (List<UserType>) result.get("serviceData");
        fragmentManager.beginTransaction().replace(R.id.listFragment, new RolePermissionFragment())
                .commit();
        if (dualPane && !userTypes.isEmpty()) {
            showPermissionDetail(userTypes.get(0).getId());
        }
    }

    public void showPermissionDetail(int roleId) {
        permissionFragment = new com.dormevo.restpos.fragment.RolePermissionFragment();
        Bundle args = new Bundle();
        // The role id travels under the key "bundlePermission"; a new fragment is built for each
        // role rather than the old one being reused.
        args.putInt("bundlePermission", roleId);
        permissionFragment.setArguments(args);
        showDetail(permissionFragment);
    }

    /**
     * The permissions of the chosen role.
     */
    public void showRolePermissions(Map<String, Object> result) {
        permissionFragment.onServiceData(result);
    }

    /**
     * Saved: back to the roles on a narrow screen, else the form shows what was stored.
     */
    public void onPermissionSaved(Map<String, Object> result) {
        if (dualPane) {
            permissionFragment.onServiceData(result);
        } else {
            closeDetail();
        }
    }
}
