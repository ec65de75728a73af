/*
 * Edits the contact, company, phone, email and address of an inventory vendor in a form dialog.
 * With no vendor passed in, it works on a fresh one and hides delete. Otherwise it fills the
 * fields from the given vendor and edits that same object. On save, validateForm checks the fields
 * and the company name against the vendors list. Only then does applyToVendor copy the fields back
 * before the inherited save listener receives the vendor.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.retail.pos.server.R;

import app.util.ValidationPatterns;

import java.util.List;

/**
 * Dialog for adding or editing an inventory vendor.
 */
public class InventoryVendorDialog extends EditDialog {

  private InventoryVendor editingVendor;
  /**
   * Existing vendors used only for the duplicate company name check.
   */
  private List<InventoryVendor> vendors;
  private EditText contactEdit;
  private EditText companyEdit;
  private EditText phoneEdit;
  private EditText emailEdit;
  private EditText addressEdit;

  public InventoryVendorDialog(Context context, InventoryVendor vd,
                               List<InventoryVendor> vendors) {
    super(context, R.layout.dialog_inventory_vendor);
    this.vendors = vendors;

    setTitle(R.string.pmInventoryVendor);

    editingVendor = vd;

    contactEdit = (EditText) findViewById(R.id.etVendorContact);
    companyEdit = (EditText) findViewById(R.id.etVendorCompany);
    phoneEdit = (EditText) findViewById(R.id.etVendorPhone);
    emailEdit = (EditText) findViewById(R.id.etVendorEmail);
    addressEdit = (EditText) findViewById(R.id.etVendorAddress);

    if (editingVendor == null) {
      editingVendor = new InventoryVendor();
      deleteButton.setVisibility(View.GONE);
    } else {
      deleteButton.setVisibility(View.VISIBLE);
      // data binding
      contactEdit.setText(vd.getContactPerson());
      companyEdit.setText(vd.getCompanyName());
      phoneEdit.setText(vd.getPhone());
      emailEdit.setText(vd.getEmail());
      addressEdit.setText(vd.getAddress());
    }
  }

  private void applyToVendor() {
    editingVendor.setContactPerson(contactEdit.getText().toString());
    editingVendor.setAddress(addressEdit.getText().toString());
    editingVendor.setCompanyName(companyEdit.getText().toString());
    editingVendor.setEmail(emailEdit.getText().toString());
    editingVendor.setPhone(phoneEdit.getText().toString());
  }

  /**
   * Checks the fields in order and stops at the first failure. It marks that field with an error
   * message and returns false.
   */
  private boolean validateForm() {

    String name = companyEdit.getText().toString();
    if (TextUtils.isEmpty(name)) {
      companyEdit.setError(context.getString(R.string.errorEmpty));
      return false;
    }

    String c = contactEdit.getText().toString();
    if (TextUtils.isEmpty(c)) {
      contactEdit.setError(context.getString(R.string.errorEmpty));
      return false;
    }

    String p = phoneEdit.getText().toString();
    if (TextUtils.isEmpty(p)) {
      phoneEdit.setError(context.getString(R.string.errorEmpty));
      return false;
    }

    if (!ValidationPatterns.emailPattern.matcher(emailEdit.getText().toString()).matches()) {
      emailEdit.setError(context.getString(R.string.errorEmailFormat));
      return false;
    }

    // The duplicate check is skipped when the name is unchanged, so editing a vendor does not
    // clash with its own entry. A new vendor starts without a company name, so the check always
    // runs for it. The match is exact and case-sensitive.
    if (!name.equals(editingVendor.getCompanyName())) {
      for (InventoryVendor d : vendors) {
        if (d.getCompanyName().equals(name)) {
          companyEdit.setError(context.getString(R.string.errorRepeat));
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnSave) {
      // validate pass
      if (validateForm()) {
        // Without a save listener, nothing is written back and the dialog stays open.
        if (saveListener != null) {
          applyToVendor();
          saveListener.onSave(editingVendor);
          dismiss();
        }
      }
    }
    // Every click, including save, is also passed on to the superclass handler.
    super.onClick(v);
  }
}
