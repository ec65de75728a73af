/*
 * Lists Bluetooth scales to choose from: bonded devices first, then a title row, then unbonded
 * devices found by discovery. All rows are kept as "name, address" strings in deviceItems and
 * shown through DeviceAdapter. bondedCount holds the title row's index and savedIndex the row to
 * tick; the adapter, click listener and broadcast receiver all read them. onCreateView must find
 * the button and list before onActivityCreated loads bonded devices, sets the adapter and
 * registers the receiver, which onDestroy unregisters. Tapping a row requests a bond, and a dialog
 * confirms bonded rows, storing the chosen name under "device" in the "Bluetooth" preferences.
 */
package app.setting;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.CrashReporter;
import app.dialog.ScaleChooserDialog;
import app.pos.ReflectHelper;

import com.dormevo.restpos.SettingScaleBluetoothActivity;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class ScaleBluetoothFragment extends BasePreferenceFragment {
    private SettingScaleBluetoothActivity activity;

    private BluetoothAdapter bluetoothAdapter;
    private SharedPreferences prefs;

    private Button findButton;
    private ListView deviceList;

    /**
     * Set from the tapped device, and stored as savedName when the dialog confirms.
     */
    private String selectedName;
    private BluetoothDevice selectedDevice;
    /**
     * -1 means no listed row matches the stored name; otherwise this is the row shown ticked.
     */
    private int savedIndex = -1;

    /**
     * Position of the title row: rows before it are bonded devices, rows after it are discovered
     * ones.
     */
    private int bondedCount;
    /**
     * Name read from preferences, "" when none is stored, and compared with each bonded device's
     * name.
     */
    private String savedName;

    private DeviceAdapter deviceAdapter;
    private final List<String> deviceItems = new ArrayList<>();

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only unbonded devices with a non-empty name are listed here; bonded ones already
                // sit above the title row.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    String deviceName = device.getName();
                    if (!TextUtils.isEmpty(deviceName)) {
                        String deviceInfo = deviceName + ", " + device.getAddress();
                        // An empty list has no title row yet, so the title is added first and
                        // lands at index 0, before the device.
                        if (deviceItems.size() == 0) {
                            deviceItems.add(getString(R.string.titleScaleAvailable));
                            deviceItems.add(deviceInfo);
                            deviceAdapter.notifyDataSetChanged();
                        } else {
                            // Skips a device already listed. The match is on the whole "name,
                            // address" string, so repeated ACTION_FOUND broadcasts for one device
                            // add only one row.
                            for (String parsedDevice : deviceItems) {
                                if (parsedDevice.equals(deviceInfo)) {
                                    return;
                                }
                            }
                            deviceItems.add(deviceInfo);
                            // A new adapter is set so the list redraws with the added row.
                            deviceAdapter = new DeviceAdapter(activity);
                            deviceList.setAdapter(deviceAdapter);
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Once a device becomes bonded, the list is rebuilt from the bonded devices. This
                // also drops the discovered rows until further ACTION_FOUND broadcasts arrive.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    loadBondedDevices();
                    deviceAdapter = new DeviceAdapter(activity);
                    deviceList.setAdapter(deviceAdapter);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                activity.setProgressBarIndeterminateVisibility(false);
                activity.setTitle(R.string.titleScaleSearchFinished);
            }
        }
    };

    private void loadBondedDevices() {
        // Clears both halves of the list and resets the adapter, so the view shows an empty list
        // while the bonded devices are read.
        deviceItems.clear();

        deviceAdapter = new DeviceAdapter(activity);
        deviceList.setAdapter(deviceAdapter);

        BluetoothAdapter bondedAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bondedAdapter.getBondedDevices().size() > 0) {
            Object[] devices = bluetoothAdapter.getBondedDevices().toArray();
            // bondedCount is set after the loop to the number of listed bonded devices, so the
            // title row sits at that index.
            int notSavedCount = devices.length;
            // Example: bonded devices named A and B, with savedName B, give the rows "A, addr",
            // "B, addr" and then the title, so bondedCount is 2 and savedIndex is 1.
            for (int i = 0; i < devices.length; i++) {
                BluetoothDevice device = (BluetoothDevice) devices[i];
                String deviceName = device.getName();
                if (!TextUtils.isEmpty(deviceName)) {
                    String deviceInfo = deviceName + ", " + device.getAddress();
                    deviceItems.add(deviceInfo);
                    if (savedName.equals(device.getName())) {
                        savedIndex = i;
                        notSavedCount--;
                    }
                }
            }
            // No bonded device has the stored name, so the stored choice is cleared and no row is
            // ticked.
            if (notSavedCount == devices.length) {
                savedIndex = -1;
                prefs.edit().putString("device", "").apply();
            }

            bondedCount = deviceItems.size();
            deviceItems.add(getString(R.string.titleScaleAvailable));
        }
    }

    private void scanDevices() {
        activity.setProgressBarIndeterminateVisibility(true);
        activity.setTitle(resources.getText(R.string.titleScaleSearching));

        // A running discovery is cancelled before the list is rebuilt and a new discovery starts;
        // results then arrive through discoveryReceiver.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        loadBondedDevices();
        bluetoothAdapter.startDiscovery();
    }

    private void showScaleDialog() {
        Dialog dialog = new ScaleChooserDialog(activity, selectedName, new ScaleChooserDialog.ScaleSelectListener() {
            @Override
            public void onSelect() {
                savedName = selectedName;
                prefs.edit().putString("device", selectedName).apply();
                loadBondedDevices();
                deviceAdapter = new DeviceAdapter(activity);
                deviceList.setAdapter(deviceAdapter);
            }
        });
        // The dialog cannot be dismissed by back or outside taps. onSelect saves selectedName and
        // reloads the list so the tick moves to it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitle(R.string.lbScale);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = activity.getSharedPreferences("Bluetooth", 0);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth. Then only a message is
        // shown and no receiver is registered, which matches the check in onDestroy.
        if (bluetoothAdapter != null) {
            savedName = prefs.getString("device", "");
            findButton.setOnClickListener(new FindClickListener());
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                // enable() only requests the switch, and the state change happens asynchronously.
                bluetoothAdapter.enable();
            }

            //filter for bluetooth
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

            // From Android 13 on, the export flag is passed explicitly when registering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(discoveryReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(discoveryReceiver, filter);
            }

            // Fills deviceItems before the adapter is created, so the first draw shows the bonded
            // devices.
            loadBondedDevices();

            deviceAdapter = new DeviceAdapter(activity);

            deviceList.setAdapter(deviceAdapter);

            deviceList.setOnItemClickListener(new DeviceClickListener());

        } else {
            Toast t = Toast.makeText(activity, R.string.msgNoBluetooth, Toast.LENGTH_LONG);
            t.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 300 starts a scan; any other result is
            // ignored.
            if (requestCode == 300) {
                scanDevices();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingScaleBluetoothActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_bluetooth_scale, container, false);
        findButton = view.findViewById(R.id.btnFind);
        deviceList = view.findViewById(R.id.listView);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bluetoothAdapter != null) {
            activity.unregisterReceiver(discoveryReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            // An empty grantResults array, as for a cancelled request, is handled as a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                scanDevices();
            } else {
                Toast t = Toast.makeText(activity, R.string.msgBlueToothPermission, Toast.LENGTH_LONG);
                t.show();
            }
        }
    }

    private class FindClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == findButton) {
                scanDevices();
            }
        }
    }

    private static final class TitleViewHolder {
        TextView textView;
    }

    private static final class DeviceViewHolder {
        TextView textView;
        CheckBox checkBox;
    }

    private class DeviceAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DeviceAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getViewTypeCount() {
            // Two types are reported: getItemViewType returns 1 for the title and 0 otherwise.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the title row at bondedCount uses view type 1. ListView therefore recycles
            // title and device rows separately, and each reused view carries the matching holder
            // tag.
            if (position == bondedCount) {
                return 1;
            }

            return 0;
        }

        @Override
        public int getCount() {
            return deviceItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return deviceItems.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View theView, ViewGroup parent) {
            DeviceViewHolder deviceViewHolder = null;
            TitleViewHolder titleViewHolder;
            // New views are inflated per type, while reused views get their holder back from the
            // tag set at inflation.
            if (theView == null) {
                titleViewHolder = new TitleViewHolder();
                deviceViewHolder = new DeviceViewHolder();
                if (getItemViewType(position) == 1) {
                    theView = inflater.inflate(R.layout.adapter_scale_title, parent, false);
                    titleViewHolder.textView = theView.findViewById(R.id.scale_text);
                    theView.setTag(titleViewHolder);
                } else {
                    theView = inflater.inflate(R.layout.adapter_scale_text_item, parent, false);
                    deviceViewHolder.textView = theView.findViewById(R.id.scale_text);
                    deviceViewHolder.checkBox = theView.findViewById(R.id.scale_checked);
                    theView.setTag(deviceViewHolder);
                }
            } else {
                if (getItemViewType(position) == 1) {
                    titleViewHolder = (TitleViewHolder) theView.getTag();
                } else {
                    deviceViewHolder = (DeviceViewHolder) theView.getTag();
                    titleViewHolder = null;
                }
            }

            if (getItemViewType(position) == 1) {
                titleViewHolder.textView.setText(deviceItems.get(position));
            } else {
                deviceViewHolder.textView.setText(deviceItems.get(position));
            }

            // Ticks the row at savedIndex, the stored scale.
            if (position == savedIndex) {
                deviceViewHolder.checkBox.setChecked(true);
            }

            // Rows after the title are discovered, unbonded devices, and they show no checkbox.
            if (position > bondedCount) {
                deviceViewHolder.checkBox.setVisibility(View.GONE);
            }

            return theView;
        }

    }

    private class DeviceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps on the title row are ignored.
            if (position == bondedCount) {
                return;
            }

            // Discovery is stopped before bonding, because it keeps the radio busy.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            String deviceInfo = deviceItems.get(position);
            String[] nameAndAddress = deviceInfo.split(",");
            // items are "name, address"; drop the space after the comma
            selectedDevice = bluetoothAdapter.getRemoteDevice(nameAndAddress[1].trim());
            selectedName = selectedDevice.getName();

            try {
                ReflectHelper.createBond(selectedDevice.getClass(), selectedDevice);
                // Only bonded rows open the chooser dialog. A discovered row gets the bond request
                // alone, and the list reloads on ACTION_BOND_STATE_CHANGED.
                if (position < bondedCount) {
                    showScaleDialog();
                }
            } catch (Exception e) {
                CrashReporter.logException(e);
            }
        }
    }

}
