/*
 * Lets the user pick one screen ratio from a string array resource, shown as a grid of buttons.
 * Tapping a cell stores its text in selected and redraws the grid, so only the matching cell shows
 * as selected. Save passes the current selected string to the ActionDialog callback and dismisses
 * when a callback is set. The starting selection is the caller's string, which may match no entry.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.retail.pos.server.R;

import model.RecyclerViewHelper;

public class ScreenRatioDialog extends ActionDialog implements AdapterView.OnItemSelectedListener {

    private final String[] ratios;
    /**
     * Holds the text of the chosen ratio, not its index, and is compared with equals on every
     * bind.
     */
    private String selected;

    public ScreenRatioDialog(Context context, String selected) {
        super(context, R.layout.dialog_setting_screen_ratio);
        this.selected = selected;
        ratios = resources.getStringArray(R.array.screenRatio);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerViewHelper.setupGridLayout(context, resources, recyclerView, 0);
        recyclerView.setAdapter(new RatioAdapter());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // With no callback set, save neither reports a value nor dismisses.
            if (callback != null) {
                callback.onResult(selected);
                dismiss();
            }
        }
        super.onClick(v);
    }

    private final class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {

        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker, parent, false);
            return new RatioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RatioViewHolder holder, int position) {
            final String ratio = ratios[position];
            holder.label.setText(ratio);
            // equals is called on the array entry, so a null starting selection simply matches no
            // cell.
            if (ratio.equals(selected)) {
                holder.label.setSelected(true);
            } else {
                holder.label.setSelected(false);
            }

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selected = ratio;
                    // A full refresh is needed so that the previously selected cell loses its
                    // highlight as well.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ratios.length;
        }

        private class RatioViewHolder extends RecyclerView.ViewHolder {
            final TextView label;

            RatioViewHolder(View view) {
                super(view);
                label = view.findViewById(R.id.btnItem);
            }
        }
    }
}
