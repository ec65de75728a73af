/*
 * Edits the settings of a printer reached through an adapter service on the network: its name,
 * hosting IP and service name. initViews fills the fields from printerSetting. Two background
 * tasks then help: the search button scans the local subnet on port 8080 and puts the first host
 * it finds into the IP field, and the scan button asks the entered IP for its service names and
 * loads them into the spinner. A spinner selection is written straight into printerSetting.
 * validateInputs checks the name, IP, LAN connection and service before deferring to the base
 * class, and applyInputsToSettings copies the name and IP back.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;

import app.adapter.StringArrayAdapter;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.core.CrashReporter;
import app.print.ErrorCodeUtil;
import printer.PrinterServiceUtil;
import app.task.BatchTask;
import app.task.AsyncTaskCallback;
import app.util.NetworkInfo2;
import app.util.NetworkScanner;
import app.util.ThrottledClickListener;
import app.util.ValidationPatterns;

import java.util.List;

public class PrinterAdapterSettingFragment extends BasePrinterSettingFragment {

	private EditText nameEdit;
	private EditText ipEdit;
	private Button scanButton;
	private Button searchIpButton;
	private Spinner serviceSpinner;
	private StringArrayAdapter serviceAdapter;
	private String[] serviceNames;
	private SettingPrinterActivity activity;
	/**
	 * A single instance is shared by every scan click. errorCode and the serviceNames field carry
	 * results from doInBackground to onPostExecute.
	 */
	private final AsyncTaskCallback searchCallback = new AsyncTaskCallback() {
		private int errorCode;

		@Override
		public void onPostExecute() {
			if (errorCode != 0) {
				DialogWrapper dialog = new SingleButtonDialog(activity);
				dialog.setTitle(errorCode);
				dialog.show();
			}
			// If getServiceNames threw, serviceNames keeps its earlier value. A null result
			// becomes one empty entry, which selects an empty service name so that validateInputs
			// later rejects it.
			if (serviceNames == null) {
				serviceNames = new String[] { "" };
			}
			serviceAdapter = new StringArrayAdapter(activity, serviceNames);
			serviceSpinner.setAdapter(serviceAdapter);
		}

		@Override
		public void doInBackground() {
			try {
				serviceNames = PrinterServiceUtil.getServiceNames(activity, ipEdit.getText().toString());
				errorCode = 0;
			} catch (Exception e) {
				errorCode = ErrorCodeUtil.getErrorCode(e);
				CrashReporter.logException(e);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is stored here because initViews and hideExtraRows look up every view through
		// it.
		return rootView = inflater.inflate(R.layout.fragment_printer_setting_adapter, container, false);
	}

	private void hideExtraRows() {
		rootView.findViewById(R.id.commInitialLayout).setVisibility(View.GONE);
		rootView.findViewById(R.id.isCbRasterImage).setVisibility(View.GONE);
		rootView.findViewById(R.id.commCutLayout).setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a SettingPrinterActivity or the cast throws. It is stored before
		// super.onAttach runs.
		this.activity = (SettingPrinterActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void initViews() {
		nameEdit = rootView.findViewById(R.id.printName);
		nameEdit.setText(printerSetting.getPrinterName());
		ipEdit = rootView.findViewById(R.id.hostingIp);
		searchIpButton = rootView.findViewById(R.id.btnSearchIp);
		TextView printerTypeTextView = rootView.findViewById(R.id.txtPrinterAdapter);
		scanButton = rootView.findViewById(R.id.btnScan);

		searchIpButton.setOnClickListener(new ThrottledClickListener(resources) {
			@Override
			protected void onSafeClick() {
				BatchTask searchTask = new BatchTask(new PrinterAdapterSearchCallback(), activity, true);
				searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			}
		});
		scanButton.setOnClickListener(new ThrottledClickListener(resources) {
			@Override
			protected void onSafeClick() {
				if (validateIp()) {
					BatchTask searchTask;

					searchTask = new BatchTask(searchCallback, activity, true);

					searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				}
			}
		});
		serviceSpinner = rootView.findViewById(R.id.spServiceName);
		// With no saved hosting IP, the search button is hidden and the field starts from the
		// app's default IP.
		if (TextUtils.isEmpty(printerSetting.getHostingIp())) {
			searchIpButton.setVisibility(View.GONE);
			ipEdit.setText(appConfig.getDefaultHostingIp());
		} else {
			ipEdit.setText(printerSetting.getHostingIp());
		}
		// Until a scan runs, the spinner offers only the saved service name, or an empty entry.
		if (TextUtils.isEmpty(printerSetting.getServiceName())) {
			serviceNames = new String[] { "" };
		} else {
			serviceNames = new String[] { printerSetting.getServiceName() };
		}
		serviceAdapter = new StringArrayAdapter(activity, serviceNames);
		serviceSpinner.setAdapter(serviceAdapter);
		serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selection goes straight into printerSetting. This is why validateInputs
				// checks the service name there, and why applyInputsToSettings does not copy it.
				printerSetting.setServiceName(serviceNames[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// hideExtraRows runs after the base class sets up its views.
		super.initViews();
		hideExtraRows();
		updateNetworkText();
		// The subnet search takes its prefix from ipAddress, so it is hidden when that address is
		// invalid.
		if (NetworkInfo2.isInvalidIp(ipAddress)) {
			searchIpButton.setVisibility(View.GONE);
		}
		printerTypeTextView.setText(
				String.format(getString(com.dormevo.retail.pos.server.R.string.msgPrinterConnTypeAdapter),
						"http://printer-adapter.example/download/Printer-Adapter.zip"));
		printerTypeTextView.setVisibility(View.GONE);
	}

	private class PrinterAdapterSearchCallback implements AsyncTaskCallback {
		String foundIp = "";

		@Override
		public void doInBackground() {
			long startTime = System.currentTimeMillis();
			// Example: a device address a.b.c.d gives the prefix a.b.c, and hosts in that range
			// listening on 8080 are collected. Only the first one is kept.
			List<String> hosts = NetworkScanner.scanHosts(ipAddress.substring(0, ipAddress.lastIndexOf(".")), 8080);
			if (!hosts.isEmpty()) {
				foundIp = hosts.get(0);
			}
			long estimatedTime = System.currentTimeMillis() - startTime;
			// The timing message is built but not logged
			String logTag = tag;
			new StringBuilder().append("===>execution time:").append(estimatedTime);
		}

		@Override
		public void onPostExecute() {
			// An empty foundIp means no host answered, so the IP field is left as it was.
			if (TextUtils.isEmpty(foundIp)) {
				Toast.makeText(activity, R.string.msgNotFoundPrinterAdapter, Toast.LENGTH_LONG).show();
			} else {
				ipEdit.setText(foundIp);
			}
		}
	}

	/**
	 * Marks the field and focuses it for the first problem found: empty, then wrong format. A
	 * valid IP clears any earlier error.
	 */
	private boolean validateIp() {
		boolean isValid;
		String ip = ipEdit.getText().toString();
		if (TextUtils.isEmpty(ip)) {
			ipEdit.setError(getString(R.string.errorEmpty));
			ipEdit.requestFocus();
			isValid = false;
		} else if (!ValidationPatterns.IP_ADDRESS.matcher(ip).matches()) {
			ipEdit.setError(getString(R.string.errorIpFormat));
			ipEdit.requestFocus();
			isValid = false;
		} else {
			ipEdit.setError(null);
			isValid = true;
		}
		return isValid;
	}

	@Override
	public boolean validateInputs() {
		boolean isValid;
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			nameEdit.setError(getString(R.string.errorEmpty));
			nameEdit.requestFocus();
			return false;
		}
		nameEdit.setError(null);
		if (!validateIp()) {
			return false;
		}
		if (!checkLanConnected()) {
			return false;
		}
		if (TextUtils.isEmpty(printerSetting.getServiceName())) {
			Toast.makeText(activity, R.string.errorServiceName, Toast.LENGTH_LONG).show();
			serviceSpinner.requestFocus();
			return false;
		}
		isValid = super.validateInputs();
		return isValid;
	}

	@Override
	protected void applyInputsToSettings() {
		super.applyInputsToSettings();
		printerSetting.setPrinterName(nameEdit.getText().toString());
		printerSetting.setHostingIp(ipEdit.getText().toString());
	}
}
