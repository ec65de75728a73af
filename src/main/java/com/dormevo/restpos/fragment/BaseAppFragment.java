/*
 * Gives subclasses shared state built once in onCreate: resources from the attached context, the
 * app's company, a currency formatter and decimal place taken from that company, preferences, and
 * the language code, display language and time format read from them. onCreate relies on the
 * context stored by onAttach, so the attach-before-create order of the fragment lifecycle is
 * required. An optional attach listener is told when the host activity has been created. Clicks
 * handled by this onClick are logged with the clicked view's resource entry name.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import app.core.AnalyticsTracker;
import app.setting.FragmentAttachListener;
import app.util.NumberFormatter;
import app.util2.ResourceStrings;
import com.dormevo.restpos.fragment.BaseFragment;
import com.dormevo.pos.bean.Company;
import com.dormevo.restpos.POSApp;
import model.PosPreferences;

/**
 * Base fragment holding the common resources, company settings, preferences and
 * number formatting used by its subclasses.
 */
public abstract class BaseAppFragment extends BaseFragment implements View.OnClickListener {

	protected NumberFormatter formatter;
	protected int decimalPlace;

	protected POSApp app;
	protected PosPreferences prefs;

	protected Resources resources;
	protected Company company;

	Context context;
	String languageCode;
	String displayLanguage;
	String timeFormat;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Optional; when it is null, onActivityCreated skips the notification.
	 */
	private FragmentAttachListener attachListener;

	public void setAttachListener(FragmentAttachListener attachListener) {
		this.attachListener = attachListener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (attachListener != null) {
			attachListener.onAttachFragment(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set in onAttach, which the fragment lifecycle runs before onCreate, so it is
		// non-null here.
		resources = context.getResources();
		app = POSApp.getInstance();
		company = app.getCompany();
		decimalPlace = company.getDecimalPlace();
		formatter = new NumberFormatter(company.getCurrencySign(), company.getCurrencyPosition(),
				company.getDecimalPlace());
		prefs = new PosPreferences(context);
		languageCode = prefs.getLanguageCode();
		displayLanguage = ResourceStrings.findContainedString(resources, languageCode);
		timeFormat = prefs.getTimeFormat();
	}

	@Override
	public void onClick(View view) {
		// The clicked view needs an id that is a defined resource, otherwise getResourceEntryName
		// throws Resources.NotFoundException.
		AnalyticsTracker.logContentSelected("onClick", resources.getResourceEntryName(view.getId()));
	}
}
