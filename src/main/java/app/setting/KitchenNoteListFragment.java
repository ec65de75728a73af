/*
 * Shows every kitchen note group in a drag-sortable list and passes the tapped group to
 * MgrKitchenNoteActivity. onActivityCreated asks the service to load groups. onDataLoaded takes
 * the list from the "serviceData" entry, and refreshList rebuilds the adapter. A drag renumbers
 * the groups and sends the new order to the service.
 */
package app.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapter.DragSortAdapter;
import app.presenter.KitchenNoteTask;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.restpos.MgrKitchenNoteActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitchenNoteListFragment extends BaseAppFragment implements
        AdapterView.OnItemClickListener {

    private List<KitchenNote> notes;
    private TextView emptyView;
    private DragSortListView listView;
    private DragSortAdapter<KitchenNote> adapter;
    private KitchenNoteTask service;
    private MgrKitchenNoteActivity activity;

    public void onDataLoaded(Map<String, Object> serviceData) {
        // The map value is cast unchecked to a note list, which refreshList then uses.
        notes = (List<KitchenNote>) serviceData.get("serviceData");
        refreshList();
    }

    /**
     * Toggles the empty view against the list, then builds a new adapter and drop listener on each
     * call instead of reusing the old ones.
     */
    public void refreshList() {
        if (notes.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        adapter = new DragSortAdapter<KitchenNote>(activity, notes) {
            @Override
            public void reset() {
                // The top row gets the highest sequence: four groups get 4, 3, 2, 1, keyed by id
                // as text. The map goes to updateNoteStatus with true.
                int max = items.size();
                Map<String, Integer> sequenceMap = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    String key = "" + items.get(i).getId();
                    int sequence = max - i;
                    sequenceMap.put(key, sequence);
                    items.get(i).setSequence(sequence);
                }
                service.updateNoteStatus(true, sequenceMap);
            }

            @Override
            public void fillView(KitchenNote item, View convertView) {
                final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                // Only the row whose id equals the adapter's selectedId gets the selected
                // background. Every other row is set transparent, so recycled rows lose stale
                // highlights.
                if (selectedId == item.getId()) {
                    viewHolder.contentLayout.setBackgroundResource(R.color.item_selected);
                } else {
                    viewHolder.contentLayout.setBackgroundResource(R.color.transparent);
                }
                viewHolder.titleView.setText(item.getName());
            }
        };
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    KitchenNote item = (KitchenNote) adapter.getItem(from);
                    adapter.removeItem(from);
                    adapter.addItem(item, to);
                    adapter.reset();
                }
            }
        });
        listView.setAdapter(adapter);

    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // initial service
        service = activity.getService();
        service.loadKitchenNotes();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MgrKitchenNoteActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View rootView = inflater.inflate(R.layout.fragment_mgr_kitchen_note_list, container, false);
        emptyView = rootView.findViewById(R.id.emptyView);
        listView = (DragSortListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        final KitchenNote noteSelect = notes.get(index);
        // Highlighting is used only in dual-pane mode; the activity is told of the selection in
        // either mode.
        if (activity.isDualPane()) {
            // The long id is narrowed to int to fit setSelectedId.
            adapter.setSelectedId((int) noteSelect.getId());
            adapter.notifyDataSetChanged();
        }
        activity.onNoteSelected(noteSelect);
    }
}
