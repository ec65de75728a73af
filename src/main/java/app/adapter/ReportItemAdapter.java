/*
 * Flattens a list of reports into one RecyclerView list holding three kinds of row and binds each
 * kind to its own layout. The constructor walks every report. It adds a title item (data type 1)
 * and then the report's own items, and before a report-32 item whose header name differs from the
 * previous such item's it inserts a header item (data type 2). getItemViewType returns an item's
 * data type, or 0 for a null item, and onCreateViewHolder and onBindViewHolder pick the title,
 * header or data layout from it. Data rows choose their text and formatting from the report id and
 * the item id.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberFormatter;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Report;
import com.dormevo.pos.bean.ReportItem;
import com.dormevo.restpos.POSApp;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows report titles, section headers and data rows.
 */
public class ReportItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final NumberFormatter currencyFormatter;

    private final List<ReportItem> items;


    public ReportItemAdapter(List<Report> reportList) {
        Company company = POSApp.getInstance().getCompany();
        currencyFormatter = new NumberFormatter(
                company.getCurrencySign(),
                company.getCurrencyPosition(),
                company.getDecimalPlace());
        items = new ArrayList<>();
        // Declared outside the report loop and updated only by report-32 items, so it holds the
        // last such item across all reports.
        ReportItem lastRreportItem = null;
        for (Report report : reportList) {
            ReportItem titleItem = new ReportItem();
            titleItem.setDataType(1);
            titleItem.setReportId(report.getId());
            titleItem.setName(report.getName());
            items.add(titleItem);
            // A null or empty item list marks the title as empty, so bindTitleRow shows the empty
            // view; the else branch can only store false.
            if (report.getReportItems() == null || report.getReportItems().isEmpty()) {
                titleItem.setEmpty(true);
            } else {
                titleItem.setEmpty(report.getReportItems().isEmpty());
                for (ReportItem reportItem : report.getReportItems()) {
                    if (reportItem != null) {
                        // Each item takes its report's id, which later steers how bindDataRow
                        // formats it.
                        reportItem.setReportId(titleItem.getReportId());
                        if (reportItem.getReportId() == 32) {
                            String currentHeader = "";
                            if (lastRreportItem != null) {
                                currentHeader = lastRreportItem.getHeaderName();
                            }
                            // For example, items with headers "A", "A" and "B" give header A,
                            // item, item, header B, item; an item with an empty header adds no
                            // header but still becomes the item compared next, so a following "A"
                            // gets a fresh header.
                            if (!TextUtils.isEmpty(reportItem.getHeaderName()) && !reportItem.getHeaderName()
                                    .equals(currentHeader)) {
                                ReportItem headerItem = new ReportItem();
                                headerItem.setDataType(2);
                                headerItem.setReportId(report.getId());
                                headerItem.setName(reportItem.getHeaderName());
                                items.add(headerItem);
                            }
                            lastRreportItem = reportItem;
                        }
                    }
                    // Null items are added as well; they get view type 0 and are bound as
                    // invisible data rows.
                    items.add(reportItem);
                }
            }
        }
    }


    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView emptyText;
        final View dottedLine;

        TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
            emptyText = view.findViewById(R.id.emptyView);
            dottedLine = view.findViewById(R.id.viewDotted);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView headerText;

        HeaderViewHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.report_header);
        }
    }

    private static class DataViewHolder extends RecyclerView.ViewHolder {
        final TextView countText;
        final LinearLayout layout;
        final TextView nameText;
        final TextView priceText;

        DataViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.reportLayout);
            nameText = view.findViewById(R.id.report_name);
            countText = view.findViewById(R.id.report_num);
            priceText = view.findViewById(R.id.report_price);
        }
    }

    private void bindDataRow(DataViewHolder holder, ReportItem item) {
        if (item != null) {
            // An item id of -2 collapses the whole row and skips all other binding.
            if (item.getId() == -2) {
                holder.layout.setVisibility(View.GONE);
            } else {
                int reportId = item.getReportId();
                if (reportId == 32) {
                    holder.nameText.setText(" " + item.getName());
                } else {
                    holder.nameText.setText(item.getName());
                }
                // The report id decides what the two text views hold. Report 16 puts the count
                // (item 1) or the amount in the price view. Reports 19 and 1 show the percentage
                // in the count view, for example "25%". Report 27 fills the price only for items 1
                // to 3. Every other report puts the count in the count view.
                if (reportId == 16) {
                    if (item.getId() == 1) {
                        holder.priceText.setText(NumberFormatter2.formatNumber(item.getCount(), 2));
                    } else {
                        holder.priceText.setText(currencyFormatter.format2(item.getAmount()));
                    }
                } else if (reportId == 19) {
                    holder.countText.setText(item.getPercentage() + "%");
                    holder.priceText.setText(currencyFormatter.format2(item.getAmount()));
                } else if (reportId == 1) {
                    holder.countText.setText(item.getPercentage() + "%");
                    holder.priceText.setText(NumberFormatter2.formatNumber(item.getCount(), 2));
                } else if (reportId == 27) {
                    if (item.getId() == 1) {
                        holder.priceText.setText(NumberFormatter2.formatNumber(item.getAmount(), 2));
                    } else if (item.getId() == 2) {
                        holder.priceText.setText(currencyFormatter.format2(item.getAmount()));
                    } else if (item.getId() == 3) {
                        holder.priceText.setText(currencyFormatter.format2(item.getAmount()));
                    }
                } else {
                    if (item.getId() == 15) {
                        holder.priceText.setText(NumberFormatter2.formatNumber(item.getCount(), 2));
                    } else {
                        holder.priceText.setText(currencyFormatter.format2(item.getAmount()));
                    }
                    holder.countText.setText(NumberFormatter2.formatNumber(item.getCount(), 2));
                }

                // These reports never show the count view, which for 16 and 27 is also never
                // filled; other reports hide it only when the count is negative.
                if (reportId == 10 || reportId == 2 || reportId == 16 || reportId == 14 || reportId == 13 || reportId == 12 || reportId == 27 || reportId == 28) {
                    holder.countText.setVisibility(View.GONE);
                } else {
                    if (item.getCount() >= 0) {
                        holder.countText.setVisibility(View.VISIBLE);
                    } else {
                        holder.countText.setVisibility(View.GONE);
                    }
                }

                // && binds tighter than ||, so this hides the price for item -1 in reports 13 and
                // 27 and for every item in report 22.
                if (reportId == 13 && item.getId() == -1 || reportId == 27 && item.getId() == -1 || reportId == 22) {
                    holder.priceText.setVisibility(View.GONE);
                } else {
                    holder.priceText.setVisibility(View.VISIBLE);
                }

                // An empty name hides the row whatever was set above; a recycled row with a name
                // is shown again.
                if (TextUtils.isEmpty(item.getName())) {
                    holder.layout.setVisibility(View.GONE);
                } else {
                    holder.layout.setVisibility(View.VISIBLE);
                }
                // Runs last, so report 22 always shows the count, even when it is negative.
                if (reportId == 22) {
                    holder.countText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null item keeps its space but shows nothing, unlike the id -2 case, which
            // collapses the row.
            holder.layout.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTitleRow(TitleViewHolder holder, ReportItem item) {
        // Titles without a name are hidden; the empty view follows the flag set in the
        // constructor.
        if (TextUtils.isEmpty(item.getName())) {
            holder.titleText.setVisibility(View.GONE);
        } else {
            holder.titleText.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(item.getName());
        if (item.isEmpty()) {
            holder.emptyText.setVisibility(View.VISIBLE);
        } else {
            holder.emptyText.setVisibility(View.GONE);
        }
    }

    private void bindHeaderRow(HeaderViewHolder holder, ReportItem item) {
        holder.headerText.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ReportItem item = items.get(position);
        // A null item maps to type 0, which both onCreateViewHolder and onBindViewHolder treat as
        // a data row.
        return item == null ? 0 : item.getDataType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReportItem item = items.get(position);
        // Null items and type 0 go to bindDataRow, types 1 and 2 are handled here, and any other
        // nonzero type binds nothing.
        if (item != null && item.getDataType() != 0) {
            if (item.getDataType() == 2) {
                bindHeaderRow((HeaderViewHolder) viewHolder, item);
            } else if (item.getDataType() == 1) {
                bindTitleRow((TitleViewHolder) viewHolder, item);
            }
        } else {
            bindDataRow((DataViewHolder) viewHolder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than 1 or 2, including 0, gets the data layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_report_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_report_header, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_report_data, parent, false);
            holder = new DataViewHolder(view);
        }
        return holder;
    }
}
