/*
 * Keeps the host activity, cast to the delivery management activity type, so delivery fragments
 * can reach its presenter and lists.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;

import com.dormevo.restpos.OpDeliveryManageActivity;

public class DeliveryBaseFragment extends BaseAppFragment {
	
	OpDeliveryManageActivity activity;
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (OpDeliveryManageActivity) activity;
    }
    
}
