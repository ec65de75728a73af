/*
 * Shows the retail settings categories as a column of TextView tabs and sends a tap on one of them
 * to the matching detail screen of the hosting SettingActivity. onCreateView binds and wires the
 * tabs, then hides those ruled out by the login user's role, permission codes and hidden-function
 * checks. It then builds the ordered textViews array and picks a first tab with selectVisibleTab.
 * In two-pane layout that pick goes through performClick, so onClick shows the detail pane and
 * keeps selectedButton as the one highlighted tab. In single-pane layout onClick sets the activity
 * title instead.
 */
package app.retail.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevo.restpos.SettingActivity;
import com.dormevo.retail.pos.server.R;

import app.setting.SettingFragment;

import app.pos.AppExitHelper;
import app.util.CsvFileOpener;
import model.PermissionHelper2;

public class CategoryFragment extends SettingFragment {
    private TextView companyButton;
    private TextView deviceButton;
    private TextView fullVersionButton;
    private TextView generalButton;
    private TextView helpButton;
    private TextView othersButton;
    private TextView posDetailButton;
    private TextView productButton;
    private TextView serverButton;
    private TextView serverUpgradeButton;
    private TextView syncButton;
    private TextView supportButton;
    private TextView terminalButton;
    /**
     * Tab currently marked as selected. selectVisibleTab sets it before any click, so onClick's
     * two-pane branch always has a previous tab to deselect.
     */
    private TextView selectedButton;

    // Selects the first visible tab starting at the given index
    private void selectVisibleTab(int index) {
        // Scans forward one tab at a time and returns without selecting anything if every tab from
        // index on is hidden. Example: with posDetail hidden, selectVisibleTab(0) skips index 0
        // and stops at companyButton at index 1.
        while (true) {
            if (index >= this.textViews.length) {
                return;
            }
            TextView textView = this.textViews[index];
            if (textView.getVisibility() == View.VISIBLE) {
                // An existing selection is kept, so only the first call seeds selectedButton. It
                // has to be set before performClick, because onClick deselects it in two-pane
                // mode.
                if (this.selectedButton == null) {
                    this.selectedButton = textView;
                }
                // In two-pane layout the click opens the matching detail at once. In single-pane
                // layout nothing is opened and the list stays on screen.
                if (this.activity.isTwoPane()) {
                    textView.performClick();
                    return;
                }
                return;
            }
            index++;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as SettingActivity for the show and isTwoPane calls; the cast throws
        // ClassCastException if the fragment is attached to another activity type.
        this.activity = (SettingActivity) activity;
    }

    @Override
    public void onClick(View view) {
        // Support, full version and help have their own listeners and never reach this method. A
        // view matching none of the branches still falls through to the title or selection update
        // below.
        super.onClick(view);
        if (view == this.posDetailButton) {
            this.activity.showPosDetail();
        } else if (view == this.companyButton) {
            this.activity.showCompany();
        } else if (view == this.productButton) {
            this.activity.showProduct();
        } else if (view == this.deviceButton) {
            this.activity.showDevice();
        } else if (this.terminalButton == view) {
            this.activity.showTerminal();
        } else if (view == this.generalButton) {
            this.activity.showGeneral();
        } else if (view == this.othersButton) {
            this.activity.showOthers();
        } else if (view == this.syncButton) {
            this.activity.showSync();
        } else if (view == this.serverUpgradeButton) {
            this.activity.showServerUpgrade();
        } else if (this.serverButton == view) {
            this.activity.showServer();
        }
        // In single-pane layout the tapped tab's text becomes the activity title, and the selected
        // state is left unchanged.
        if (!this.activity.isTwoPane()) {
            this.activity.setTitle(((TextView) view).getText());
            return;
        }
        // Moves the selected state from the previous tab to the tapped one, so only one tab is
        // highlighted at a time.
        this.selectedButton.setSelected(false);
        view.setSelected(true);
        this.selectedButton = (TextView) view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_setting_retail_category, viewGroup, false);
        this.posDetailButton = (TextView) view.findViewById(R.id.btnPOSDetail);
        this.companyButton = (TextView) view.findViewById(R.id.btnCompany);
        this.productButton = (TextView) view.findViewById(R.id.btnProduct);
        this.deviceButton = (TextView) view.findViewById(R.id.btnDevice);
        this.terminalButton = (TextView) view.findViewById(R.id.btnTerminal);
        this.generalButton = (TextView) view.findViewById(R.id.btnGeneral);
        this.othersButton = (TextView) view.findViewById(R.id.btnOthers);
        this.syncButton = (TextView) view.findViewById(R.id.btnSync);
        this.serverUpgradeButton = (TextView) view.findViewById(R.id.btnServerUpgrade);
        this.serverButton = (TextView) view.findViewById(R.id.btnServer);
        this.posDetailButton.setOnClickListener(this);
        this.companyButton.setOnClickListener(this);
        this.productButton.setOnClickListener(this);
        this.deviceButton.setOnClickListener(this);
        this.terminalButton.setOnClickListener(this);
        this.generalButton.setOnClickListener(this);
        this.othersButton.setOnClickListener(this);
        this.syncButton.setOnClickListener(this);
        this.serverUpgradeButton.setOnClickListener(this);
        this.serverButton.setOnClickListener(this);
        this.supportButton = (TextView) view.findViewById(R.id.btnSupport);
        // These three tabs open outside screens through AppExitHelper rather than a detail pane,
        // so they stay out of onClick and out of textViews.
        this.supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppExitHelper.openPosSupport(CategoryFragment.this.activity, false);
            }
        });
        this.fullVersionButton = (TextView) view.findViewById(R.id.btnFullVersion);
        this.fullVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppExitHelper.openRetailSite(CategoryFragment.this.activity);
            }
        });
        this.helpButton = (TextView) view.findViewById(R.id.btnHelp);
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppExitHelper.openSupportSite(CategoryFragment.this.activity, false);
            }
        });
        // Full version, server and sync are hidden for every user, and no later line makes them
        // visible again.
        this.fullVersionButton.setVisibility(View.GONE);
        this.serverButton.setVisibility(View.GONE);
        this.syncButton.setVisibility(View.GONE);
        // Any role other than 0 also loses the POS detail, server upgrade, support and help tabs.
        if (this.app.getLoginUser().getRole() != 0) {
            this.posDetailButton.setVisibility(View.GONE);
            this.serverButton.setVisibility(View.GONE);
            this.serverUpgradeButton.setVisibility(View.GONE);
            this.supportButton.setVisibility(View.GONE);
            this.helpButton.setVisibility(View.GONE);
            this.fullVersionButton.setVisibility(View.GONE);
        }
        // Without permission code 1017 at level 1, company and general are hidden. For role 0,
        // company is made visible again below.
        if (!this.app.hasPermission(1017, 1)) {
            this.companyButton.setVisibility(View.GONE);
            this.generalButton.setVisibility(View.GONE);
        }
        if (PermissionHelper2.isFunctionHidden(1018)) {
            this.productButton.setVisibility(View.GONE);
        }
        if (PermissionHelper2.isFunctionHidden(1019)) {
            this.deviceButton.setVisibility(View.GONE);
            this.terminalButton.setVisibility(View.GONE);
        }
        this.syncButton.setVisibility(View.GONE);
        this.serverUpgradeButton.setVisibility(View.GONE);
        // The order of this array is the order selectVisibleTab scans. Support, help, full version
        // and server are left out, so they are never auto-selected.
        this.textViews = new TextView[]{this.posDetailButton, this.companyButton, this.productButton, this.deviceButton, this.terminalButton, this.generalButton, this.othersButton, this.serverUpgradeButton, this.syncButton};
        // Role 0 starts the scan at POS detail and forces company visible, so a tab is always
        // found. Other roles start at company, index 1, since their POS detail tab is already
        // hidden. Example: a non-zero role without permission 1017 skips company and lands on
        // product, unless function 1018 is hidden.
        if (this.app.getLoginUser().getRole() == 0) {
            this.companyButton.setVisibility(View.VISIBLE);
            selectVisibleTab(0);
        } else {
            selectVisibleTab(1);
        }
        return view;
    }
}
