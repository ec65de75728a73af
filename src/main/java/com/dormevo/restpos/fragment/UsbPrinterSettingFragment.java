/*
 * Edits the name and USB connection of a printer setting and watches USB attach and detach while
 * the screen is open. onActivityCreated gets the UsbManager before initViews, which fills the
 * fields, registers a broadcast receiver and then lets the base class set up its shared fields.
 * The receiver keeps the USB field in step with the hardware and asks for access to newly attached
 * devices; onDestroy unregisters it. validateInputs checks this screen's fields before the base
 * class rules, and applyInputsToSettings copies the name after the base class applies its inputs.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import java.util.HashMap;

import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;

/**
 * Fragment for USB printer setting screen.
 */
public class UsbPrinterSettingFragment extends BasePrinterSettingFragment {

	private EditText usbPrinterEdit, printNameEdit;
	private UsbManager usbManager;
	private BroadcastReceiver usbReceiver;
	private SettingPrinterActivity activity;

	/**
	 * Checks in a fixed order and stops at the first failure: printer name, then the USB field,
	 * reported by dialog because it is not typed, then the initial command field, and only then
	 * the base class rules.
	 */
	@Override
	public boolean validateInputs() {
		if (TextUtils.isEmpty(printNameEdit.getText().toString())) {
			printNameEdit.setError(getString(R.string.errorEmpty));
			printNameEdit.requestFocus();
			return false;
		} else {
			printNameEdit.setError(null);
		}

		if (TextUtils.isEmpty(usbPrinterEdit.getText().toString())) {
			DialogWrapper dialog = new SingleButtonDialog(activity);
			dialog.setTitle(R.string.errorUsbPrinter);
			dialog.show();
			return false;
		}
		if (TextUtils.isEmpty(commInitialEdit.getText().toString())) {
			commInitialEdit.setError(getString(R.string.errorEmpty));
			commInitialEdit.requestFocus();
			return false;
		} else {
			commInitialEdit.setError(null);
		}
		return super.validateInputs();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// usbManager must be set before initViews, which lists devices and registers the receiver.
		usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SettingPrinterActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_printer_usb, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only after initViews has run.
		if (usbReceiver != null) {
			activity.unregisterReceiver(usbReceiver);
		}
	}

	@Override
	public void initViews() {
		printNameEdit = (EditText) rootView.findViewById(R.id.printName);
		printNameEdit.setText(printerSetting.getPrinterName());

		// get USB printer
		usbPrinterEdit = (EditText) rootView.findViewById(R.id.usbPrinter);
		// Any connected USB device, printer or not, fills the field with the default label.
		HashMap<String, UsbDevice> map = usbManager.getDeviceList();
		if (map.size() > 0) {
			usbPrinterEdit.setText(R.string.lbSubPrinterDefault);
		}

		usbReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				// A detach clears the field, so validateInputs fails until a device is attached
				// again.
				if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (device != null) {
						usbPrinterEdit.setText("");
					}
				} else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (device != null) {
						int printerType = printerSetting.getPrinterType();
						// For printer types 21, 11 and 51 the device name is stored in the
						// setting; other types only get the label.
						if ((21 == printerType) || ((11 == printerType))
								|| (51 == printerType)) {
							printerSetting.setUsbName(device.getDeviceName());
						}
						usbPrinterEdit.setText(R.string.lbSubPrinterDefault);
						// Access is requested only when not yet granted, and the answer arrives as
						// a broadcast with the custom permission action in the filter.
						if (!usbManager.hasPermission(device)) {
							int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
							PendingIntent mPermissionIntent = PendingIntent.getBroadcast(activity,
									0, new Intent("com.dormevo.restpos.USB_PERMISSION"), flags);
							usbManager.requestPermission(device, mPermissionIntent);
						}
					}
				}
				if ("com.dormevo.restpos.USB_PERMISSION".equals(action)) {
					synchronized (this) {
						UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
						intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
					}
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction("com.dormevo.restpos.USB_PERMISSION");
		// On API 33 and later the export flag is passed explicitly; the attach and detach
		// broadcasts come from the system, so the receiver is registered as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			activity.registerReceiver(usbReceiver, filter);
		}

		// Called last, so the base class sets up its fields after this screen's own fields are
		// filled.
		super.initViews();

	}

	@Override
	protected void applyInputsToSettings() {
		// The base class applies its inputs first, then the name is copied into the setting.
		super.applyInputsToSettings();
		printerSetting.setPrinterName(printNameEdit.getText().toString());
	}
}
