/*
 * Edits the tip on one payment of an order at a time. Payments appear in a horizontal list;
 * tapping one makes it selectedPayment and reloads the fields from it. The percent, tip amount and
 * total-paid fields are linked: a watcher on each writes the typed value into selectedPayment,
 * recomputes the other two and rewrites their text, while preset buttons apply zero or the
 * company's three percentages. The updating flag stops those rewrites from re-entering the
 * watchers. Edits go straight into the OrderPayment objects, and confirm stores the note and hands
 * the selected payment to the callback.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

import app.pos.MoneyMath;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class GratuityDialog2 extends ConfirmCancelDialog {

  private final RecyclerView paymentsList;
  private final List<OrderPayment> payments;
  private final TextView subtotalView;
  private final EditText payEdit;
  private final EditText noteEdit;
  private final EditText percentEdit;
  private final EditText amountEdit;
  private TextView noTipButton;
  private final TextView tenTipButton;
  private final TextView fifteenTipButton;
  private final TextView twentyTipButton;
  /**
   * The three preset percentages are read from the company once, at construction, and also label
   * the preset buttons.
   */
  private final double tip1Percent;
  private final double tip2Percent;
  private final double tip3Percent;

  /**
   * The one payment that every field, watcher and preset button reads and writes; it starts as the
   * first payment.
   */
  private OrderPayment selectedPayment;

  //在onTextChange時，聯動各個控件
  private boolean updating;

  public GratuityDialog2(Context context, Order order) {
    super(context, R.layout.dialog_op_payment_multiple_gratuity);
    setTitle(R.string.dlgTitleGratuity);

    Company company = pos.getCompany();
    tip1Percent = company.getGratuityPercentage1();
    tip2Percent = company.getGratuityPercentage2();
    tip3Percent = company.getGratuityPercentage3();

    payments = order.getOrderPayments();
    // The order must have at least one payment; an empty list throws here.
    selectedPayment = payments.get(0);


    subtotalView = (TextView) findViewById(R.id.tvSubtotal);


    noteEdit = (EditText) findViewById(R.id.etGratuityNote);
    noteEdit.setText(selectedPayment.getGratuityNote());
    percentEdit = (EditText) findViewById(R.id.etGratuityPer);
    amountEdit = (EditText) findViewById(R.id.etGratuityAmount);
    payEdit = (EditText) findViewById(R.id.etPay);

    paymentsList = findViewById(R.id.recyclerView);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
    paymentsList.setLayoutManager(layoutManager);
    PaymentAdapter adapter = new PaymentAdapter(payments);
    paymentsList.setAdapter(adapter);

    noTipButton = (TextView) findViewById(R.id.btnNoTip);
    noTipButton = (TextView) findViewById(R.id.btnNoTip);
    noTipButton.setOnClickListener(this);
    tenTipButton = (TextView) findViewById(R.id.btnTenTip);
    tenTipButton.setText(NumberFormatter2.formatDecimal(tip1Percent,2)+ "%");
    tenTipButton.setOnClickListener(this);
    fifteenTipButton= (TextView) findViewById(R.id.btnFifteenTip);
    fifteenTipButton.setText(NumberFormatter2.formatDecimal(tip2Percent,2) + "%");
    fifteenTipButton.setOnClickListener(this);
    twentyTipButton = (TextView) findViewById(R.id.btnTwentyTip);
    twentyTipButton.setText(NumberFormatter2.formatDecimal(tip3Percent,2) + "%");
    twentyTipButton.setOnClickListener(this);

    // Percent allows up to five characters with two decimals, such as "12.50"; the money fields
    // allow 13 characters with the decimalPlace digits set by the base dialog.
    percentEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(5),
            new DecimalDigitsInputFilter(2),
    });
    amountEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(13),
            new DecimalDigitsInputFilter(decimalPlace),
    });
    payEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(13),
            new DecimalDigitsInputFilter(decimalPlace),
    });
    // The fields are filled before the watchers are attached, so this initial text recomputes
    // nothing.
    bindPayment(this.selectedPayment);
    addTextWatchers();

  }


  private class PaymentAdapter extends RecyclerView.Adapter<PaymentViewHolder>  {
    private final List<OrderPayment> payments;

    PaymentAdapter(List<OrderPayment> payments) {
      this.payments = payments;
    }

    @Override
    public void onBindViewHolder(final PaymentViewHolder holder, int position) {
      final OrderPayment payment= payments.get(position);
      // Rows are matched to the selection by id, and the whole list is rebound on each selection
      // so the old highlight is cleared.
      if (payment.getId() == selectedPayment.getId()) {
        holder.rowLayout.setBackgroundColor(resources.getColor(R.color.item_selected));
      } else {
        holder.rowLayout.setBackgroundColor(resources.getColor(R.color.transparent));
      }

      String paymentName = payment.getPaymentMethodName();

      if (!TextUtils.isEmpty(payment.getAcntLast4())) {
        paymentName = paymentName + "-" + payment.getAcntLast4();
      }
      holder.nameView.setText(paymentName);
      holder.amountView.setText(currencyFormatter.format(payment.getAmount()));
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.adapter_dialog_payment_gratuity, parent, false);
      final PaymentViewHolder paymentViewHolder = new PaymentViewHolder(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectedPayment =  payments.get(paymentViewHolder.getAdapterPosition());
          notifyDataSetChanged();
          // updating is turned off so that bindPayment's text writes skip the watchers;
          // bindPayment turns it back on at its end.
          updating = false;
          // The note box is reloaded from the new payment; text typed for the previous payment is
          // not stored on it, since notes are written only in commitNote.
          noteEdit.setText(selectedPayment.getGratuityNote());
          bindPayment(selectedPayment);
        }
      });

      return paymentViewHolder;
    }

    @Override
    public int getItemCount() {
      return payments.size();
    }

  }

  private static class PaymentViewHolder extends RecyclerView.ViewHolder {
    final TextView nameView;
    final TextView amountView;
    final LinearLayout rowLayout;

    PaymentViewHolder(View itemView) {
      super(itemView);
      nameView = (TextView) itemView.findViewById(R.id.tvName);
      amountView = (TextView) itemView.findViewById(R.id.tvAmount);
      rowLayout = (LinearLayout) itemView.findViewById(R.id.layout);
    }

  }

  /**
   * Sets the percent first, derives the amount from it, then rewrites all three fields with
   * updating off so the watchers do not recompute from the formatted text.
   */
  private void applyTipPercent(double p) {
    updating = false;
    selectedPayment.setGratuityPercentage(p);
    selectedPayment.setGratuityAmount(MoneyMath.multiplyPercent(selectedPayment.getAmount(),
            selectedPayment.getGratuityPercentage()));
    percentEdit.setText(NumberFormatter2.formatPercent(selectedPayment.getGratuityPercentage()));
    amountEdit.setText(NumberFormatter2.formatAmount(selectedPayment.getGratuityAmount(), decimalPlace));
    payEdit.setText(NumberFormatter2.formatDecimal(selectedPayment.getAmount() + selectedPayment.getGratuityAmount(), decimalPlace));
    // The gratuity name records the preset as the formatted percentage followed by the title
    // string; every manual edit in the watchers resets it to empty.
    selectedPayment.setGratuityName(NumberFormatter2.formatDecimal(p, decimalPlace)+"%" + resources.getString(R.string.dlgTitleGratuity));
    updating = true;
  }

  /**
   * Shows a payment's stored tip without changing it. A stored percentage of zero is read as
   * unknown and derived from the tip amount instead.
   */
  private void bindPayment(OrderPayment payment) {
    double gratuityAmount = payment.getGratuityAmount();
    double gratuityPercentage = payment.getGratuityPercentage();
    if (gratuityPercentage == 0) {
      gratuityPercentage = MoneyMath.percentage(gratuityAmount, payment.getAmount());
    }
    percentEdit.setText(NumberFormatter2.formatPercent(gratuityPercentage));
    amountEdit.setText(NumberFormatter2.formatNumber(gratuityAmount));

    subtotalView.setText(currencyFormatter.format(payment.getAmount()));
    // Total paid is payment amount plus tip: a 40.00 payment with a 6.00 tip shows 46.00.
    payEdit.setText(NumberFormatter2.formatDecimal(payment.getAmount()+payment.getGratuityAmount(), decimalPlace));
    updating = true;
  }

  private void addTextWatchers() {
    amountEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        String amount = amountEdit.getText().toString();
        // Runs only for user typing; programmatic writes happen with updating off and are ignored.
        if (updating) {
          updating = false;

          percentEdit.setError(null);
          selectedPayment.setGratuityName("");
          // The amount is taken as typed and the percent derived from it; the amount field itself
          // is not rewritten, so the user's text and cursor stay as they are.
          selectedPayment.setGratuityAmount(NumberParser.parseDouble(amount));
          selectedPayment.setGratuityPercentage(MoneyMath.percentage(selectedPayment.getGratuityAmount(), selectedPayment.getAmount()));
          percentEdit.setText(NumberFormatter2.formatPercent(selectedPayment.getGratuityPercentage()));
          payEdit.setText(NumberFormatter2.formatDecimal(selectedPayment.getAmount() + selectedPayment.getGratuityAmount(), decimalPlace));
          updating = true;
        }

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    percentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (updating) {
          String percent=percentEdit.getText().toString();
          updating = false;
          selectedPayment.setGratuityName("");
          // The reverse direction: the percent is taken as typed, the amount derived from it, and
          // the amount and total fields rewritten.
          selectedPayment.setGratuityPercentage(NumberParser.parseDouble(percent));
          selectedPayment.setGratuityAmount(MoneyMath.multiplyPercent(selectedPayment.getAmount(), selectedPayment.getGratuityPercentage()));
          amountEdit.setText(NumberFormatter2.formatAmount(selectedPayment.getGratuityAmount(), decimalPlace));
          payEdit.setText(NumberFormatter2.formatDecimal(selectedPayment.getAmount() + selectedPayment.getGratuityAmount(), decimalPlace));
          updating = true;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    payEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (updating) {
          updating = false;

          // Typing a total derives the tip: for a 40.00 payment, typing 46.00 gives a 6.00 tip,
          // and the percentage is then derived from that.
          double receivedAmount = NumberParser.parseDouble(payEdit.getText().toString());

          // A total below the payment amount shows an error and leaves the tip unchanged; updating
          // is restored before returning so later keystrokes still propagate.
          if(receivedAmount< selectedPayment.getAmount()){
            payEdit.setError(resources.getString(R.string.msgPayFailed));
            updating = true;
            return;
          }
          double tipAmount = receivedAmount - selectedPayment.getAmount();
          if(tipAmount<0){
            tipAmount = 0;
          }

          selectedPayment.setGratuityAmount(tipAmount);
          selectedPayment.setGratuityName("");
          amountEdit.setText(NumberFormatter2.formatAmount(selectedPayment.getGratuityAmount(), decimalPlace));
          selectedPayment.setGratuityPercentage(MoneyMath.percentage(selectedPayment.getGratuityAmount(), selectedPayment.getAmount()));
          percentEdit.setText(NumberFormatter2.formatPercent(selectedPayment.getGratuityPercentage()));
          updating = true;
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Focus is cleared from the percent and amount fields before the note is read; the method always
   * returns true, so confirm always proceeds.
   */
  private boolean commitNote() {
    percentEdit.clearFocus();
    amountEdit.clearFocus();
    selectedPayment.setGratuityNote(noteEdit.getText().toString());
    return true;
  }

  @Override
  public void onClick(View v) {
    if (v==confirmButton) {
      if (commitNote()) {
        if (callback != null) {
          // Only the selected payment is passed back, though tips set on other payments during
          // this dialog remain on those objects.
          callback.onResult(selectedPayment);
        }
        dismiss();
      }
    } else if(v==noTipButton){
      applyTipPercent(0.0);
    }
    else if(v==tenTipButton){
      applyTipPercent(tip1Percent);
    }else if(v==fifteenTipButton){
      applyTipPercent(tip2Percent);
    }else if(v==twentyTipButton){
      applyTipPercent(tip3Percent);
    }
    // Every click, including confirm after dismiss, also reaches the base dialog's handler.
    super.onClick(v);
  }
}
