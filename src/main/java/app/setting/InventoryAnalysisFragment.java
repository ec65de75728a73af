/*
 * Shows an inventory analysis list that can be filtered by category and warehouse, and exports
 * that list as a CSV file sent by email. Setup follows the fragment lifecycle. onAttach keeps the
 * host activity, onCreate reads the category and warehouse lists from the arguments, and
 * onCreateView binds the views. onActivityCreated then fills both spinners, wires the search
 * button and starts an unfiltered load through the activity's presenter. Results come back through
 * onDataLoaded, which replaces analysisList and redraws it; exportCsv reads that same list.
 */
package app.setting;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.restpos.IaOtherAnalysisActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.InventoryAnalysisAdapter;
import app.core.CrashReporter;
import app.core.DateFormatter;
import app.core.DateUtil;
import app.presenter.OtherAnalysisPresenter;
import app.util.CsvFileHelper;
import app.util.ThrottledClickListener;
import app.util2.FileExportUtils;
import model.ActivityLauncher;
import model.PosHelper;
import model.RecyclerViewHelper;

public class InventoryAnalysisFragment extends BaseAppFragment {

    private Spinner categorySpinner;
    private Spinner locationSpinner;
    private Button searchButton;
    private CheckBox zeroCheckBox;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private InventoryAnalysisAdapter adapter;
    /**
     * Both lists come from the fragment arguments. Spinner position n greater than 0 maps to index
     * n - 1 here, because position 0 holds the "all" entry.
     */
    private List<Field> categories;
    private List<Field> warehouses;
    /**
     * Starts empty in onActivityCreated and is replaced whole by onDataLoaded. Both
     * showAnalysisList and exportCsv read it.
     */
    private List<InventoryAnalysis> analysisList;
    private OtherAnalysisPresenter presenter;
    private IaOtherAnalysisActivity activity;

    /**
     * Builds a new adapter on every call instead of updating the old one. When the list is empty,
     * only the visibility changes and the previous adapter stays attached but hidden.
     */
    private void showAnalysisList() {
        if (analysisList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new InventoryAnalysisAdapter(analysisList, activity);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analysisList = new ArrayList<>();
        // The presenter belongs to the activity, so this relies on onAttach having already stored
        // it.
        presenter = activity.getPresenter();

        // Checked by default, to match the true zero flag of the initial load below.
        zeroCheckBox.setChecked(true);

        List<String> origCategory = PosHelper.getFieldNames(categories);
        // Inserting the "all" label at position 0 shifts every name down by one. The search
        // handler undoes that offset.
        origCategory.add(0, getString(R.string.inventoryAnalysisAllCate));
        ArrayAdapter categoryAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, origCategory);
        categorySpinner.setAdapter(categoryAdapter);

        List<String> location = PosHelper.getFieldNames(warehouses);
        location.add(0, getString(R.string.inventoryAnalysisAllLoc));
        ArrayAdapter locationAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, location);
        locationSpinner.setAdapter(locationAdapter);

        //listener of the search click
        searchButton.setOnClickListener(new ThrottledClickListener(resources) {
            @Override
            protected void onSafeClick() {
                int categoryIndex = categorySpinner.getSelectedItemPosition();
                int warehouseIndex = locationSpinner.getSelectedItemPosition();
                // For example, position 0 gives "" (no filter), and position 3 gives
                // categories.get(2).getName().
                String category = categoryIndex == 0 ? "" : categories.get(categoryIndex - 1).getName();
                String warehouse = warehouseIndex == 0 ? "" : warehouses.get(warehouseIndex - 1).getName();
                presenter.loadAnalysis(category, warehouse, zeroCheckBox.isChecked());
            }
        });

        // Initial load with no category, no warehouse and the zero flag on. The result arrives
        // later through onDataLoaded.
        presenter.loadAnalysis("", "", true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an IaOtherAnalysisActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (IaOtherAnalysisActivity) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the list by building a fresh adapter for the current analysisList.
        showAnalysisList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the export menu entry never appears.
        setHasOptionsMenu(true);

        // Arguments are required: with no Bundle set, the next call throws NullPointerException.
        Bundle b = getArguments();
        warehouses = b.getParcelableArrayList("bundleInventoryWarehouse");
        categories = b.getParcelableArrayList("bundleInventoryCategory");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.export_csv, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ia_other_analysis, container, false);

        categorySpinner = (Spinner) rootView.findViewById(R.id.spCategory);
        locationSpinner = (Spinner) rootView.findViewById(R.id.spLocation);
        searchButton = (Button) rootView.findViewById(R.id.btnSearch);
        zeroCheckBox = (CheckBox) rootView.findViewById(R.id.cbZero);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Uses activity, which onAttach has set before the view is created.
        RecyclerViewHelper.setupVerticalList(recyclerView, activity);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_export) {
            // Export runs only when the stored export folder URI passes validation. Otherwise the
            // user is asked to pick a folder. The item is still passed on to super either way.
            if (FileExportUtils.isValidUri(prefs.getExportFolderUri())) {
                exportCsv();
            } else {
                PosHelper.showSelectFolderDialog(activity);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one row per analysis entry, with six columns in the same order as the header, then
     * hands the file to an email intent.
     */
    public void exportCsv() {
        if (analysisList.size() > 0) {
            String[] header = {getString(R.string.lbName), getString(R.string.inventoryStockQty), getString(R.string.lbCost),
                    getString(R.string.inventoryTotalItemAmount), getString(R.string.lbCategory), getString(R.string.inventoryWarehouse)};
            List<String[]> dataList = new ArrayList<>();

            for (InventoryAnalysis report : analysisList) {
                final String[] items = new String[6];

                items[0] = report.getItemName();
                // Numbers are turned into text by string concatenation, so they use Java's default
                // toString form.
                items[1] = report.getQty() + "";
                String cost = report.getCost() + "";
                String amount = report.getAmount() + "";
                items[2] = cost;
                items[3] = amount;
                items[4] = report.getCategory();
                items[5] = report.getLocation();
                dataList.add(items);
            }
            try {
                String date = DateUtil.today();
                // The name follows the yyyy_MM_dd pattern, so every export made on the same day
                // gets the same file name.
                String dateString = DateFormatter.formatDate(date, "yyyy_MM_dd");
                String fileName = "Inventory_Analysis_" + dateString;
                // The file is written under the app cache directory.
                String filePath = activity.getCacheDir().getPath() + "/" + fileName + ".csv";

                //export csv file
                CsvFileHelper.writeCsv(filePath, header, dataList);

                ActivityLauncher.sendCsvByEmail(activity, filePath, new String[]{company.getEmail()},
                        company.getName() + " - " + fileName);
            } catch (IOException e) {
                // A write or send failure is only logged, and the user sees no message.
                CrashReporter.logException(e);
            }
        } else {
            // An empty list produces a toast instead of a file.
            Toast.makeText(activity, R.string.empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects the "serviceData" entry to be a List<InventoryAnalysis>, through an unchecked cast.
     * If the entry is absent, analysisList becomes null and showAnalysisList throws on size().
     */
    public void onDataLoaded(Map<String, Object> map) {
        analysisList = (List<InventoryAnalysis>) map.get("serviceData");
        showAnalysisList();
    }
}
