/*
 * Gives RecyclerView adapters a shared setup. The constructor reads the company's currency
 * settings and the stored preferences once, and builds a currency formatter, a language code, a
 * display language and a date format that subclasses use while binding. onCreateViewHolder
 * delegates inflation to createItemViewHolder and wires row clicks to one optional listener.
 * onBindViewHolder hands each position to bindItem, so a subclass supplies only those two methods
 * plus getItemCount.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NumberFormatter;
import app.util2.ResourceStrings;

import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import model.PosPreferences;

/**
 * Base class for RecyclerView adapters that share currency and date formatting and an item
 * click listener.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final NumberFormatter currencyFormatter;
    final PosPreferences settings;
    final Context context;
    final Resources resources;
    final String languageCode;
    final String displayLanguage;
    final String dateFormat;
    private OnItemClickListener clickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        resources = context.getResources();

        // The company comes from the application singleton, so it must already be loaded before
        // any adapter is built; the formatter below stays fixed for the adapter's lifetime.
        Company company = POSApp.getInstance().getCompany();
        settings = new PosPreferences(context);

        currencyFormatter = new NumberFormatter(
                company.getCurrencySign(),
                company.getCurrencyPosition(),
                company.getDecimalPlace());

        languageCode = settings.getLanguageCode();
        displayLanguage = ResourceStrings.findContainedString(resources, languageCode);
        dateFormat = settings.getDateFormat();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was made by
        // createItemViewHolder.
        bindItem((VH) holder, position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = createItemViewHolder(parent);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after rows exist
                // still takes effect, and with none set the click is ignored; getAdapterPosition
                // is also read then, giving the row's current position.
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no further long-click handling runs
                // for the row.
                return true;
            }
        });

        return holder;
    }

    abstract protected VH createItemViewHolder(ViewGroup parent);

    abstract protected void bindItem(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface LongClickHandler {
    }


}
