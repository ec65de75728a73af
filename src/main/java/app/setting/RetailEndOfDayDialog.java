/*
 * Retail end-of-day checklist dialog in which the clock, trial, cash close-out and report steps
 * are cleared before the business day is closed. Each step's state lives only in its views: a
 * VISIBLE pass image means the step is done, and its buttons are then disabled. onClick either
 * marks a step or hands work to the OrderServicePresenter taken from the host activity, and
 * updateButtons then recomputes whether report and close-day are enabled. Closing asks for
 * confirmation and calls closeOperationTime; onDayClosed then shows the close time and returns to
 * login.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dormevo.pos.bean.OperationTime;
import com.dormevo.restpos.OpCashInOutActivity;
import com.dormevo.restpos.OpOrderTakeRetailActivity;
import com.dormevo.retail.pos.server.R;
import app.util.ThrottledClickListener;
import app.dialog2.TwoButtonDialog;
import app.presenter.OrderServicePresenter;
import app.util.ConnectionChecker;
import app.core.DateFormatter;
import model.ActivityLauncher;

public class RetailEndOfDayDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView refreshImage;
    private Button closeDayButton;

    private Button ignoreClockButton;
    private Button actionClockButton;
    private ImageView passClockImage;
    private ImageView failClockImage;

    private Button actionTrialButton;
    private LinearLayout trialLayout;
    private ImageView passTrialImage;
    private ImageView failTrialImage;

    private Button actionReportButton;
    private ImageView passReportImage;
    private ImageView failReportImage;

    private Button ignoreCashCloseOutButton;
    private Button actionCashCloseOutButton;
    private ImageView passCashCloseOutImage;
    private ImageView failCashCloseOutImage;

    /**
     * Created in onActivityCreated and only used to read the license key.
     */
    private ConnectionChecker printerHelper;
    /**
     * Taken from the host activity in onActivityCreated, which runs before onResume uses it.
     */
    private OrderServicePresenter presenter;
    private OpOrderTakeRetailActivity activity;

    /**
     * Marks the trial step done; this also happens automatically when a license key is present.
     */
    private void showTrialPassed() {
        passTrialImage.setVisibility(View.VISIBLE);
        failTrialImage.setVisibility(View.GONE);
        actionTrialButton.setEnabled(false);
    }

    private void showCashCloseOutPassed() {
        passCashCloseOutImage.setVisibility(View.VISIBLE);
        failCashCloseOutImage.setVisibility(View.GONE);
        ignoreCashCloseOutButton.setEnabled(false);
        actionCashCloseOutButton.setEnabled(false);
    }

    /**
     * Public, unlike the other step markers, so code outside the class can call it. It disables
     * both clock buttons, so the step cannot be redone until a reset.
     */
    public void showClockIgnored() {
        passClockImage.setVisibility(View.VISIBLE);
        failClockImage.setVisibility(View.GONE);
        ignoreClockButton.setEnabled(false);
        actionClockButton.setEnabled(false);
    }

    /**
     * Formats the close time with the date and time patterns loaded by BaseDialogFragment and
     * shows it, with the end-of-day detail, as a long toast. It then dismisses the dialog before
     * opening the login screen through ActivityLauncher.
     */
    public void onDayClosed(OperationTime o) {
        String closeTime = DateFormatter.formatDateTime(o.getCloseTime(), dateFormat, timeFormat);
        String msg = activity.getString(R.string.msgEndDay) + " " + closeTime + ". "
                + activity.getString(R.string.msgEndDayDetail);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        this.dismiss();
        ActivityLauncher.openLogin(activity);
    }

    private void showReportPassed() {
        passReportImage.setVisibility(View.VISIBLE);
        failReportImage.setVisibility(View.GONE);
        actionReportButton.setEnabled(false);
    }

    /**
     * Sets every step back to failed with its buttons enabled, including the trial step even when
     * its layout is hidden. updateButtons ignores a hidden trial, so a licensed install only has
     * to redo clock and cash close-out before the report.
     */
    private void resetAll() {
        passClockImage.setVisibility(View.GONE);
        failClockImage.setVisibility(View.VISIBLE);
        ignoreClockButton.setEnabled(true);
        actionClockButton.setEnabled(true);

        passTrialImage.setVisibility(View.GONE);
        failTrialImage.setVisibility(View.VISIBLE);
        actionTrialButton.setEnabled(true);

        passReportImage.setVisibility(View.GONE);
        failReportImage.setVisibility(View.VISIBLE);
        actionReportButton.setEnabled(true);

        passCashCloseOutImage.setVisibility(View.GONE);
        failCashCloseOutImage.setVisibility(View.VISIBLE);
        ignoreCashCloseOutButton.setEnabled(true);
        actionCashCloseOutButton.setEnabled(true);
        // Reruns checkPunchIn after the reset.
        onResume();
        updateButtons();
    }

    /**
     * update state of buttons
     **/
    private void updateButtons() {
        // Once the report has passed, the report button is left alone, so it stays disabled after
        // printing. Example: with clock and cash close-out passed and trialLayout GONE, the report
        // button is enabled even though passTrialImage may be hidden.
        if (passReportImage.getVisibility() != View.VISIBLE) {
            if (passClockImage.getVisibility() == View.VISIBLE
                    && passCashCloseOutImage.getVisibility() == View.VISIBLE
                    && (trialLayout.getVisibility() != View.VISIBLE
                    || passTrialImage.getVisibility() == View.VISIBLE)) {
                actionReportButton.setEnabled(true);
            } else {
                actionReportButton.setEnabled(false);
            }
        }
        // Closing the day depends only on the report step; the other steps gate it indirectly
        // through the report button.
        if (passReportImage.getVisibility() == View.VISIBLE) {
            closeDayButton.setEnabled(true);
        } else {
            closeDayButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        printerHelper = new ConnectionChecker(activity);
        presenter = activity.getPresenter();


        // A non-empty license key hides the trial row and counts the step as passed before the
        // first button update.
        if (!TextUtils.isEmpty(printerHelper.getLicenseKey())) {
            trialLayout.setVisibility(View.GONE);
            showTrialPassed();
        }
        updateButtons();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than OpOrderTakeRetailActivity throws ClassCastException here, since the
        // presenter and navigation both come from it.
        this.activity = (OpOrderTakeRetailActivity) activity;
    }

    @Override
    public void onClick(View v) {

        if (v == ignoreClockButton) {
            showClockIgnored();
        } else if (v == actionClockButton) {
            // Does not mark the step; the dialog is handed to the presenter instead.
            presenter.checkUserStatus(this);
        } else if (v == ignoreCashCloseOutButton) {
            showCashCloseOutPassed();
        } else if (v == actionCashCloseOutButton) {
            // Without this feature, the upgrade dialog is shown and the step stays failed. With
            // it, the step is marked passed as soon as the cash activity starts, not when that
            // activity finishes.
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.payinout",
                    activity, null)) {
                Intent intent = new Intent(activity,
                        OpCashInOutActivity.class);
                activity.startActivity(intent);
                showCashCloseOutPassed();
            } else {
                ActivityLauncher.showUpgradeDialog(activity,
                        "com.dormevo.restpos.feature.payinout");
            }
        } else if (v == actionTrialButton) {
            showTrialPassed();
        } else if (v == actionReportButton) {
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.companyreport",
                    activity, null)) {
                // The report is printed and marked passed in one step, and updateButtons below
                // then enables close-day.
                presenter.printShiftReport(0);
                showReportPassed();
            } else {
                ActivityLauncher.showUpgradeDialog(activity,
                        "com.dormevo.restpos.feature.companyreport");
            }
        } else if (v == refreshImage) {
            resetAll();
        }
        // Runs after every click routed here, including clicks that changed nothing, so the two
        // gated buttons keep matching the images.
        updateButtons();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the dialog attaches the view itself.
        View view = inflater.inflate(R.layout.dialog_op_end_of_day_retail, container, false);


        ignoreClockButton = view.findViewById(R.id.btnIgnoreClock);
        actionClockButton = view.findViewById(R.id.btnActionClock);
        actionTrialButton = view.findViewById(R.id.btnActionTrial);
        ignoreCashCloseOutButton = view.findViewById(R.id.btnIgnoreCashCloseOut);
        actionCashCloseOutButton = view.findViewById(R.id.btnActionCashCloseOut);
        actionReportButton = view.findViewById(R.id.btnActionReport);
        closeDayButton = view.findViewById(R.id.btnCloseDay);
        ignoreClockButton.setOnClickListener(this);
        actionClockButton.setOnClickListener(this);
        actionTrialButton.setOnClickListener(this);
        ignoreCashCloseOutButton.setOnClickListener(this);
        actionCashCloseOutButton.setOnClickListener(this);
        actionReportButton.setOnClickListener(this);


        refreshImage = view.findViewById(R.id.ivRefresh);
        passClockImage = view.findViewById(R.id.ivPassClock);
        failClockImage = view.findViewById(R.id.ivFailClock);
        passTrialImage = view.findViewById(R.id.ivPassTrial);
        failTrialImage = view.findViewById(R.id.ivFailTrial);
        passReportImage = view.findViewById(R.id.ivPassReport);
        failReportImage = view.findViewById(R.id.ivFailReport);
        passCashCloseOutImage = view.findViewById(R.id.ivPassCashCloseOut);
        failCashCloseOutImage = view.findViewById(R.id.ivFailCashCloseOut);
        trialLayout = view.findViewById(R.id.layoutTrial);


        // ThrottledClickListener receives resources and routes clicks to onSafeClick; the day is
        // closed only after the confirmation's positive button is pressed.
        closeDayButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                confirmDialog.setTitle(R.string.msgEndDayConfirm);
                confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        presenter.closeOperationTime(RetailEndOfDayDialog.this);
                    }
                });
                confirmDialog.show();
            }
        });

        refreshImage.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // super runs first so BaseDialogFragment sizes the window; checkPunchIn runs again on
        // every resume and from resetAll.
        presenter.checkPunchIn(this);
    }
}
