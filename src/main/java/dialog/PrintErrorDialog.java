/*
 * The presenter loads the pending jobs and calls back onPrintJobsLoaded. That method rebuilds the
 * job list and the row texts in the same order, so list position i is always job i. Retry and
 * delete collect the checked jobs by id and pass them to the presenter, with this dialog as the
 * listener. Close only dismisses.
 */
package dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.dormevo.pos.bean.PrintJob;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.PrintJobListener;
import app.dialog2.BaseActivity;
import app.presenter.TableOrderPresenter;

/**
 * The print jobs that failed and wait in the queue, from the table screen's print-list button.
 * The checked jobs are printed again (a job leaves the list once all its items are printed) or
 * deleted; the list is reloaded after each step.
 */
public class PrintErrorDialog extends BaseActivity implements PrintJobListener, View.OnClickListener {

    private final TableOrderPresenter presenter;
    /**
     * When true the dialog takes half the screen width; it is read only in onStart.
     */
    private final boolean dualPane;
    private final ListView listView;
    private final Button retryButton;
    private final Button deleteButton;
    private final Button closeButton;
    private final ArrayAdapter<String> adapter;
    /**
     * Rebuilt together with the adapter's rows, so one list position indexes both.
     */
    private final List<PrintJob> printJobs = new ArrayList<>();

    public PrintErrorDialog(Activity activity, TableOrderPresenter presenter, boolean dualPane) {
        super(activity, R.layout.dialog_op_print_error);
        this.presenter = presenter;
        this.dualPane = dualPane;
        setTitle(R.string.titlePrintJobs);
        listView = findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(findViewById(R.id.emptyView));
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        listView.setAdapter(adapter);
        retryButton = findViewById(R.id.btnRetry);
        deleteButton = findViewById(R.id.btnDelete);
        closeButton = findViewById(R.id.btnCancel);
        retryButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Loading starts as soon as the dialog is built; until onPrintJobsLoaded runs, the list is
        // empty and the empty view shows.
        presenter.loadPendingPrintJobs(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // half the screen beside the table list on a dual-pane screen, the full width otherwise
        int width = dualPane ? context.getResources().getDisplayMetrics().widthPixels / 2
                : ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the jobs, all checked.
     */
    @Override
    public void onPrintJobsLoaded(List<PrintJob> jobs) {
        // A null list is treated as empty, which disables both action buttons.
        printJobs.clear();
        if (jobs != null) {
            printJobs.addAll(jobs);
        }
        List<String> lines = new ArrayList<>();
        for (PrintJob job : printJobs) {
            lines.add(describe(job));
        }
        adapter.clear();
        adapter.addAll(lines);
        // Old checks are cleared before every new row is checked, because positions from the
        // previous list no longer match.
        listView.clearChoices();
        for (int i = 0; i < printJobs.size(); i++) {
            listView.setItemChecked(i, true);
        }
        boolean any = !printJobs.isEmpty();
        retryButton.setEnabled(any);
        deleteButton.setEnabled(any);
    }

    /**
     * Builds a row from whichever of time, table and invoice number are present, with the remark
     * on a second line. A job with none of them gives an empty row. Example: time 12:30, table T5,
     * invoice 1001 gives "12:30  T5  #1001".
     */
    private static String describe(PrintJob job) {
        StringBuilder text = new StringBuilder();
        if (job.getTime() != null) {
            text.append(job.getTime());
        }
        if (!TextUtils.isEmpty(job.getTableName())) {
            text.append("  ").append(job.getTableName());
        }
        if (!TextUtils.isEmpty(job.getInvoiceNumber())) {
            text.append("  #").append(job.getInvoiceNumber());
        }
        if (!TextUtils.isEmpty(job.getRemark())) {
            text.append('\n').append(job.getRemark());
        }
        return text.toString();
    }

    /**
     * The checked jobs by their print job id.
     */
    private Map<Long, PrintJob> checkedJobs() {
        Map<Long, PrintJob> checked = new HashMap<>();
        // Indexed by list position; a position never checked reads as false.
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < printJobs.size(); i++) {
            if (positions.get(i)) {
                PrintJob job = printJobs.get(i);
                // Keyed by print job id, so two jobs with the same id keep only the later one.
                checked.put(job.getPrintJobId(), job);
            }
        }
        return checked;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
            return;
        }
        Map<Long, PrintJob> checked = checkedJobs();
        // With nothing checked, retry and delete do nothing.
        if (checked.isEmpty()) {
            return;
        }
        if (v == retryButton) {
            // printOrders takes the map first and the listener second; deletePrintJobs takes them
            // the other way round.
            presenter.printOrders(checked, this);
        } else if (v == deleteButton) {
            presenter.deletePrintJobs(this, checked);
        }
    }
}
