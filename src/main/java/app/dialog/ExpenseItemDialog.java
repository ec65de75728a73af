/*
 * Edits the name of an expense item under a given category, creating a new item when none is
 * passed. On save the name is checked, written into the item together with the category's id, and
 * the item goes to the save listener before the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.pos.bean.ExpenseItem;
import com.dormevo.retail.pos.server.R;

/**
 * This dialog is for adding/editing an expense item.
 */
public class ExpenseItemDialog extends EditDialog {

    private ExpenseItem item;

    private final ExpenseCategory category;

    private final EditText nameEdit;

    public ExpenseItemDialog(Context context, ExpenseItem item, ExpenseCategory category) {
        super(context, R.layout.dialog_mgr_expense_item);
        setTitle(resources.getString(R.string.titleExpenseSetting));
        this.item = item;
        this.category = category;
        nameEdit = findViewById(R.id.etItemName);
        if (this.item == null) {
            deleteButton.setVisibility(View.GONE);
            this.item = new ExpenseItem();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(this.item.getItemName());
        }

        TextView nameView = findViewById(R.id.tvCategoryName);
        // The category must be non-null here, since its name labels the item.
        nameView.setText(category.getCategoryName());

    }

    /**
     * save expense item.
     */
    private void saveItem() {
        // The id is written on every save, so an existing item takes the id of the category this
        // dialog was opened with.
        item.setCategoryId(category.getId());
        item.setItemName(nameEdit.getText().toString());
    }

    private boolean validateName() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.requestFocus();
            nameEdit.setError(context.getString(R.string.errorEmpty));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Validation runs only when a save listener is set; an empty name focuses the field and
        // keeps the dialog open.
        if (v == saveButton && saveListener != null && validateName()) {
            saveItem();
            saveListener.onSave(item);
            dismiss();
        }
        super.onClick(v);
    }
}
