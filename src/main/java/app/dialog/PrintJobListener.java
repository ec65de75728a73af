/*
 * Single callback that hands the current list of PrintJob objects to the receiver.
 */
package app.dialog;

import com.dormevo.pos.bean.PrintJob;

import java.util.List;

/**
 * Receives the print jobs still waiting after TableOrderPresenter loads, deletes or retries them.
 */
public interface PrintJobListener {

    void onPrintJobsLoaded(List<PrintJob> printJobs);
}
