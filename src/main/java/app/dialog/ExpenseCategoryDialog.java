/*
 * Edits the name of an expense category, starting from a new empty category when none is given,
 * and hands the updated object to the save listener once the name passes a non-empty check.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dormevo.pos.bean.ExpenseCategory;
import com.dormevo.retail.pos.server.R;

/**
 * This dialog is for adding/editing/deleting an expense category.
 */
public class ExpenseCategoryDialog extends EditDialog {

    private ExpenseCategory category;

    private final EditText nameEdit;

    public ExpenseCategoryDialog(Context context, ExpenseCategory category) {
        super(context, R.layout.dialog_mgr_expense_category);
        setTitle(R.string.titleExpenseSetting);
        this.category = category;
        nameEdit = findViewById(R.id.etName);

        // A null argument means a new category, so there is nothing to delete yet and the delete
        // button is hidden.
        if (category == null) {
            this.category = new ExpenseCategory();
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(category.getCategoryName());
        }

    }

    /**
     * save the category information.
     */
    private void saveCategory() {
        category.setCategoryName(nameEdit.getText().toString());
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
        // The conditions short-circuit in order, so without a save listener the name is neither
        // checked nor saved; a name of only spaces is not empty and passes.
        if (v == saveButton && saveListener != null && validateName()) {
            saveCategory();
            saveListener.onSave(category);
            dismiss();
        }
        super.onClick(v);
    }
}
