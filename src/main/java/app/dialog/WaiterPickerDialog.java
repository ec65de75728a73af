/*
 * Shows waiter accounts as a grid of buttons under a choose-waiter title, or the empty view when
 * the list is empty. Tapping a name passes that User to the result listener inherited from
 * ResultDialog and dismisses; with no listener set, the tap does nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import model.RecyclerViewHelper;

public class WaiterPickerDialog extends ResultDialog {

    private final List<User> users;

    public WaiterPickerDialog(Context context, List<User> waiters) {
        super(context, R.layout.dialog_op_picker);
        this.users = waiters;

        this.setTitle(R.string.titleChooseWaiter);
        // When the list is empty, the RecyclerView is never given a layout manager or adapter.
        if (users.isEmpty()) {
            View empty = this.findViewById(R.id.emptyView);
            empty.setVisibility(View.VISIBLE);
        } else {
            RecyclerView recyclerView = this.findViewById(R.id.recyclerView);
            RecyclerViewHelper.setupGridLayout(context, resources, recyclerView, 0);
            recyclerView.setAdapter(new WaiterAdapter());
        }
    }

    private final class WaiterAdapter extends RecyclerView.Adapter<WaiterAdapter.WaiterViewHolder> {

        @NonNull
        @Override
        public WaiterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_picker, parent, false);
            return new WaiterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(@NonNull WaiterViewHolder holder, int position) {
            final User user = users.get(position);
            // The button shows the user's account value.
            holder.nameLabel.setText(user.getAccount());
            // The listener is rebuilt on each bind and captures the user at this position, so a
            // recycled button reports the right user.
            holder.nameLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked at tap time, so one set after the dialog is built
                    // still receives the result.
                    if (resultListener != null) {
                        resultListener.onResult(user);
                        dismiss();
                    }
                }
            });
        }

        private class WaiterViewHolder extends RecyclerView.ViewHolder {
            final TextView nameLabel;

            WaiterViewHolder(View view) {
                super(view);
                nameLabel = view.findViewById(R.id.btnItem);
            }
        }
    }
}
