/*
 * Table-service end-of-day checklist in which the kitchen display, clock-out, order number, unpaid
 * orders, cash close-out, trial and report steps must be passed or ignored before the day can be
 * closed. A step counts as passed when its pass image is VISIBLE, and its buttons are then
 * disabled. Each show*Passed method calls updateReportButton itself, and the report marker enables
 * close-day. onResume and resetAll ask the TableOrderPresenter to recheck order state, punch-in
 * and order number.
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
import com.dormevo.restpos.OpOrderTableActivity;
import com.dormevo.restpos.OpOrderUnpaidActivity;
import com.dormevo.retail.pos.server.R;
import app.util.ThrottledClickListener;
import app.dialog2.TwoButtonDialog;
import app.presenter.TableOrderPresenter;
import app.util.ConnectionChecker;
import app.core.DateFormatter;
import model.ActivityLauncher;

/**
 * Fields come in groups, one per step: ignore and action buttons and a pass and a fail image, plus
 * a row layout for KDS and trial whose visibility decides whether that step is shown.
 */
public class TableEndOfDayDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView refreshImage;
    private Button closeDayButton;

    private Button ignoreKdsButton;
    private Button actionKdsButton;
    private LinearLayout kdsLayout;
    private ImageView passKdsImage;
    private ImageView failKdsImage;

    private Button ignoreClockButton;
    private Button actionClockButton;
    private ImageView passClockImage;
    private ImageView failClockImage;

    private Button ignoreOrderNumberButton;
    private Button actionOrderNumberButton;
    private ImageView passOrderNumberImage;
    private ImageView failOrderNumberImage;

    private Button ignoreCloseOrderButton;
    private Button actionCloseOrderButton;
    private ImageView passCloseOrderImage;
    private ImageView failCloseOrderImage;

    private Button ignoreInvoiceNumberButton;
    private Button actionInvoiceNumberButton;
    private ImageView passInvoiceNumberImage;
    private ImageView failInvoiceNumberImage;

    private Button ignoreDeleteOrderButton;
    private Button actionDeleteOrderButton;
    private ImageView passDeleteOrderImage;
    private ImageView failDeleteOrderImage;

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
     * Taken from the host in onActivityCreated; onResume and onClick depend on it being set.
     */
    private TableOrderPresenter presenter;
    private OpOrderTableActivity activity;

    /**
     * Marks the trial step done and rechecks the report button; also applied on start when an
     * activation key exists.
     */
    private void showTrialPassed() {
        passTrialImage.setVisibility(View.VISIBLE);
        failTrialImage.setVisibility(View.GONE);
        actionTrialButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Used both by the ignore button and by the action button once the cash screen has started.
     */
    private void showCashCloseOutPassed() {
        passCashCloseOutImage.setVisibility(View.VISIBLE);
        failCashCloseOutImage.setVisibility(View.GONE);
        ignoreCashCloseOutButton.setEnabled(false);
        actionCashCloseOutButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Enables close-day directly rather than through updateReportButton, which returns early once
     * this image is visible.
     */
    private void showReportPassed() {
        passReportImage.setVisibility(View.VISIBLE);
        failReportImage.setVisibility(View.GONE);
        actionReportButton.setEnabled(false);
        closeDayButton.setEnabled(true);
    }

    /**
     * Puts the checklist back to failed with buttons enabled. KDS is reset only while its row is
     * visible, and onActivityCreated always hides that row, so KDS stays passed. After a reset,
     * the report therefore needs clock, order number, unpaid orders and cash close-out again, plus
     * trial when its row shows. The invoice number and delete-order steps are not reset.
     */
    private void resetAll() {
        passCloseOrderImage.setVisibility(View.GONE);
        failCloseOrderImage.setVisibility(View.VISIBLE);
        ignoreCloseOrderButton.setEnabled(true);
        actionCloseOrderButton.setEnabled(true);
        if (kdsLayout.getVisibility() == View.VISIBLE) {
            passKdsImage.setVisibility(View.GONE);
            failKdsImage.setVisibility(View.VISIBLE);
            ignoreKdsButton.setEnabled(true);
            actionKdsButton.setEnabled(true);

        }
        passClockImage.setVisibility(View.GONE);
        failClockImage.setVisibility(View.VISIBLE);
        ignoreClockButton.setEnabled(true);
        actionClockButton.setEnabled(true);

        passOrderNumberImage.setVisibility(View.GONE);
        failOrderNumberImage.setVisibility(View.VISIBLE);
        ignoreOrderNumberButton.setEnabled(true);
        actionOrderNumberButton.setEnabled(true);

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
        // Disabled explicitly because updateReportButton never changes close-day.
        closeDayButton.setEnabled(false);
        // Called directly so that checkOrderState, checkPunchIn and checkOrderNumber run again
        // and can re-mark steps that still hold after the reset.
        onResume();
        updateReportButton();
    }

    /**
     * update state of report button.
     */
    private void updateReportButton() {
        // After the report has been marked, this leaves the report button disabled so the report
        // cannot be marked again.
        if (passReportImage.getVisibility() == View.VISIBLE) {
            return;
        }
        // The invoice number and delete-order steps are not part of this condition. Example: with
        // all five listed images visible and trialLayout GONE, the report is enabled; if
        // trialLayout is VISIBLE, passTrialImage must be visible too.
        if (passClockImage.getVisibility() == View.VISIBLE
                && passKdsImage.getVisibility() == View.VISIBLE
                && passOrderNumberImage.getVisibility() == View.VISIBLE
                && passCloseOrderImage.getVisibility() == View.VISIBLE
                && passCashCloseOutImage.getVisibility() == View.VISIBLE
                && (trialLayout.getVisibility() != View.VISIBLE
                || passTrialImage.getVisibility() == View.VISIBLE)) {
            actionReportButton.setEnabled(true);
        } else {
            actionReportButton.setEnabled(false);
        }
    }

    /**
     * Called from onActivityCreated on every opening of the dialog, since the KDS row is hidden
     * there.
     */
    public void showKdsIgnored() {
        passKdsImage.setVisibility(View.VISIBLE);
        failKdsImage.setVisibility(View.GONE);
        ignoreKdsButton.setEnabled(false);
        actionKdsButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Public so code outside this dialog can mark clock-out as handled; the action button does not
     * call it directly.
     */
    public void showClockIgnored() {
        passClockImage.setVisibility(View.VISIBLE);
        failClockImage.setVisibility(View.GONE);
        ignoreClockButton.setEnabled(false);
        actionClockButton.setEnabled(false);
        updateReportButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = activity.getPresenter();

        // The activation key alone decides whether the trial row is shown.
        ConnectionChecker p = new ConnectionChecker(activity);
        if (!TextUtils.isEmpty(p.getActivationKey())) {
            trialLayout.setVisibility(View.GONE);
            showTrialPassed();
        }

        // The KDS row is hidden and counted as passed unconditionally, so it never blocks the
        // report.
        kdsLayout.setVisibility(View.GONE);
        showKdsIgnored();

        updateReportButton();

        // Hides both buttons and both images of the invoice number and delete-order steps; neither
        // step affects the report condition.
        ignoreInvoiceNumberButton.setVisibility(View.GONE);
        actionInvoiceNumberButton.setVisibility(View.GONE);
        ignoreDeleteOrderButton.setVisibility(View.GONE);
        actionDeleteOrderButton.setVisibility(View.GONE);
        passInvoiceNumberImage.setVisibility(View.GONE);
        failInvoiceNumberImage.setVisibility(View.GONE);
        passDeleteOrderImage.setVisibility(View.GONE);
        failDeleteOrderImage.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than OpOrderTableActivity throws ClassCastException here.
        this.activity = (OpOrderTableActivity) activity;
    }

    @Override
    public void onClick(View v) {
        if (v == ignoreKdsButton) {
            showKdsIgnored();
        } else if (v == actionKdsButton) {
            // The action buttons for KDS, clock, order number, invoice number and delete-order
            // pass this dialog to the presenter and do not mark their step here.
            presenter.sendKitchenOrders(this);
        } else if (v == ignoreClockButton) {
            showClockIgnored();
        } else if (v == actionClockButton) {
            presenter.forceClockOut(this);
        } else if (v == ignoreCashCloseOutButton) {
            showCashCloseOutPassed();
        } else if (v == actionCashCloseOutButton) {
            // Without the feature, the upgrade dialog opens and the step stays failed; with it,
            // the step is passed as soon as the cash activity is started.
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.payinout",
                    activity, null)) {
                Intent intent = new Intent(activity, OpCashInOutActivity.class);
                activity.startActivity(intent);
                showCashCloseOutPassed();
            } else {
                ActivityLauncher.showUpgradeDialog(activity,
                        "com.dormevo.restpos.feature.payinout");
            }
        } else if (v == ignoreOrderNumberButton) {
            showOrderNumberPassed();
        } else if (v == actionOrderNumberButton) {
            presenter.resetOrderNumber(this);
        } else if (v == ignoreCloseOrderButton) {
            showCloseOrderPassed();
        } else if (v == actionCloseOrderButton) {
            // Opens the unpaid orders screen without marking the step, which stays failed until
            // showCloseOrderPassed is called. Coming back to this screen resumes the dialog and
            // reruns the presenter checks.
            Intent intent = new Intent(activity, OpOrderUnpaidActivity.class);
            activity.startActivity(intent);
        } else if (v == ignoreInvoiceNumberButton) {
            showInvoiceNumberPassed();
        } else if (v == actionInvoiceNumberButton) {
            presenter.resetInvoiceNumber(this);
        } else if (v == ignoreDeleteOrderButton) {
            showDeleteOrderPassed();
        } else if (v == actionDeleteOrderButton) {
            presenter.clearSalesData(this);
        } else if (v == actionTrialButton) {
            showTrialPassed();
        } else if (v == actionReportButton) {
            if (ActivityLauncher.isConnected("com.dormevo.restpos.feature.companyreport",
                    activity, null)) {
                // The step is marked, which enables close-day, before the presenter is asked for
                // the report.
                showReportPassed();
                presenter.showReport(0);
            } else {
                ActivityLauncher.showUpgradeDialog(activity,
                        "com.dormevo.restpos.feature.companyreport");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_op_end_of_day, container);
        ignoreKdsButton = v.findViewById(R.id.btnIgnoreKDS);
        actionKdsButton = v.findViewById(R.id.btnActionKDS);
        ignoreClockButton = v.findViewById(R.id.btnIgnoreClock);
        actionClockButton = v.findViewById(R.id.btnActionClock);
        ignoreOrderNumberButton = v.findViewById(R.id.btnIgnoreOrderNumber);
        actionOrderNumberButton = v.findViewById(R.id.btnActionOrderNumber);
        ignoreCloseOrderButton = v.findViewById(R.id.btnIgnoreCloseOrder);
        actionCloseOrderButton = v.findViewById(R.id.btnActionCloseOrder);
        ignoreInvoiceNumberButton = v.findViewById(R.id.btnIgnoreInvoiceNumber);
        actionInvoiceNumberButton = v.findViewById(R.id.btnActionInvoiceNumber);
        ignoreDeleteOrderButton = v.findViewById(R.id.btnIgnoreDeleteOrder);
        actionDeleteOrderButton = v.findViewById(R.id.btnActionDeleteOrder);
        actionTrialButton = v.findViewById(R.id.btnActionTrial);
        ignoreCashCloseOutButton = v.findViewById(R.id.btnIgnoreCashCloseOut);
        actionCashCloseOutButton = v.findViewById(R.id.btnActionCashCloseOut);
        actionReportButton = v.findViewById(R.id.btnActionReport);
        closeDayButton = v.findViewById(R.id.btnCloseDay);
        ignoreKdsButton.setOnClickListener(this);
        actionKdsButton.setOnClickListener(this);
        ignoreClockButton.setOnClickListener(this);
        actionClockButton.setOnClickListener(this);
        ignoreOrderNumberButton.setOnClickListener(this);
        actionOrderNumberButton.setOnClickListener(this);
        ignoreCloseOrderButton.setOnClickListener(this);
        actionCloseOrderButton.setOnClickListener(this);
        ignoreInvoiceNumberButton.setOnClickListener(this);
        actionInvoiceNumberButton.setOnClickListener(this);
        ignoreDeleteOrderButton.setOnClickListener(this);
        actionDeleteOrderButton.setOnClickListener(this);
        actionTrialButton.setOnClickListener(this);
        ignoreCashCloseOutButton.setOnClickListener(this);
        actionCashCloseOutButton.setOnClickListener(this);
        actionReportButton.setOnClickListener(this);


        refreshImage = v.findViewById(R.id.ivRefresh);
        passKdsImage = v.findViewById(R.id.ivPassKDS);
        failKdsImage = v.findViewById(R.id.ivFailKDS);
        passClockImage = v.findViewById(R.id.ivPassClock);
        failClockImage = v.findViewById(R.id.ivFailClock);
        passOrderNumberImage = v.findViewById(R.id.ivPassOrderNumber);
        failOrderNumberImage = v.findViewById(R.id.ivFailOrderNumber);
        passCloseOrderImage = v.findViewById(R.id.ivPassCloseOrder);
        failCloseOrderImage = v.findViewById(R.id.ivFailCloseOrder);
        passInvoiceNumberImage = v.findViewById(R.id.ivPassInvoiceNumber);
        failInvoiceNumberImage = v.findViewById(R.id.ivFailInvoiceNumber);
        passDeleteOrderImage = v.findViewById(R.id.ivPassDeleteOrder);
        failDeleteOrderImage = v.findViewById(R.id.ivFailDeleteOrder);
        passTrialImage = v.findViewById(R.id.ivPassTrial);
        failTrialImage = v.findViewById(R.id.ivFailTrial);
        passReportImage = v.findViewById(R.id.ivPassReport);
        failReportImage = v.findViewById(R.id.ivFailReport);
        passCashCloseOutImage = v.findViewById(R.id.ivPassCashCloseOut);
        failCashCloseOutImage = v.findViewById(R.id.ivFailCashCloseOut);
        trialLayout = v.findViewById(R.id.layoutTrial);
        kdsLayout = v.findViewById(R.id.layoutKDS);


        // Close-day clicks are throttled by ThrottledClickListener and need a confirmation before
        // closeOperationTime receives this dialog.
        closeDayButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                TwoButtonDialog confirmDialog = new TwoButtonDialog(activity);
                confirmDialog.setTitle(R.string.msgEndDayConfirm);
                confirmDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        presenter.closeOperationTime(TableEndOfDayDialog.this);
                    }
                });
                confirmDialog.show();
            }
        });
        // Unlike the step buttons, refresh has its own listener and calls resetAll directly.
        refreshImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetAll();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three presenter checks run on each resume, for example after returning from the
        // unpaid orders or cash screens.
        presenter.checkOrderState(this);
        presenter.checkPunchIn(this);
        presenter.checkOrderNumber(this);
    }


    /**
     * Shows the close time, formatted with the base class's date and time patterns, in a long
     * toast, then dismisses the dialog and opens login.
     */
    public void onDayClosed(OperationTime o) {
        String closeTime = DateFormatter.formatDateTime(o.getCloseTime(), dateFormat, timeFormat);
        String msg = activity.getString(R.string.msgEndDay) + " " + closeTime + ". "
                + activity.getString(R.string.msgEndDayDetail);
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        this.dismiss();
        ActivityLauncher.openLogin(activity);
    }


    /**
     * Public marker for the unpaid orders step; the action button only opens the unpaid orders
     * screen.
     */
    public void showCloseOrderPassed() {
        passCloseOrderImage.setVisibility(View.VISIBLE);
        failCloseOrderImage.setVisibility(View.GONE);
        ignoreCloseOrderButton.setEnabled(false);
        actionCloseOrderButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Its row is hidden in onActivityCreated, and its state is left out of the report condition.
     */
    public void showDeleteOrderPassed() {
        passDeleteOrderImage.setVisibility(View.VISIBLE);
        failDeleteOrderImage.setVisibility(View.GONE);
        ignoreDeleteOrderButton.setEnabled(false);
        actionDeleteOrderButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Like the delete-order step, this step is hidden and not part of the report condition, but
     * marking it still calls updateReportButton.
     */
    public void showInvoiceNumberPassed() {
        passInvoiceNumberImage.setVisibility(View.VISIBLE);
        failInvoiceNumberImage.setVisibility(View.GONE);
        ignoreInvoiceNumberButton.setEnabled(false);
        actionInvoiceNumberButton.setEnabled(false);
        updateReportButton();
    }

    /**
     * Reached from the ignore button, and public so callers outside this class can mark the order
     * number step.
     */
    public void showOrderNumberPassed() {
        passOrderNumberImage.setVisibility(View.VISIBLE);
        failOrderNumberImage.setVisibility(View.GONE);
        ignoreOrderNumberButton.setEnabled(false);
        actionOrderNumberButton.setEnabled(false);
        updateReportButton();
    }
}
