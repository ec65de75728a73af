/*
 * Lists the configured printers of one type, taken from the printerType argument, and lets the
 * user open one, add one or delete them all. On each resume the host activity's presenter loads
 * that type's printers, and setPrinters stores them and redraws the list. Deleting all asks for
 * confirmation before calling the presenter, and deletePrinterPref clears the stored id and the
 * app's printer for the type. A row tap or the add item opens SettingPrinterActivity with the type
 * and, for a row, the printer id. The add/delete menu is inflated only when
 * app.hasPermission(10917) is false.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog2.TwoButtonDialog;
import app.presenter.SettingDevicePresenter;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingDeviceActivity;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class PrinterListFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

    private SettingDeviceActivity host;
    /**
     * Stays 0 when no arguments bundle is given; then no title is set and the presenter is asked
     * for type 0.
     */
    private int printerType;
    /**
     * Null until the menu is inflated, and it stays null while app.hasPermission(10917) is true,
     * because the menu is skipped.
     */
    private Menu optionsMenu;

    private ListView listView;
    private List<POSPrinterSetting> printers;
    private PrinterAdapter adapter;
    private TextView emptyView;
    private SettingDevicePresenter presenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (SettingDeviceActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here so that onResume, which runs afterwards, can load printers with it.
        presenter = host.getDevicePresenter();

        // printer types: 1 cashier, 7 order, 8 pick-up
        if (printerType == 1) {
            host.setTitle(R.string.prefPrinterCashierTitle);
        } else if (printerType == 7) {
            host.setTitle(R.string.prefPrinterOrderTitle);
        } else if (printerType == 8) {
            host.setTitle(R.string.prefPrinterPickUpTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            printerType = bundle.getInt("printerType");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!app.hasPermission(10917)) {
            inflater.inflate(R.menu.printer_add_delete, menu);
            optionsMenu = menu;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.simple_list, container, false);
        emptyView = rootView.findViewById(R.id.emptyView);
        listView = rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // pos indexes the same list the adapter shows, so setPrinters must already have supplied
        // it.
        POSPrinterSetting printer = printers.get(pos);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("printerType", printerType);
        bundle.putInt("printerId", printer.getId());
        intent.putExtras(bundle);
        intent.setClass(host, SettingPrinterActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete_all) {
            confirmDeleteAll();
        } else if (item.getItemId() == R.id.menu_add) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("printerType", printerType);
            intent.putExtras(bundle);
            intent.setClass(host, SettingPrinterActivity.class);
            startActivity(intent);
        }

        // The base handler still runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadDevicesByType(printerType);
    }

    private void confirmDeleteAll() {
        TwoButtonDialog dlg = new TwoButtonDialog(host);
        dlg.setTitle(R.string.msgConfirmDelete);
        dlg.setPositiveListener(new TwoButtonDialog.PositiveListener() {
            @Override
            public void onPositiveClick() {
                // Delete is requested only for a non-empty list, so confirming on an empty list
                // does nothing.
                if (printers.size() > 0) {
                    presenter.deletePrinter(printerType);
                }
            }
        });
        dlg.show();
    }

    public void deletePrinterPref(int printerType) {
        // Each type resets only its own stored id to 0 and its own app-level printer; other types
        // are left as they were.
        if (printerType == 1) {
            prefs.putInt("prefPrinterReceiptId", 0);
            app.clearReceiptPrinter();
        } else if (printerType == 7) {
            prefs.putInt("prefPrinterOrderId", 0);
            app.clearOrderPrinter();
        } else if (printerType == 8) {
            prefs.putInt("prefPrinterPickupId", 0);
            app.clearPickupPrinter();
        }
        // The add item is shown again because the list is about to be emptied, dropping below the
        // limit of 12 that hides it.
        optionsMenu.findItem(R.id.menu_add).setVisible(true);
        // Clears in place, which also empties the list object that was handed to setPrinters.
        printers.clear();
        refreshList();
    }

    public void setPrinters(List<POSPrinterSetting> posPrinterSettings) {
        // Kept by reference; the adapter reads this field directly on every call.
        this.printers = posPrinterSettings;
        refreshList();
        // no more printers can be added once the limit is reached
        if (optionsMenu != null && printers != null && printers.size() >= 12) {
            // Only hidden here; the item is shown again only by deletePrinterPref.
            optionsMenu.findItem(R.id.menu_add).setVisible(false);
        }
    }

    /**
     * Needs printers to be non-null. The adapter is created on the first non-empty list and only
     * notified afterwards, since it reads the printers field each time.
     */
    private void refreshList() {
        if (printers.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new PrinterAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // With an empty list the ListView is hidden and the empty view is shown instead; the
            // adapter is not notified.
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private final class PrinterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return printers.size();
        }

        @Override
        public Object getItem(int position) {
            return printers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrinterViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(host);
                convertView = inflater.inflate(R.layout.adapter_list_item, parent, false);

                viewHolder = new PrinterViewHolder();
                viewHolder.nameView = convertView.findViewById(R.id.name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PrinterViewHolder) convertView.getTag();
            }

            POSPrinterSetting printer = printers.get(position);
            // Each row shows only the printer's name; the id passed on click comes from the same
            // list entry.
            viewHolder.nameView.setText(printer.getPrinterName());
            return convertView;
        }

        private class PrinterViewHolder {
            TextView nameView;
        }
    }

}
