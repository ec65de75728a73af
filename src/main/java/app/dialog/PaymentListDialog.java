/*
 * Lists an order's payments by method name and amount. Tapping one opens a yes/no dialog naming
 * that method, and confirming hands the payment to the result listener and closes this dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog2.TwoButtonDialog;

import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class PaymentListDialog extends ResultDialog implements AdapterView.OnItemClickListener {

    private final List<OrderPayment> payments;

    public PaymentListDialog(Context context, List<OrderPayment> payments) {
        super(context, R.layout.dialog_op_void_payment);
        this.payments = payments;
        ListView listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // The adapter gets the same list, so the position reported to onItemClick indexes the same
        // payment.
        listView.setAdapter(new PaymentAdapter(this.context, payments));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The payment is captured at tap time, so each confirm dialog acts on the row that opened
        // it.
        final OrderPayment payment = payments.get(position);
        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
        // The message is the void-payment text followed by the method name on a new line.
        twoButtonDialog.setMessage(resources.getString(R.string.msgVoidPayment) + "\n" + payment.getPaymentMethodName());
        twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                // With no listener set, confirming does nothing and this dialog stays open.
                // Otherwise it closes after onResult.
                if (resultListener != null) {
                    resultListener.onResult(payment);
                    dismiss();
                }
            }
        });
        twoButtonDialog.show();
    }

    /**
     * Row adapter; each row is inflated once and reused through the view holder stored in its tag.
     */
    private class PaymentAdapter extends BaseAdapter {

        private final List<OrderPayment> payments;
        private final LayoutInflater inflater;

        PaymentAdapter(Context context, List<OrderPayment> payments) {
            this.payments = payments;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payments.size();
        }

        @Override
        public Object getItem(int position) {
            return payments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaymentViewHolder mHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_void_payment, parent, false);
                mHolder = new PaymentViewHolder();
                mHolder.nameView = convertView.findViewById(R.id.valName);
                mHolder.amountView = convertView.findViewById(R.id.valAmount);
                convertView.setTag(mHolder);
            } else {
                mHolder = (PaymentViewHolder) convertView.getTag();
            }
            OrderPayment payment = (OrderPayment) getItem(position);

            mHolder.nameView.setText(payment.getPaymentMethodName());
            // The amount is formatted with the dialog's currencyFormatter.
            mHolder.amountView.setText(currencyFormatter.format(payment.getPaidAmt()));
            return convertView;
        }

        private class PaymentViewHolder {

            TextView nameView;
            TextView amountView;
        }

    }

}
