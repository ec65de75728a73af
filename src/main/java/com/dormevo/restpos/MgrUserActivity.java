/*
 * Manages staff accounts in list and form panes. onCreate adds the list fragment and asks for the
 * user types, which showUserTypes stores for every form; the loaded users reach the list fragment
 * through showUsers. showUserEdit opens a new form each time, and onUserResult handles the reply
 * to any add, change or delete. editFragment is the shared state: hasUnsavedData checks it, and a
 * successful save clears it.
 */
package com.dormevo.restpos;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.presenter.UserPresenter;
import app.setting.UserEditFragment;
import app.setting.UserListFragment;
import app.ui.DualPaneActivity;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Staff users: UserListFragment lists them, UserEditFragment adds, changes or deletes one (beside
 * the list on a wide screen, in its place otherwise).
 */
public class MgrUserActivity extends DualPaneActivity<MgrUserActivity, UserPresenter> {

    /**
     * Kept so showUsers can pass the loaded users straight to it.
     */
    private UserListFragment listFragment;
    private UserEditFragment editFragment;
    private List<UserType> userTypes = new ArrayList<>();

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mgrUserTitle);
        listFragment = new UserListFragment();
        fragmentManager.beginTransaction().replace(R.id.listFragment, listFragment).commit();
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
            // Adding opens the same form as editing, only with no user.
            showUserEdit(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean hasUnsavedData() {
        // Only an attached form with edits triggers the unsaved prompt; after a successful save
        // editFragment is null, so this returns false.
        return editFragment != null && editFragment.isAdded() && editFragment.hasChanges();
    }

    /**
     * A null user opens a blank form for a new one.
     */
    public void showUserEdit(User user) {
        editFragment = new UserEditFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundleUser", user);
        editFragment.setArguments(args);
        showDetail(editFragment);
    }

    public String getCurrencySymbol() {
        return appConfig.getCurrencySign();
    }

    /**
     * A copy for each form, which adds and removes the administrator entry itself.
     */
    public List<UserType> getUserTypes() {
        return new ArrayList<>(userTypes);
    }

    @SuppressWarnings("unchecked")
    public void showUserTypes(Map<String, Object> result) {
        // Replaces the list wholesale; forms opened afterwards receive copies of it through
        // getUserTypes.
        userTypes = (List<UserType>) result.get("serviceData");
    }

    public void showUsers(Map<String, Object> result) {
        listFragment.onUsersLoaded(result);
    }

    /**
     * The reply to adding, changing or deleting a user: on success the form closes and the list
     * reloads, else the form shows what went wrong.
     */
    public void onUserResult(Map<String, Object> result) {
        // "1" in serviceStatus is the success case; any other value, including a missing status,
        // takes the error branch.
        if ("1".equals(result.get("serviceStatus"))) {
            closeDetail();
            // Cleared so that hasUnsavedData stops reporting the closed form.
            editFragment = null;
            if (dualPane) {
                // On a narrow screen the list comes back from the back stack and loads itself.
                presenter.loadUsers();
            }
        } else if (editFragment != null) {
            editFragment.showServiceError(result);
        }
    }
}
