/*
 * Offers guest counts as a grid of buttons from an inner adapter whose size is the table's
 * maximum. A tap sends the chosen count as a string to the ResultDialog listener and closes the
 * dialog. The adapter reads maxNumber, and the dialog's context, resultListener and dismiss, from
 * the outer instance.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.retail.pos.server.R;

import model.RecyclerViewHelper;

/**
 * Guest count for a table that is opened: a grid of the numbers 1 to the table's maximum; a tap
 * returns the number as text and closes the dialog.
 */
public class PersonNumberDialog extends ResultDialog {

    private final int maxNumber;

    public PersonNumberDialog(Context context, int maxNumber) {
        super(context, R.layout.dialog_op_picker);
        // Set before the adapter is created because getItemCount reads it. A value of 0 gives an
        // empty grid.
        this.maxNumber = maxNumber;
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupGridLayout(context, resources, recyclerView, 0);
        recyclerView.setAdapter(new NumberAdapter());
    }

    private final class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {

        @NonNull
        @Override
        public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker, parent, false);
            return new NumberViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One cell per count from 1 to maxNumber. For example, maxNumber 6 gives six cells.
            return maxNumber;
        }

        @Override
        public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
            // Positions start at 0, so the label is position + 1: position 0 shows 1 and position
            // 5 shows 6.
            final String number = String.valueOf(position + 1);
            holder.numberLabel.setText(number);
            // A new click listener is set on every bind, so a recycled holder reports the number
            // it currently shows.
            holder.numberLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (resultListener != null) {
                        resultListener.onResult(number);
                    }
                    // The dialog closes on a tap even when no listener is set.
                    dismiss();
                }
            });
        }

        private class NumberViewHolder extends RecyclerView.ViewHolder {
            final TextView numberLabel;

            NumberViewHolder(View view) {
                super(view);
                numberLabel = view.findViewById(R.id.btnItem);
            }
        }
    }
}
