/*
 * Shows a customer's current reward points beside a remark field, and on save hands the entered
 * points and remark to a RewardListener. The dialog does not change the customer itself; the
 * values go only to the listener set with setListener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.Customer;
import com.dormevo.retail.pos.server.R;

import app.util.NumberFormatter2;
import app.util.NumberParser;

public class MemberRewardDialog extends SaveCancelDialog implements View.OnClickListener {


    private EditText rewardEdit;
    private EditText remarkEdit;
    private RewardListener listener;
    private final Customer customer;

    public MemberRewardDialog(Context context, Customer customer) {
        super(context, R.layout.dialog_op_member_reward);

        this.customer = customer;

        initViews();
    }

    private void initViews() {
        rewardEdit = findViewById(R.id.etReward);
        remarkEdit = findViewById(R.id.etRemark);

        // The field starts with the customer's current points.
        rewardEdit.setText(NumberFormatter2.formatAmount(customer.getRewardPoint()));

    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Without a listener, saving neither reports nor dismisses; super.onClick still runs
            // for every click.
            if (listener != null) {
                listener.onReward(
                        NumberParser.parseNumber(rewardEdit.getText().toString()),
                        remarkEdit.getText().toString());
                dismiss();
            }
        }
        super.onClick(v);
    }

    public interface RewardListener {
        void onReward(double rewardPoints, String remark);
    }

}
