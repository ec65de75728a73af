/*
 * Lists inventory locations and opens a dialog to add, edit or delete one. The presenter from the
 * host activity starts the load in onActivityCreated. showLocations fills the list from the
 * "serviceData" entry of the result map. Saves and deletes from the dialog go back to the same
 * presenter.
 */
package com.dormevo.restpos.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IsMgrLocationActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

import app.adapter.FieldAdapter;
import app.dialog2.TwoButtonDialog;
import app.dialog.EditDialog;
import app.dialog.InventoryLocationDialog;
import app.presenter.LocationPresenter2;

/**
 * simple list of location.
 */
public class InventoryLocationFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;
	private List<Field> locationList;
	private IsMgrLocationActivity activity;
	private LocationPresenter2 presenter;

	/**
	 * Passing null opens the dialog for a new location; the dialog also receives the whole current
	 * list. Deleting needs a confirmation whose title puts the location name, in quotes, into the
	 * format string.
	 */
	private void editLocation(final Field location) {
		InventoryLocationDialog dialog = new InventoryLocationDialog(context, location, locationList);
		dialog.setSaveListener(new EditDialog.SaveListener<Field>() {
			@Override
			public void onSave(Field f) {
				presenter.saveLocation(f);
			}
		});
		dialog.setDeleteListener(new EditDialog.DeleteListener() {
			@Override
			public void onDelete() {
				TwoButtonDialog cd = new TwoButtonDialog(activity);
				String title = getString(R.string.dlgTitleConfirmDelete);
				String name = "\"" + location.getName() + "\"";
				title = String.format(title, name);
				cd.setTitle(title);
				cd.setPositiveListener(new TwoButtonDialog.PositiveListener() {
					@Override
					public void onPositiveClick() {
						presenter.deleteLocation(location);
					}
				});
				cd.show();
			}
		});
		dialog.show();
	}

	public void showLocations(Map<String, Object> map) {
		// Unchecked cast: the "serviceData" value must be a List of Field.
		locationList = (List<Field>) map.get("serviceData");
		if (locationList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);

			FieldAdapter adapter = new FieldAdapter(activity, locationList);
			listView.setAdapter(adapter);
			// The click listener is attached only when there are rows, and the adapter is rebuilt
			// on each call.
			listView.setOnItemClickListener(this);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		presenter = activity.getPresenter();
		presenter.loadLocations();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host is not an IsMgrLocationActivity.
		this.activity = (IsMgrLocationActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.inventory_simple_add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_is_mgr_location, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (TextView) rootView.findViewById(R.id.emptyView);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes locationList, the same list object given to the adapter, so rows
		// and entries line up.
		Field location = locationList.get(position);
		editLocation(location);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add) {
			// Null means a new location.
			editLocation(null);
		}
		// The add item is handled here, but the return value still comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
}
