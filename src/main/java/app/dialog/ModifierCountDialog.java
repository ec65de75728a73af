/*
 * Edits a modifier group's default minimum and maximum selection counts. Two text watchers keep
 * the pair consistent as the user types. A minimum of zero disables the maximum and forces it to
 * 0, and a maximum below the minimum is raised to the minimum, while a hint describes the current
 * range. The watchers are attached before the fields are loaded from the group, so loading already
 * applies these rules. Confirm rechecks that min does not exceed max, writes both values back into
 * the group, passes it to the callback and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.NumberFormatter2;
import app.util.NumberParser;

import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.retail.pos.server.R;

class ModifierCountDialog extends ConfirmCancelDialog {

    private final EditText minEdit;
    private final EditText maxEdit;
    private final ModifierGroup modifierGroup;
    private final TextView warningView;

    public ModifierCountDialog(Context context, ModifierGroup modifierGroup) {
        super(context, R.layout.dialog_mgr_item_select_modifier_count);
        this.modifierGroup = modifierGroup;
        minEdit = (EditText) findViewById(R.id.etSelectMin);
        maxEdit = (EditText) findViewById(R.id.etSelectMax);
        warningView = (TextView) findViewById(R.id.tvWarning);

        minEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = minEdit.getText().toString();
                int min = NumberParser.parseInt(str);
                // Example: min 0 disables the max field and hides the hint. Min 3 with max 1
                // rewrites max to 3, which fires the max watcher. Min 2 with max 5 shows the hint
                // filled with max then min, and min equal to max uses the equal-limit hint
                // instead. A negative min changes nothing.
                if (min == 0) {
                    maxEdit.setEnabled(false);
                    maxEdit.setText("0");
                    warningView.setVisibility(View.GONE);
                } else if (min > 0) {
                    maxEdit.setEnabled(true);
                    int max = NumberParser.parseInt(maxEdit.getText().toString());
                    if (max < min) {
                        maxEdit.setText(NumberFormatter2.formatNumber(min));
                    } else {
                        String warning = String.format(
                                resources.getString(R.string.hintModifierQtyLimitLargeSmall),
                                max,
                                min
                        );
                        if (min == max) {
                            warning = String.format(
                                    resources.getString(R.string.hintModifierQtyLimitEqual),
                                    min
                            );
                        }
                        warningView.setVisibility(View.VISIBLE);
                        warningView.setText(warning);
                    }
                }
            }
        });

        maxEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = maxEdit.getText().toString();
                int max = NumberParser.parseInt(str);
                // Only a positive max is handled. One below min is rewritten to min, which fires
                // this watcher again, and the hint is then shown. A max of 0 leaves the hint as it
                // was.
                if (max > 0) {
                    int min = NumberParser.parseInt(minEdit.getText().toString());
                    if (max < min) {
                        maxEdit.setText(NumberFormatter2.formatNumber(min));
                    }
                    String warning = String.format(
                            resources.getString(R.string.hintModifierQtyLimitLargeSmall),
                            max,
                            min
                    );
                    if (min == max) {
                        warning = String.format(
                                resources.getString(R.string.hintModifierQtyLimitEqual),
                                min
                        );
                    }
                    warningView.setVisibility(View.VISIBLE);
                    warningView.setText(warning);
                }
            }
        });

        // Load quantity from modifier
        minEdit.setText(NumberFormatter2.formatNumber(modifierGroup.getDefaultModifierMinQty()));
        maxEdit.setText(NumberFormatter2.formatNumber(modifierGroup.getDefaultModifierMaxQty()));
    }

    private void applyQuantities() {
        // Read min/max values
        int min = NumberParser.parseInt(minEdit.getText().toString());
        int max = NumberParser.parseInt(maxEdit.getText().toString());

        modifierGroup.setDefaultModifierMinQty(min);
        modifierGroup.setDefaultModifierMaxQty(max);
    }

    /**
     * Puts an error on min and moves focus there when it exceeds max; a passing check clears any
     * earlier error.
     */
    private boolean validateRange() {
        int min = NumberParser.parseInt(minEdit.getText().toString());
        int max = NumberParser.parseInt(maxEdit.getText().toString());
        if (min > max) {
            minEdit.setError(resources.getString(R.string.errorModifierMin));
            minEdit.requestFocus();
            return false;
        }
        minEdit.setError(null);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Values are written into the group only when confirm is pressed, the range is valid and a
        // callback is set.
        if (view == confirmButton && validateRange() && callback != null) {
            applyQuantities();
            callback.onResult(modifierGroup);
            dismiss();
        }
        super.onClick(view);
    }

}
