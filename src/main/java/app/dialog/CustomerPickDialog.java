/*
 * Lets the user attach an existing customer to an order, picked from a filterable list, or type a
 * free-text name instead, and writes the result into the order on confirm. The constructor seeds
 * the name box from the order's current customer or stored name, then builds display strings kept
 * index-aligned with the customer list. A text watcher narrows the shown strings by substring, a
 * row tap maps a string back to its customer, and confirm either copies that customer's fields
 * into the order or clears them.
 */
package app.dialog;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.restpos.OpCustomerDetailActivity;
import com.dormevo.restpos.PromotionBaseActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.pos.OrderItemUtils;

public class CustomerPickDialog extends ConfirmCancelDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

  private final PromotionBaseActivity activity;
  private final EditText nameEdit;
  private final ImageView addCustomerButton;
  private final ImageButton clearButton;
  private final ListView listView;
  private final Order order;
  private final List<Customer> customers;
  private Customer selectedCustomer;

  /**
   * Holds one display string per customer, "name" or "name(tel)", at the same index as in
   * customers, so a string's position here locates its customer.
   */
  private final List<String> allNames = new ArrayList<>();
  /**
   * Backs the list adapter directly; it is refilled in place and the adapter notified, never
   * replaced.
   */
  private final List<String> shownNames = new ArrayList<>();

  private ArrayAdapter nameAdapter;


  public CustomerPickDialog(PromotionBaseActivity activity, Order order,
                            List<Customer> customers, Customer customer) {
    super(activity, R.layout.dialog_op_order_customer_choose);
    setTitle(R.string.titleSelectInputCustomer);
    this.activity = activity;
    this.order = order;
    // Starts from the order's existing customer, so confirming without touching the list keeps it
    // as long as the name box is not empty.
    this.selectedCustomer = this.order.getCustomer();
    this.customers = customers;
    nameEdit = (EditText) findViewById(R.id.etName);
    addCustomerButton = (ImageView) findViewById(R.id.iv_add_customer);
    addCustomerButton.setOnClickListener(this);
    listView = (ListView) findViewById(R.id.listView);
    clearButton = (ImageButton) findViewById(R.id.ibClear);
    clearButton.setOnClickListener(this);
    nameEdit.setText(selectedCustomer != null ? selectedCustomer.getName() : order.getCustomerName());
    fillNames();

  }

  private void fillNames() {
    for (Customer c : customers) {
      String name = c.getName();
      if (!TextUtils.isEmpty(c.getTel())) {
        name = name + "(" + c.getTel() + ")";
      }
      allNames.add(name);
    }
    // Every customer is shown until the user types.
    shownNames.addAll(allNames);
    setupNameList();

  }

  private void setupNameList() {
    nameEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        shownNames.clear();
        String name = s.toString().trim();
        if (TextUtils.isEmpty(name)) {
          shownNames.addAll(allNames);
        } else {
          // The typed text is quoted, so characters such as "(" or "+" match literally; typing
          // "55" also matches entries whose phone part contains it, since the phone is part of
          // each string.
          Pattern p = Pattern.compile(Pattern.quote(name), Pattern.CASE_INSENSITIVE);
          for (String customerName : allNames) {
            Matcher m = p.matcher(customerName);
            if (m.find()) {
              shownNames.add(customerName);
            }
          }
        }
        nameAdapter.notifyDataSetChanged();
      }

    });

    nameAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, shownNames);
    listView.setAdapter(nameAdapter);
    listView.setOnItemClickListener(this);
  }

  @Override
  public void onClick(View v) {
    String name = nameEdit.getText().toString().trim();

    if (v==confirmButton) {
      // The selection wins whenever the box has text, even if the text was edited after picking;
      // only the clear button drops the selection.
      if (!TextUtils.isEmpty(name) && selectedCustomer != null) {
        order.setCustomer(selectedCustomer);
        order.setCustomerId(selectedCustomer.getId());
        order.setCustomerName(selectedCustomer.getName());
        order.setCustomerPhone(selectedCustomer.getTel());
        order.setOrderMemberType(selectedCustomer.getMemberTypeId());
      } else {
        order.setCustomerName(name);
        order.setCustomer(null);
        order.setCustomerId(0L);
        order.setCustomerPhone(null);
        order.setOrderMemberType(0);
        OrderItemUtils.clearDiscounts(settings.isMemberPriceEnabled(), order.getOrderItems(), 1);
      }
      if(callback != null){
        callback.onResult(order);
      }
      dismiss();
    } else if (v == addCustomerButton) {
      Intent intent = new Intent();
      intent.setClass(context, OpCustomerDetailActivity.class);
      // Opens the customer detail screen with request code 6 and closes this dialog; the result
      // goes to the activity, not to this dialog.
      activity.startActivityForResult(intent,6);
      dismiss();
    } else if (v == clearButton) {
      selectedCustomer = null;
      nameEdit.setText("");
    }
    super.onClick(v);

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    String name = shownNames.get(position);
    // Duplicate display strings resolve to the first matching customer. Setting the name below
    // also fires the watcher, narrowing the list to entries containing that name.
    for (int i = 0; i < allNames.size(); i++) {
      if (name.equals(allNames.get(i))) {
        selectedCustomer = customers.get(i);
        nameEdit.setText(selectedCustomer.getName());
        break;
      }
    }
  }
}
