/*
 * Builds the licensing screen: a table of functions against three purchase tiers, a status line,
 * and buttons to buy, register, or re-check activation. onAttach keeps the SettingActivity, and
 * onCreate uses it to read the license and load the tier arrays. onCreateView then reads those
 * fields to fill the adapter, the status text and the tier highlight. All three buttons send their
 * clicks to this fragment's onClick. When an activation check succeeds, the app is reset and the
 * login screen opens.
 */
package app.setting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.RegistrationDialog;
import app.pos.AppExitHelper;
import app.util.ConnectionChecker;
import app.util.DateUtils;
import license.ActivationLicenseChecker;
import license.LicenseChecker;
import model.ActivityLauncher;
import app.task.AsyncTaskRunner;

import com.dormevo.restpos.POSApp;
import com.dormevo.restpos.SettingActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

public class ServerUpgradeFragment extends BaseAppFragment {


    private Button upgradeButton;
    private Button registerButton;
    private Button buyButton;
    private TextView versionInfoText;
    private SettingActivity settingActivity;
    private ListView functionList;

    private String[] functionNames;
    /**
     * These arrays run parallel to functionNames: entry i says whether function i is part of that
     * tier, with 1 meaning included and any other value meaning not.
     */
    private int[] basicVersions;
    private int[] advancedVersions;
    private int[] premiumVersions;

    private LinearLayout basicLayout;
    private LinearLayout advancedLayout;
    private LinearLayout premiumLayout;

    /**
     * Purchase tier from the license. Values 0, 1 and 2 select the basic, advanced and premium
     * highlight branches in onCreateView, and any other value highlights no tier.
     */
    private int versionLevel;
    private ConnectionChecker license;

    private void showActivationDialog() {
        new RegistrationDialog(settingActivity, false).show();
    }

    /**
     * The license and the arrays are loaded here, before the adapter and the version text in
     * onCreateView read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        license = new ConnectionChecker(settingActivity);
        versionLevel = license.getPurchaseType();

        functionNames = resources.getStringArray(R.array.retailFunctionVersionNames);
        basicVersions = resources.getIntArray(R.array.retailFunctionBasicVersion);
        advancedVersions = resources.getIntArray(R.array.retailFunctionAdvancedVersion);
        premiumVersions = resources.getIntArray(R.array.retailFunctionPremiumVersion);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so this reference is already set when onCreate builds the
        // ConnectionChecker from it.
        settingActivity = (SettingActivity) activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button is compared by reference against the fields set in onCreateView, so only
        // these three views trigger an action here.
        if (v == buyButton) {
            AppExitHelper.openRetailSite(settingActivity);
        } else if (v == registerButton) {
            // Register button
            showActivationDialog();
        } else if (v == upgradeButton) {
            // Upgrade re-runs the activation check. The checker is run by AsyncTaskRunner on
            // AsyncTask's shared thread pool, off the UI thread, and the listener registered below
            // handles the valid outcome.
            LicenseChecker licenseChecker = new ActivationLicenseChecker(settingActivity);
            licenseChecker.setValidListener(new LicenseChecker.ValidListener() {
                @Override
                public void onValid() {
                    // Resets the application object first and then opens the login screen, so the
                    // user signs in again after a valid check.
                    POSApp.getInstance().reset();
                    ActivityLauncher.openLogin(settingActivity);
                }
            });
            AsyncTaskRunner upgradeCheckTask = new AsyncTaskRunner(licenseChecker, settingActivity);
            upgradeCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_server_upgrade, container, false);

        functionList = view.findViewById(R.id.listView);
        FunctionAdapter adapter = new FunctionAdapter();
        functionList.setAdapter(adapter);

        buyButton = view.findViewById(R.id.btnBuy);
        registerButton =view.findViewById(R.id.btnRegister);
        upgradeButton =view.findViewById(R.id.btnUpgrade);


        buyButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);


        basicLayout = view.findViewById(R.id.linearBasic);
        advancedLayout = view.findViewById(R.id.linearAdvanced);
        premiumLayout = view.findViewById(R.id.linearPremium);

        versionInfoText = view.findViewById(R.id.tvVersionInfo);

        // Computed for every license but shown only for unregistered ones: the install date from
        // the license plus 30 days via DateUtils.addDays.
        String expiryDate = DateUtils.addDays(license.getInstalledDate(), 30);
        boolean isRegistered = license.isActivated();
        // An unregistered install hides the upgrade button and shows two lines, the expiry date
        // and then the trial version label, joined by a newline. A registered one shows only the
        // purchased label.
        if (!isRegistered) {
            // Handle trial version
            upgradeButton.setVisibility(View.GONE);
            String expiryDateText = getString(R.string.lbExpiryDate) + ": " + expiryDate;
            String versionText = getString(R.string.lbVersion) + ": " + getString(R.string.lbTrialVersion);
            versionInfoText.setText(expiryDateText + "\n" + versionText);
        } else {
            // Handle purchased version
            versionInfoText.setText(getString(R.string.lbPurchased));
        }

        // Highlight basic, advanced, or premium pricing based on version
        if (versionLevel == 0) {
            // Orange marks the tier that the license reports. The other two tier layouts are not
            // touched, so they keep the background the layout file gives them.
            basicLayout.setBackgroundColor(resources.getColor(R.color.orange));
        } else if (versionLevel == 1) {
            advancedLayout.setBackgroundColor(resources.getColor(R.color.orange));
        } else if (versionLevel == 2) {
            // Handle version upgrade
            upgradeButton.setVisibility(View.GONE);
            premiumLayout.setBackgroundColor(resources.getColor(R.color.orange));
        }
        upgradeButton.setVisibility(View.VISIBLE);

        return view;
    }

    class FunctionAdapter extends BaseAdapter {

        class FunctionViewHolder {
            TextView functionName;
            CheckedTextView basicCheck;
            CheckedTextView advancedCheck;
            CheckedTextView premiumCheck;
        }

        @Override
        public int getCount() {
            // The row count comes from functionNames alone, so each tier array needs at least as
            // many entries, or getView throws ArrayIndexOutOfBoundsException.
            return functionNames.length;
        }

        @Override
        public Object getItem(int position) {
            return functionNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FunctionViewHolder holder;
            // A new row is inflated only when there is no recycled view. A recycled view already
            // holds its FunctionViewHolder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(settingActivity).inflate(R.layout.adapter_setting_upgrade, parent, false);
                holder = new FunctionViewHolder();
                holder.functionName = convertView.findViewById(R.id.tvFunction);
                holder.basicCheck = convertView.findViewById(R.id.ctvBasic);
                holder.advancedCheck = convertView.findViewById(R.id.ctvAdvanced);
                holder.premiumCheck = convertView.findViewById(R.id.ctvPremium);
                convertView.setTag(holder);
            } else {
                holder = (FunctionViewHolder) convertView.getTag();
            }

            holder.functionName.setText(functionNames[position]);

            // Handle basic version features
            if (basicVersions[position] == 1) {
                // Visibility is set in both branches of each tier check because a recycled row may
                // still show the check marks of the function it last displayed.
                holder.basicCheck.setVisibility(View.VISIBLE);
            } else {
                holder.basicCheck.setVisibility(View.GONE);
            }

            // Handle advanced version features
            if (advancedVersions[position] == 1) {
                holder.advancedCheck.setVisibility(View.VISIBLE);
            } else {
                holder.advancedCheck.setVisibility(View.GONE);
            }

            // Handle premium version features
            if (premiumVersions[position] == 1) {
                holder.premiumCheck.setVisibility(View.VISIBLE);
            } else {
                holder.premiumCheck.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
