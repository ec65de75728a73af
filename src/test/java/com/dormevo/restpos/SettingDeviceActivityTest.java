package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.receiptPrinter;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dao.DatabaseManager;
import app.dao.KitchenOrderDao;
import app.dialog.CustomerDisplayDialog;
import app.dialog.RegistrationDialog;
import app.dialog.ScaleChooserDialog;
import app.facade.PrinterSettingFacade;
import app.setting.DevicePreferenceFragment;
import model.PosPreferences;

import com.dormevo.pos.bean.KitchenDisplay;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device screens as the settings pages open them, behind the licence check: kitchen printers,
 * the cash drawer, the customer display and the Bluetooth scale.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDeviceActivityTest {

    private POSApp app;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void signIn() {
        app = SettingScreens.signedIn();
    }

    private SettingDeviceActivity devices(int printerType) {
        Intent intent = new Intent(app, SettingDeviceActivity.class).putExtra("printerType", printerType);
        return Robolectric.buildActivity(SettingDeviceActivity.class, intent).setup().get();
    }

    private static PreferenceFragmentCompat page(SettingDeviceActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void kitchenPrinterSlotOpensItsPrinter() throws Exception {
        // a new install has the six kitchen printers, ids 21 to 26
        String name = new PrinterSettingFacade(app).findPrinter(21).getPrinterName();
        SettingDeviceActivity activity = devices(2);
        Preference first = page(activity).findPreference("prefPrinterKitchen1");
        waitFor(() -> name.contentEquals(first.getTitle()));

        first.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPrinterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("printerType", 0));
        assertEquals(21, started.getIntExtra("printerId", 0));
    }

    @Test
    public void deleteAllRemovesTheListedPrinters() throws Exception {
        SettingScreens.lanPrinter(app, 7, 9100);
        PrinterSettingFacade printers = new PrinterSettingFacade(app);
        SettingDeviceActivity activity = devices(7);
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getCount() > 0);

        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> printers.findPrinters(7).isEmpty());
    }

    @Test
    public void kitchenDisplaysAreListedAndTheirEditingNeedsTheLicence() throws Exception {
        List<KitchenDisplay> displays = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            KitchenDisplay display = new KitchenDisplay();
            display.setId(i);
            display.setName("Screen " + i);
            display.setAddress("127.0.0." + i);
            displays.add(display);
        }
        new KitchenOrderDao(DatabaseManager.getInstance().openDatabase()).saveKitchenDisplays(displays);
        DatabaseManager.getInstance().release();
        SettingDeviceActivity activity = devices(4);
        Preference first = page(activity).findPreference("prefKitchen1");
        waitFor(() -> "Screen 1".contentEquals(first.getTitle()));
        assertEquals("127.0.0.1", first.getSummary().toString());

        // the refusing licence server leaves no trial: the upgrade offer comes instead of the editor
        first.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegistrationDialog);

        KitchenDisplay renamed = displays.get(0);
        renamed.setName("Pass");
        activity.getPresenter().saveKitchenDisplay(renamed, first);
        waitFor(() -> "Pass".contentEquals(first.getTitle()));
    }

    @Test
    public void cashDrawerOpensOnTheReceiptPrinter() throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            receiptPrinter(app, printer.getLocalPort());
            SettingCashDrawerActivity activity = Robolectric.buildActivity(SettingCashDrawerActivity.class).setup().get();

            activity.findViewById(R.id.btnOpenDrawer).performClick();
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(CashDrawerService.class, started).create().get().onHandleIntent(started);

            ByteArrayOutputStream job = new ByteArrayOutputStream();
            try (Socket socket = printer.accept(); InputStream in = socket.getInputStream()) {
                in.transferTo(job);
            }
            // the drawer kick: ESC p 0 25 250
            assertTrue(job.toString("ISO-8859-1").contains("\u001bp\u0000\u0019\u00fa"));
        }
    }

    @Test
    public void customerDisplayAddressIsKeptForTheDisplaySender() throws Exception {
        Intent intent = new Intent(app, SettingActivity.class)
                .putExtra("settingGo", DevicePreferenceFragment.class.getName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.settingDetail);
        ((PreferenceFragmentCompat) page).findPreference("prefCustomerDisplay").performClick();

        CustomerDisplayDialog dialog = (CustomerDisplayDialog) ShadowDialog.getLatestDialog();
        ((SwitchCompat) dialog.findViewById(R.id.cbEnable)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.etIp)).setText("127.0.0.1");
        dialog.findViewById(R.id.btnSave).performClick();

        PosPreferences settings = new PosPreferences(app);
        assertTrue(settings.isCustomerDisplayEnabled());
        assertEquals("127.0.0.1", settings.getCustomerDisplayIp());
    }

    /** The scale screen, with a paired "Scale-7" beside paired devices at these addresses that have no name. */
    private SettingScaleBluetoothActivity scaleScreen(String... namelessAddresses) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (String address : namelessAddresses) {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
        }
        BluetoothDevice scale = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(scale).setName("Scale-7");
        shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
        bonded.add(scale);
        shadowOf(adapter).setBondedDevices(bonded);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        SettingScaleBluetoothActivity activity = Robolectric.buildActivity(SettingScaleBluetoothActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pairedScaleIsChosen() throws Exception {
        SettingScaleBluetoothActivity activity = scaleScreen();
        ListView devices = activity.findViewById(R.id.listView);
        devices.performItemClick(null, 0, 0);
        ScaleChooserDialog dialog = (ScaleChooserDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSave).performClick();

        assertEquals("Scale-7", activity.getSharedPreferences("Bluetooth", 0).getString("device", ""));
    }

    @Test
    public void titleRowBelowANamelessPairedDeviceIsNoDevice() throws Exception {
        SettingScaleBluetoothActivity activity = scaleScreen("00:11:22:33:44:66");

        // the nameless device is not listed, so the title row follows the scale
        ListView devices = activity.findViewById(R.id.listView);
        assertEquals(2, devices.getCount());
        devices.performItemClick(null, 1, 1);
        assertEquals("", activity.getSharedPreferences("Bluetooth", 0).getString("device", ""));
    }
}
