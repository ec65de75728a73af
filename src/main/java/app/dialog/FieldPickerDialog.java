/*
 * Shows two spinners filled with the names of the given category and location fields. On save it
 * looks up the selected entry of each list by spinner position, passes both to the import listener
 * and closes. Every click is also logged with the view's resource entry name.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.TextListAdapter;
import app.core.AnalyticsTracker;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IaMgrRecipeInventoryActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * This dialog lets the user pick a category and a location for an item import.
 */
public class FieldPickerDialog extends BaseDialog implements View.OnClickListener {

    private final List<Field> categories;
    private final List<Field> locations;
    private final IaMgrRecipeInventoryActivity activity;
    private final Spinner categorySpinner;
    private final Spinner locationSpinner;
    private final Button saveButton;

    private ImportListener importListener;

    public FieldPickerDialog(Context context,
                             List<Field> categories, List<Field> locations) {
        super(context, R.layout.dialog_inventory_item_import);
        // The context must be an IaMgrRecipeInventoryActivity because of this cast; it is also the
        // adapters' context.
        activity = (IaMgrRecipeInventoryActivity) context;
        saveButton = findViewById(R.id.btnSave);
        categorySpinner = findViewById(R.id.spCategory);
        locationSpinner = findViewById(R.id.spLocation);

        this.categories = categories;
        this.locations = locations;

        // Each adapter reads names from the same list that onClick indexes, so a spinner position
        // maps straight to its Field.
        categorySpinner
                .setAdapter(new TextListAdapter<Field>(categories, activity) {
                    @Override
                    public void bindText(TextView textView, int position) {
                        textView.setText(categories.get(position).getName());
                    }
                });
        locationSpinner
                .setAdapter(new TextListAdapter<Field>(locations, activity) {
                    @Override
                    public void bindText(TextView textView, int position) {
                        textView.setText(locations.get(position).getName());
                    }
                });
        saveButton.setOnClickListener(this);

    }


    /**
     * Must be called before save is tapped, since onClick calls the listener with no null check.
     */
    public void setImportListener(ImportListener importListener) {
        this.importListener = importListener;
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // Both lists must be non-empty so that each spinner has a selected position to index
            // with.
            Field category = categories.get(categorySpinner.getSelectedItemPosition());

            Field location = locations.get(locationSpinner.getSelectedItemPosition());

            importListener.onImport(category, location);
            dismiss();
        }
        // Runs for every click, save or not.
        AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(
                v.getId()));
    }

    public interface ImportListener {
        void onImport(Field category, Field locationField);
    }
}
