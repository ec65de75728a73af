/*
 * Fragment that only shows the fragment_empty_view layout, inflated without attaching it to the
 * container, since the fragment manager adds the view itself.
 */
package app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

public class EmptyViewFragment extends BaseAppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_view, container, false);
    }
}
