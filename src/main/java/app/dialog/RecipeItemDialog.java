/*
 * Edits one ingredient line of a recipe: the user picks an inventory item from an autocomplete
 * list and enters a quantity. The picked item's name, unit and id go into the recipe object at
 * once, while the quantity is parsed into it only on a validated save. A recipe id of zero marks a
 * new line, which hides the delete button; otherwise the fields are preloaded from the recipe.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;

import app.adapter.InventoryItemAdapter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.DecimalDigitsInputFilter;

public class RecipeItemDialog extends EditDialog {

  private final InventoryDishRecipe recipe;
  private final EditText qtyEdit;
  private final TextView unitView;
  private final AutoCompleteTextView itemSearch;

  public RecipeItemDialog(Context context, InventoryDishRecipe recipe, ArrayList<InventoryItem> items) {
    super(context, R.layout.dialog_ia_recipe_item_modifier);
    this.recipe = recipe;

    qtyEdit = findViewById(R.id.etAdjustQty);
    unitView = findViewById(R.id.tvUnit);
    itemSearch = findViewById(R.id.etSearch);
    // Suggestions appear after the first typed character.
    itemSearch.setThreshold(1);

    qtyEdit.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(13),
            new DecimalDigitsInputFilter(2)
    });

    // The adapter gets a shallow copy of the list, so it works on its own list rather than the
    // caller's.
    itemSearch.setAdapter(new InventoryItemAdapter(context, R.layout.adapter_spinner_search,
            (ArrayList<InventoryItem>) items.clone()));
    itemSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InventoryItem item = (InventoryItem) parent.getItemAtPosition(position);
        RecipeItemDialog.this.recipe.setItemName(item.getItemName());
        RecipeItemDialog.this.recipe.setUnit(item.getStockUnit());
        RecipeItemDialog.this.recipe.setItemId(item.getId());
        unitView.setText(RecipeItemDialog.this.recipe.getUnit());
        itemSearch.setText(RecipeItemDialog.this.recipe.getItemName());
      }
    });

    if (recipe.getId() == 0) {
      deleteButton.setVisibility(View.GONE);
    } else {
      qtyEdit.setText(NumberFormatter2.formatNumber(recipe.getQty()));
      itemSearch.setText(recipe.getItemName());
      unitView.setText(recipe.getUnit());
      deleteButton.setVisibility(View.VISIBLE);
    }
  }

  private void updateQty() {
    double qty = NumberParser.parseDouble(qtyEdit.getText().toString());
    recipe.setQty(qty);
  }

  private boolean validateInput() {
    // An item id of zero means no item has been picked; an existing line keeps its stored id, so
    // it passes without a new pick.
    if (recipe.getItemId() == 0) {
      itemSearch.setError(resources.getString(R.string.errorEmpty));
      return false;
    }

    String qty = qtyEdit.getText().toString();
    if (TextUtils.isEmpty(qty)) {
      qtyEdit.setError(resources.getString(R.string.errorEmpty));
      return false;
    }

    return true;
  }

  @Override
  public void onClick(View v) {
    // The quantity is written and the dialog closed only when input is valid and a save listener
    // is set; otherwise the dialog stays open.
    if (v.getId() == R.id.btnSave) {
      if (validateInput()) {
        if (saveListener != null) {
          updateQty();
          saveListener.onSave(recipe);
          dismiss();
        }
      }
    }
    super.onClick(v);
  }

}
