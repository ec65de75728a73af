/*
 * Shows expense records in a RecyclerView, one card per expense with item name, category,
 * formatted date and time, formatted amount and an optional note. The context, resources and
 * formatters come from the base recycler adapter, whose bindItem and createItemViewHolder hooks
 * are overridden here. Each bind also records its holder and then re-aligns the flexbox of every
 * holder recorded so far, not just the one being bound.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.DateFormatter;

import com.dormevo.pos.bean.Expense;
import com.dormevo.retail.pos.server.R;
import com.google.android.flexbox.FlexboxLayout;

import model.FlexboxUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpenseAdapter extends BaseRecyclerAdapter<ExpenseAdapter.ExpenseViewHolder> {
    /**
     * Every distinct holder that has been bound, in first-bound order. The contains check keeps
     * out duplicates, and entries are never removed.
     */
    private final List<ExpenseViewHolder> boundHolders;
    private List<Expense> expenses;

    public ExpenseAdapter(Context context, List<Expense> expenses) {
        super(context);
        this.expenses = expenses;
        this.boundHolders = new ArrayList<>();
    }

    @Override
    protected void bindItem(ExpenseViewHolder holder, int position) {
        // Track bound holders so refreshLayouts() can process their flexbox layouts
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }
        Expense expense = expenses.get(position);
        holder.itemNameView.setText(expense.getItemName());
        holder.categoryNameView.setText(expense.getCategoryName());
        holder.dateView.setText(DateFormatter.formatDateTime(expense.getTime(), displayLanguage,
                dateFormat));
        holder.amountView.setText(currencyFormatter.format(expense.getAmount()));
        // An empty or null remark hides the note view entirely so it takes no space. Otherwise the
        // note is made visible again, which matters when a recycled card had it hidden.
        if (TextUtils.isEmpty(expense.getRemark())) {
            holder.noteView.setVisibility(View.GONE);
        } else {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(expense.getRemark());
        }

        // Process all FlexboxLayouts after binding
        refreshLayouts();
    }

    @Override
    protected ExpenseViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_op_expense_list, parent, false);
        // Uses the dimension resource as a minimum height, truncated to whole pixels.
        view.setMinimumHeight((int) resources.getDimension(R.dimen.adapter_height_activity));
        return new ExpenseViewHolder(view);
    }

    /**
     * Applies FlexboxUtils to the FlexboxLayout of every bound holder.
     */
    public void refreshLayouts() {
        // Skips null entries and aligns each recorded holder's flexbox to the start.
        for (ExpenseViewHolder holder : boundHolders) {
            if (holder != null) {
                FlexboxUtils.alignLinesToStart(holder.flexboxView);
            }
        }
    }

    /**
     * Only swaps the list reference and calls no notify method.
     */
    public void setExpenses(List<Expense> expenses) {
        this.expenses = expenses;
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so the list must not be null.
        return expenses.size();
    }


    static class ExpenseViewHolder extends RecyclerView.ViewHolder {
        final FlexboxLayout flexboxView;
        final TextView dateView;
        final TextView itemNameView;
        final TextView categoryNameView;
        final TextView amountView;
        final TextView noteView;

        ExpenseViewHolder(View view) {
            super(view);
            flexboxView = view.findViewById(R.id.flexboxLayout);
            dateView = view.findViewById(R.id.tvDate);
            itemNameView = view.findViewById(R.id.tvItemName);
            categoryNameView = view.findViewById(R.id.tvCategoryName);
            amountView = view.findViewById(R.id.tvAmount);
            noteView = view.findViewById(R.id.tvNote);
        }
    }

}
