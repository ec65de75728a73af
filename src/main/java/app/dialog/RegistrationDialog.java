/*
 * Shows the device's license details and lets the user register an activation key. At construction
 * the license is loaded from a ConnectionChecker and its stored key, user name, phone, email and
 * website fill the form. If a key is already stored, the form turns read-only. Otherwise the
 * register button validates the input, writes it into the license object, and runs a
 * CachedLicenseChecker on a background thread. Its valid, invalid and error callbacks then notify
 * the registered callback and close the dialog, show a message dialog, or show a toast.
 */
package app.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.product.bean.License;
import com.dormevo.retail.pos.server.R;

import app.dialog2.BaseActivity;
import app.dialog2.DialogWrapper;
import app.dialog2.SingleButtonDialog;
import app.pos.AppExitHelper;
import app.task.AsyncTaskRunner;
import app.util.ConnectionChecker;
import app.util.ValidationPatterns;
import license.CachedLicenseChecker;
import license.LicenseChecker;

public class RegistrationDialog extends BaseActivity implements View.OnClickListener {

    /**
     * When false, the buy button is hidden. When a key is already stored, the buy button is hidden
     * anyway.
     */
    private final boolean allowBuy;
    /**
     * The same License object is shown in the form, overwritten by collectInput, and passed to the
     * checker.
     */
    private final License license;
    private Button registerButton;
    private Button buyButton;
    private Button copyButton;
    private EditText keyEdit;
    private EditText userNameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText websiteEdit;
    private RegisteredCallback listener;
    public RegistrationDialog(Context ctx,boolean isAllowBuy) {
        super(ctx, R.layout.dialog_product_registration);
        setTitle(R.string.dlgTitleRegistration);
        setCancelable(true);
        this.allowBuy=isAllowBuy;
        ConnectionChecker connectionChecker = new ConnectionChecker(ctx);
        this.license = connectionChecker.getLicense();
        //Setup views
        initViews();

    }

    private void submitRegistration() {
        if(collectInput()){
            // The checker gets the license after collectInput has written the entered values into
            // it.
            LicenseChecker licenseChecker=new CachedLicenseChecker(context,license);
            licenseChecker.setValidListener(new LicenseChecker.ValidListener() {
                @Override
                public void onValid() {
                    // Only the valid result notifies the callback and closes the dialog; the
                    // invalid and error results leave it open so the user can retry.
                    if (listener != null) {
                        listener.onRegistered();
                    }
                    dismiss();
                }
            });
            licenseChecker.setInvalidListener(new LicenseChecker.InvalidListener() {
                @Override
                public void onInvalid() {
                    DialogWrapper dialogWrapper = new SingleButtonDialog(context);
                    dialogWrapper.setTitle(R.string.networkMsgChecking);
                    dialogWrapper.show();
                }
            });
            licenseChecker.setErrorListener(new LicenseChecker.ErrorListener() {
                @Override
                public void onError(String code) {
                    // Error code "90" shows the key error toast, "9" shows the server exception
                    // toast, and any other code, including null, shows the general server error
                    // toast.
                    if ("90".equals(code)) {
                        Toast.makeText(context, R.string.errorKey, Toast.LENGTH_LONG).show();
                    } else {
                        if ("9".equals(code)) {
                            Toast.makeText(context, R.string.errorServerException, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, R.string.errorServer, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // The check runs on the shared thread pool, so the listeners above fire later, after
            // this method has returned.
            new AsyncTaskRunner(licenseChecker, context)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }
    }
    /**
     * Setup views.
     */
    private void initViews() {
        registerButton = (Button) findViewById(R.id.btnRegister);
        registerButton.setOnClickListener(this);
        buyButton = (Button) findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(this);
        copyButton = (Button) findViewById(R.id.btnCopy);
        copyButton.setOnClickListener(this);
        // The copy button is hidden at setup, although onClick still handles it.
        copyButton.setVisibility(View.GONE);
        TextView deviceIdView = (TextView) findViewById(R.id.tvDeviceId);
        TextView registerVersionView = (TextView) findViewById(R.id.tvRegisterVersion);
        TextView licenseMsgView = (TextView) findViewById(R.id.tvLicenseMsg);
        keyEdit = (EditText) findViewById(R.id.etKey);
        userNameEdit = (EditText) findViewById(R.id.etUserName);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        websiteEdit= (EditText) findViewById(R.id.etWebsite);

        keyEdit.setText(license.getActivationKey());
        userNameEdit.setText(license.getUserName());
        phoneEdit.setText(license.getPhone());
        emailEdit.setText(license.getEmail());
        websiteEdit.setText(license.getWebsite());

        deviceIdView.setText(license.getSerialNumber());

        //update register version.
        int versionType = license.getPurchaseType();
        // Purchase type 0 maps to basic, 1 to advanced, 2 to premium and 13 to special; any other
        // value keeps the basic label set here.
        String version = resources.getString(R.string.lbBasicVersion);
        if (versionType == 0) {
            version = resources.getString(R.string.lbBasicVersion);
        } else if (versionType == 1) {
            version = resources.getString(R.string.lbAdvancedVersion);
        } else if (versionType == 2) {
            version = resources.getString(R.string.lbPremiumVersion);
        } else if (versionType == 13) {
            version = resources.getString(R.string.lbSpecialVersion);
        }

        // With no stored key, the trial label is added in parentheses, for example type 1 gives
        // the advanced label followed by the trial label.
        if (TextUtils.isEmpty(license.getActivationKey())) {
            version = version + "(" + resources.getString(R.string.lbTrialVersion) + ")";
        }
        registerVersionView.setText(String.format(resources.getString(R.string.registerVersion),
                version));
        if (!allowBuy) {
            buyButton.setVisibility(View.GONE);
        }
        // A stored key overrides allowBuy: it hides both action buttons, disables every input
        // field and switches the title and message to the registered state.
        if (!TextUtils.isEmpty(license.getActivationKey())) {
            registerButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            keyEdit.setEnabled(false);
            userNameEdit.setEnabled(false);
            phoneEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            websiteEdit.setEnabled(false);
            setTitle(R.string.dlgTitleRegistered);
            licenseMsgView.setText(R.string.licenseRegisteredMsg);
        }

    }



    /**
     * Checks key, user name and email in that order, and stops at the first failing field by
     * marking it and giving it focus. Fields checked before it have their errors cleared. Phone
     * and website may be empty. The license is changed only when every check passes, and it keeps
     * those values even if the later server check fails.
     */
    private boolean collectInput() {
        String key = keyEdit.getText().toString();
        String userName = userNameEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String website=websiteEdit.getText().toString();
        //Check key
        if (TextUtils.isEmpty(key)) {
            keyEdit.setError(resources.getString(R.string.errorEmpty));
            keyEdit.requestFocus();
            return false;
        } else {
            keyEdit.setError(null);
        }
        //Check userName
        if (TextUtils.isEmpty(userName)) {
            userNameEdit.setError(resources.getString(R.string.errorEmpty));
            userNameEdit.requestFocus();
            return false;
        } else {
            userNameEdit.setError(null);
        }
        //Check email
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(resources.getString(R.string.errorEmpty));
            emailEdit.requestFocus();
            return false;
        } else {
            emailEdit.setError(null);
        }
        //Check email format
        if (!TextUtils.isEmpty(email)) {
            // Email is already known to be non-empty here, so this format check always runs.
            if (!ValidationPatterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailEdit.setError(resources.getString(R.string.errorEmailFormat));
                emailEdit.requestFocus();
                return false;
            } else {
                emailEdit.setError(null);
            }
        }
        license.setActivationKey(key);
        license.setUserName(userName);
        license.setEmail(email);
        license.setPhone(phone);
        license.setWebsite(website);
        return true;
    }
    public void setListener(RegisteredCallback listener) {
        this.listener = listener;
    }

    public interface RegisteredCallback {
        void onRegistered();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog without registering and without calling the callback.
        dismiss();
    }
    @Override
    public void onClick(View v) {
        if (v==registerButton){
            submitRegistration();
        }else if (v==buyButton){
            // The buy button leaves the registration flow and opens the retail site through
            // AppExitHelper.
            AppExitHelper.openRetailSite(context);
        }else if (v==copyButton){
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            // The clip holds the license serial number, the same value shown in the device id
            // view, labelled with the serial number string.
            ClipData clip = ClipData.newPlainText(
                    resources.getString(R.string.serialNumber),
                    license.getSerialNumber());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, R.string.successCopy, Toast.LENGTH_LONG).show();
        }
    }
}
