/*
 * Shows the inventory locations supplied by the hosting activity's presenter and lets the user
 * add, edit or delete one. onActivityCreated takes the presenter from the activity and asks it to
 * load. The result comes back through showServiceData, which stores the list in fieldList and
 * switches between the list and the empty view. The add menu item or a tapped row opens
 * InventoryLocationDialog. Saves, and deletes once confirmed, go back to the same presenter.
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

import app.adapter.FieldAdapter;
import app.dialog.EditDialog;
import app.dialog.InventoryLocationDialog;
import app.dialog2.TwoButtonDialog;
import app.presenter.LocationPresenter;

import com.dormevo.pos.bean.Field;
import com.dormevo.restpos.IaMgrLocationActivity;
import com.dormevo.retail.pos.server.R;

import java.util.List;
import java.util.Map;

/**
 * Handles row taps itself; it is registered as the list's click listener only after a non-empty
 * list has been shown.
 */
public class IsMgrLocationFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {
    private IaMgrLocationActivity mActivity;
    private LocationPresenter mPresenter;
    private ListView mListView;
    private List<Field> fieldList;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment works only inside IaMgrLocationActivity; any other host makes this cast
        // throw ClassCastException.
        mActivity = (IaMgrLocationActivity) context;
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//to add a menu item to Actionbar
		setHasOptionsMenu(true);
	}

	
	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.inventory_simple_add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.menu_add:
        	// A null field opens the dialog for a new location rather than for editing an existing
        	// one.
        	showFieldDialog(null);
            break;
        default:
            break;
        }
        // The superclass result is returned for every item, including the add item handled above.
        return super.onOptionsItemSelected(item);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_is_mgr_location, container, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
	    return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter exists only once the activity is created, so it is fetched here rather
		// than in onAttach. The fields it loads arrive later through showServiceData.
		mPresenter = mActivity.getPresenter();
        mPresenter.loadFields();
	}

    public void showServiceData(Map<String,Object> map){
        // The list is read from the "serviceData" key with an unchecked cast; it replaces
        // fieldList, which row taps and the dialog use.
        fieldList=(List<Field>)map.get("serviceData");
        // A new adapter is built on every non-empty result. On an empty result the old adapter
        // stays on the hidden list.
        if(fieldList.size()>0){
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            FieldAdapter adapter = new FieldAdapter(mActivity,fieldList );
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fieldList, the same list the adapter was built from, so row and Field
        // match.
        final Field field = fieldList.get(position);
        showFieldDialog(field);
    }

    private void showFieldDialog(final Field field) {
        // The current fieldList goes to the dialog along with the selected field, which is null
        // when adding.
        InventoryLocationDialog dialog = new InventoryLocationDialog(context, field,fieldList);
        dialog.setSaveListener(new EditDialog.SaveListener<Field>() {
            @Override
            public void onSave(Field savedField) {
                mPresenter.saveField(savedField);
            }
        });
        dialog.setDeleteListener(new EditDialog.DeleteListener() {
            @Override
            public void onDelete() {
                TwoButtonDialog twoButtonDialog = new TwoButtonDialog(mActivity);
                // The location name is wrapped in quotes and put into the confirm-delete title
                // string.
                String title = String.format(getString(R.string.dlgTitleConfirmDelete), "\"" + field.getName() + "\"");
                twoButtonDialog.setTitle(title);
                twoButtonDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
                    @Override
                    public void onPositiveClick() {
                        // The presenter deletes only after the user presses the positive button of
                        // the confirmation dialog.
                        mPresenter.deleteField(field);
                    }
                });
                twoButtonDialog.show();
            }
        });
        dialog.show();
    }
}
