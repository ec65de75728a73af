/*
 * Binds inventory analysis records to RecyclerView rows showing item name, unit, unit cost,
 * quantity, amount, location and category. It extends the raw BaseRecyclerAdapter type, so
 * bindItem receives a plain ViewHolder and casts it to the holder type that createItemViewHolder
 * builds.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.restpos.BaseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

import app.util.NumberFormatter2;

public class InventoryAnalysisAdapter extends BaseRecyclerAdapter {

    private final List<InventoryAnalysis> analyses;
    private final BaseActivity activity;


    public InventoryAnalysisAdapter(List<InventoryAnalysis> analyses, Activity activity) {
        super(activity);

        // A null or empty input is replaced by a new empty list, so getItemCount never
        // dereferences null; a non-empty list is kept by reference.
        if (analyses == null || analyses.size() == 0) {
            this.analyses = new ArrayList<>();
        } else {
            this.analyses = analyses;
        }
        // Throws ClassCastException unless the activity is a BaseActivity.
        this.activity = (BaseActivity) activity;

    }

    private void bindAnalysisRow(InventoryAnalysisViewHolder holder, int position) {
        InventoryAnalysis analysis = analyses.get(position);

        holder.nameView.setText(analysis.getItemName());
        holder.unitView.setText(analysis.getUnit());
        // Cost is shown as zero when quantity is zero or negative. Example: qty -3 with cost 12.5
        // displays the money format of 0, while qty 2 with cost 12.5 displays 12.5.
        double cost = analysis.getQty() > 0 ? analysis.getCost() : 0;
        holder.costView.setText(currencyFormatter.MoneyFormat(cost));
        // Quantity is formatted to two decimals; amount uses the currency formatter.
        holder.qtyView.setText(NumberFormatter2.formatDecimal(analysis.getQty(), 2));
        holder.amountView.setText(currencyFormatter.MoneyFormat(analysis.getAmount()));
        holder.warehouseView.setText(analysis.getLocation());
        holder.categoryView.setText(analysis.getCategory());
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast expects a holder created by createItemViewHolder below.
        bindAnalysisRow((InventoryAnalysisViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View analyzeView = LayoutInflater.from(activity).inflate(R.layout.adapter_ia_analyze, parent, false);
        return new InventoryAnalysisViewHolder(analyzeView);
    }

    @Override
    public int getItemCount() {
        return analyses.size();
    }

    static class InventoryAnalysisViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView, amountView, warehouseView, qtyView, costView, unitView, categoryView;


        InventoryAnalysisViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_analyze_item_name);
            amountView = itemView.findViewById(R.id.tv_analyze_amount);
            warehouseView = itemView.findViewById(R.id.tv_analyze_warehouse);
            qtyView = itemView.findViewById(R.id.tv_analyze_qty);
            costView = itemView.findViewById(R.id.tv_analyze_cost);
            unitView = itemView.findViewById(R.id.tv_analyze_unit);
            categoryView = itemView.findViewById(R.id.tv_analyze_category);
        }
    }
}
