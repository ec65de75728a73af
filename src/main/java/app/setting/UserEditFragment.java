/*
 * Edits one user account's name, password with confirmation, hourly pay and role, and saves, adds
 * or deletes it through the host's UserPresenter. onCreate reads the user from the "bundleUser"
 * argument, onAttach stores the MgrUserActivity host, and onCreateView builds the form.
 * onActivityCreated then wires the role spinner and calls bindUser, which fills the form and takes
 * the originalUser snapshot. The user field is changed in place by the spinner listener, bindUser
 * and fillUserFromForm, and hasChanges compares it with the snapshot. Service failures come back
 * through showServiceError, which turns status codes into field errors or toasts.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.restpos.MgrUserActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.UserTypeAdapter;
import app.presenter.UserPresenter;
import app.util.NumberFormatter2;
import app.util.NumberParser;
import app.util2.AccountInputFilter;
import model.ActivityLauncher;
import app.dialog2.TwoButtonDialog;

public class UserEditFragment extends BaseAppFragment
		implements TextWatcher {

	private MgrUserActivity mgrActivity;
	/**
	 * Null when no argument was passed. bindUser then replaces it with a new User, which saveUser
	 * later adds rather than updates.
	 */
	private User user;
	/**
	 * A clone of user taken at the end of bindUser, used as the baseline in hasChanges.
	 */
	private User originalUser;
	private UserPresenter userService;
	private TextView passwordMsgView;
	private EditText accountEdit;
	private EditText magneticStripeEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText hourlyPayEdit;
	private TextView hourlyPayLabel;
    private Button saveButton;
    private Button deleteButton;
	private Spinner roleSpinner;
	/**
	 * Taken from the host in onActivityCreated. bindUser then adds or removes the administrator
	 * entry in this list and notifies roleAdapter.
	 */
	private List<UserType> userTypes;
	private UserTypeAdapter roleAdapter;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		// get data
		Bundle bunde = getArguments();
		if (bunde != null) {
			// A missing argument leaves user null, which bindUser treats as creating a new user.
			user = bunde.getParcelable("bundleUser");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The add item is removed from the menu unless the host reports dual-pane mode.
		if (!mgrActivity.isDualPane()) {
			menu.removeItem(R.id.menu_add);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mgr_user_edit, container,
				false);
		saveButton = view.findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		deleteButton = view.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		passwordMsgView = view.findViewById(R.id.tvPwdMsg);
		accountEdit = view.findViewById(R.id.etAccount);
		magneticStripeEdit = view.findViewById(R.id.etMagneticStripe);
		passwordEdit = view.findViewById(R.id.etPwd);
		confirmPasswordEdit = view.findViewById(R.id.etPwd2);
		hourlyPayEdit = view.findViewById(R.id.etHourlyPay);
		hourlyPayLabel = view.findViewById(R.id.tvHourlyPay);
		// Both password fields share this watcher, so editing either one recomputes the match
		// message.
		passwordEdit.addTextChangedListener(this);
		confirmPasswordEdit.addTextChangedListener(this);
		roleSpinner = view.findViewById(R.id.spRole);

        // With currency symbol "$", the label reads the lbHourlyPay text followed by "($)".
        hourlyPayLabel.setText(getString(R.string.lbHourlyPay) + "(" + mgrActivity.getCurrencySymbol() + ")");
		//hide magnetic stripe
		view.findViewById(R.id.rowMagneticStripe).setVisibility(View.GONE);
		// When staff salary is off, the field is hidden but still read on save, so the bound
		// hourly pay is written back as displayed.
		if (!prefs.isUseStaffSalary()) {
			hourlyPayEdit.setVisibility(View.GONE);
			hourlyPayLabel.setVisibility(View.GONE);
		}

        // Input first passes AccountInputFilter, then is capped at 20 characters.
        accountEdit.setFilters(new InputFilter[]{new AccountInputFilter(),new InputFilter.LengthFilter(20)});

		return view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so roleSpinner and the other views already exist when
		// bindUser fills them.
		userService = mgrActivity.getPresenter();
		// initial layout
		userTypes = mgrActivity.getUserTypes();
		roleAdapter = new UserTypeAdapter(mgrActivity, userTypes);
		roleSpinner.setAdapter(roleAdapter);
		// Every selection, including the one made by setSelection in bindUser, writes the chosen
		// type's id into user's role.
		roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				// Reads the user field at call time, so it updates the object bindUser may have
				// created in place of a null argument.
				user.setRole(userTypes.get(pos).getId());
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Passes the field, which may be null for a new user.
		bindUser(user);
	}

	/**
	 * {@inheritDoc}
	 */

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mgrActivity = (MgrUserActivity) activity;
	}

	/**
	 * {@inheritDoc}
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v == saveButton) {
			saveUser();
		} else if (v == deleteButton) {
			// Nothing is deleted until the dialog's positive button is pressed. The presenter then
			// receives the current user object.
			TwoButtonDialog dialog = new TwoButtonDialog(mgrActivity);
			dialog.setTitle(R.string.msgConfirmDelete);
			dialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
				public void onPositiveClick() {
					userService.deleteUser(user);
				}
			});
			dialog.show();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void afterTextChanged(Editable s) {
		// Both fields are read whichever one changed. The message changes only while the password
		// is non-empty, so clearing the password leaves the last message showing.
		String password = passwordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		if (!TextUtils.isEmpty(password)) {
			if (password.equals(confirmPassword)) {
				passwordMsgView.setText(R.string.lbPwdSuccMsg);
			} else {
				passwordMsgView.setText(R.string.lbPwdFailMsg);
			}
		}
	}

	/**
	 * The parameter decides only the null branch and the delete button's visibility. The form is
	 * filled from this.user, which is the same object when called from onActivityCreated. Role 0
	 * hides the delete button.
	 */
	public void bindUser(User user) {
		int roleId;
		if (user == null) {
			this.user = new User();
			// With an empty type list, the new user keeps whatever role User sets by default.
			if (userTypes.size() > 0) {
                this.user.setRole(userTypes.get(0).getId());
            }
			deleteButton.setVisibility(View.GONE);
		} else {
			roleId = user.getRole();
			if (roleId == 0) {
				deleteButton.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
			}
		}

		accountEdit.setText(this.user.getAccount());
		magneticStripeEdit.setText(this.user.getMagneticStripe());
		passwordEdit.setText(this.user.getPassword());
		confirmPasswordEdit.setText(this.user.getPassword());
		hourlyPayEdit.setText(NumberFormatter2.formatAmount(this.user.getHourlyPay()));
		// An existing user (id not 0) with role 0 gets a locked spinner and an Administrator entry
		// with id 0 added to the list. Everyone else has any id-0 entries removed, so role 0
		// cannot be picked for them.
		if (this.user.getId() != 0 && this.user.getRole() == 0 ) {
			roleSpinner.setEnabled(false);
			// Administrator role
			UserType t = new UserType();
			t.setId(0);
			t.setName(getString(R.string.lbAdministrator));
			t.setFirstPage(1);
			userTypes.add(t);
			roleAdapter.notifyDataSetChanged();
		} else {
			roleSpinner.setEnabled(true);
			removeAdministrator(userTypes);
			roleAdapter.notifyDataSetChanged();
		}
		// Linear search for the user's role. For example, type ids [3, 5, 0] with role 0 give
		// index 2. A new user (id 0) skips this and keeps the spinner's default position.
		if (this.user.getId() > 0) {
			// find the position of the user's role
			int index = 0;
			while (index < userTypes.size()
					&& userTypes.get(index).getId() != this.user.getRole()) {
				index++;
			}
			roleSpinner.setSelection(index);
		}
		// The snapshot is taken after the fields are filled, so an unedited form compares equal in
		// hasChanges.
		originalUser = this.user.clone();
	}

	/**
	 * Nothing is saved unless all checks pass. An id above 0 means the user already exists and is
	 * updated; otherwise it is added.
	 */
	private void saveUser() {
		if (validateForm()) {
			fillUserFromForm();
			if (user.getId() > 0) {
				userService.updateUser(user);
			} else {
				userService.addUser(user);
			}
		}
	}

	/**
	 * fill in form field into user object.
	 */
	private void fillUserFromForm() {
		// An empty hourly pay field is stored as 0 instead of being passed to the parser.
		String hourlyPay = hourlyPayEdit.getText().toString();
		if (TextUtils.isEmpty(hourlyPay)) {
			hourlyPay = "0";
		}
		user.setAccount(accountEdit.getText().toString());
		user.setPassword(passwordEdit.getText().toString());
		user.setMagneticStripe(magneticStripeEdit.getText().toString());
		user.setHourlyPay(NumberParser.toDouble(hourlyPay));
	}

	/**
	 * Checks run in order, and the first failure sets an error on its field and returns. At most
	 * one field error is added per attempt.
	 */
	private boolean validateForm() {
		String name = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			accountEdit.setError(getString(R.string.errorEmpty));
			return false;
		}
		if (TextUtils.isEmpty(password)) {
			passwordEdit.setError(getString(R.string.errorEmpty));
			return false;
		}
		String confirmPassword = confirmPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(confirmPassword)) {
			confirmPasswordEdit.setError(getString(R.string.errorEmpty));
			return false;
		}
		if (!confirmPassword.equals(password)) {
			confirmPasswordEdit.setError(getString(R.string.lbPwdFailMsg));
			return false;
		}
		return true;
	}

	/**
	 * Also copies the form into user as a side effect, so user reflects the form even if the
	 * caller then discards the changes. The result depends on User.equals.
	 */
	public boolean hasChanges() {
		fillUserFromForm();
		if (originalUser.equals(user)) {
			return false;
		} else {
			return true;
		}
	}

    /**
     * Status "3" (password) and "6" (magnetic stripe) set a field error and show a toast. "2" sets
     * only the account field error. "10" and "11" open the login screen, "9" shows a
     * server-exception toast, and any other or missing code shows the generic server error.
     */
    public void showServiceError(Map<String, Object> map) {
        String code = (String) map.get("serviceStatus");
        if ("3".equals(code)) {
            // password is already used
            passwordEdit.setError(getString(R.string.msgPasswordExisted));
            Toast.makeText(mgrActivity, R.string.msgPasswordExisted, Toast.LENGTH_LONG).show();
        } else if ("6".equals(code)) {
            // magnetic stripe is already used
            magneticStripeEdit.setError(getString(R.string.msgMagneticStripeExisted));
            Toast.makeText(mgrActivity, R.string.msgMagneticStripeExisted, Toast.LENGTH_LONG).show();
        } else if ("2".equals(code)) {
            // account name is already used
            accountEdit.setError(getString(R.string.msgAccountExisted));
        } else if ("10".equals(code) ||
                "11".equals(code)) {
            // relogin
            ActivityLauncher.openLogin(mgrActivity);
            Toast.makeText(mgrActivity, R.string.msgLoginAgain, Toast.LENGTH_LONG).show();
        } else if ("9".equals(code)) {
            Toast.makeText(mgrActivity, R.string.errorServerException, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mgrActivity, R.string.errorServer, Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Removes through the iterator so the list is not changed in the middle of iteration. Every
	 * entry with id 0 is removed, not just the first.
	 */
	private void removeAdministrator(List<UserType> types) {
		Iterator<UserType> iter = types.iterator();
		while (iter.hasNext()) {
			UserType type = iter.next();
			if (type.getId() == 0) {
				iter.remove();
			}
		}
	}
}
