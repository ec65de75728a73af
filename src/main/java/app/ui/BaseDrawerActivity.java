/*
 * Routes both the back key and the toolbar home item through one exit path that first asks
 * hasUnsavedData. When that is true, it shows a TwoButtonDialog, and only its positive button
 * leaves. Leaving either finishes the activity or pops one back-stack entry, depending on
 * dualPane. fragmentManager is taken in onCreate, so the exit path works only after super.onCreate
 * has run, and dualPane stays false unless a subclass sets it.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.dialog2.TwoButtonDialog;
import app.presenter.WeakHolder;

import com.dormevo.restpos.BaseActivity;
import com.dormevo.retail.pos.server.R;

public abstract class BaseDrawerActivity<V, T extends WeakHolder<V>> extends BaseActivity<V, T> implements View.OnClickListener {

    protected FragmentManager fragmentManager;
    /**
     * DualPaneActivity sets this from the detail frame's visibility after setting its layout.
     */
    protected boolean dualPane;

    public boolean isDualPane() {
        return dualPane;
    }

    /**
     * Asks for confirmation before leaving when there is unsaved data.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedData()) {
            TwoButtonDialog td = new TwoButtonDialog(BaseDrawerActivity.this);
            td.setTitle(R.string.msgExitWithData);
            // Only a positive listener is set, so leaving happens only from onPositiveClick.
            td.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                @Override
                public void onPositiveClick() {
                    finishOrPopFragment();
                }
            });
            td.show();
        } else {
            finishOrPopFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up reuses the back path, so the same unsaved-data prompt applies. Returning true
            // keeps the superclass from handling this item.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     *
     * @return  True if there is any user data in any of the fragments and should warn before exiting.
     */
    protected abstract boolean hasUnsavedData();

    /**
     * If dual pane, or if no fragments on backstack, finish()
     * otherwise, popbackstack
     */
    private void  finishOrPopFragment() {
        // In dual pane the activity finishes even with entries on the back stack. Otherwise each
        // exit pops one entry and finishes only once the stack is empty, so two entries take three
        // exits to leave.
        if (dualPane) {
            finish();
        } else {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    }
}
