/*
 * Lists member types in a ListView and tells the host activity which one is being edited. It can
 * also highlight the row the user taps. Loading starts in onActivityCreated through the activity's
 * presenter, and lists come back through saveMemberTypes or refreshMemberTypes. Both of these
 * rebuild the adapter and pass the list to the activity. The adapter inflates rows with the
 * fragment's inflater field, so rows can only be built after onActivityCreated has set it.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.MemberTypePresenter;
import com.dormevo.pos.bean.MemberType;
import com.dormevo.restpos.MgrMemberTypeActivity;
import app.util.ThrottledClickListener;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class MemberTypeFragment extends BaseAppFragment {

  private ListView listView;
  private TextView emptyView;
  private MemberTypeAdapter adapter;
  private MgrMemberTypeActivity activity;
  /**
   * Set in onActivityCreated and used by the adapter's getView.
   */
  private LayoutInflater inflater;
  private List<MemberType> memberTypes;

  private MemberTypePresenter memberTypeService;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (MgrMemberTypeActivity) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.simple_list, container, false);
    listView = view.findViewById(R.id.listView);
    emptyView = view.findViewById(R.id.emptyView);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    inflater = LayoutInflater.from(activity);
    memberTypeService = activity.getPresenter();
    memberTypeService.loadMemberTypes();
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.add, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_add) {
      // A null editing type tells the activity that the next edit is a new entry.
      activity.setEditingMemberType(null);
      if (activity.isSelectionAllowed() && adapter != null) {
        // -1 clears the highlight; adapter is set only after the first list load, so before then
        // there is no highlight to clear.
        adapter.setSelectedId(-1);
        adapter.notifyDataSetChanged();
      }

      // Returning true consumes the add item, so the superclass never sees it.
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Each call builds a new adapter, so any highlighted row is reset to none (-1).
   */
  private void updateList(List<MemberType> memberTypes) {
    this.memberTypes = memberTypes;
    adapter = new MemberTypeAdapter(memberTypes);
    listView.setAdapter(adapter);
    // Only the empty view is toggled; the ListView itself stays visible either way.
    if (memberTypes.size() > 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hands the list to the activity first, then redraws.
   */
  public void saveMemberTypes(List<MemberType> memberTypes) {
    activity.saveMemberTypes(memberTypes);
    updateList(memberTypes);
  }

  /**
   * updateList stores the argument in this.memberTypes, so the activity receives the same list as
   * in saveMemberTypes, only after the redraw.
   */
  public void refreshMemberTypes(List<MemberType> memberTypes) {
    updateList(memberTypes);
    activity.saveMemberTypes(this.memberTypes);
  }

  private class MemberTypeAdapter extends BaseAdapter {
    private final List<MemberType> memberTypes;
    /**
     * Compared against MemberType.getId(); -1 means no row is highlighted.
     */
    private int selectedId;

    MemberTypeAdapter(List<MemberType> memberTypes) {
      this.memberTypes = memberTypes;
      this.selectedId = -1;
    }

    void setSelectedId(int selectedId) {
      this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
      return memberTypes.size();
    }

    @Override
    public Object getItem(int i) {
      return memberTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
      // The row position doubles as the item id.
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      final ViewHolder finalHolder;
      View v = view;
      // A recycled view already carries its ViewHolder in its tag, so it is inflated only when
      // none is passed in.
      if (v == null) {
        v = inflater.inflate(R.layout.adapter_op_member_type_item_selected, viewGroup, false);

        finalHolder = new ViewHolder();

        finalHolder.nameText = v.findViewById(R.id.name);
        v.setTag(finalHolder);
      } else {
        finalHolder = (ViewHolder) v.getTag();
      }

      final MemberType memberType = (MemberType) getItem(i);
      finalHolder.nameText.setText(memberType.getName());

      // The background is set on every bind because a recycled row keeps the colour from the row
      // it showed before.
      if (selectedId == memberType.getId()) {
        finalHolder.nameText.setBackgroundColor(MemberTypeFragment.this.resources
            .getColor(R.color.item_selected));
      } else {
        finalHolder.nameText.setBackgroundColor(MemberTypeFragment.this.resources
            .getColor(R.color.transparent));
      }

      // The listener is replaced on each bind so that it captures this row's memberType and
      // holder.
      finalHolder.nameText.setOnClickListener(
          new ThrottledClickListener(MemberTypeFragment.this.resources) {
            @Override
            protected void onSafeClick() {
              if (activity.isSelectionAllowed()) {
                // The tapped row is coloured at once. notifyDataSetChanged then rebinds every row
                // against the new selectedId, which clears the old highlight.
                finalHolder.nameText.setBackgroundColor(MemberTypeFragment.this.resources
                    .getColor(R.color.item_selected));
                setSelectedId(memberType.getId());
                MemberTypeAdapter.this.notifyDataSetChanged();
              }
              // The editing type is set even when selection is not allowed.
              activity.setEditingMemberType(memberType);
            }
          }
      );


      return v;
    }

    class ViewHolder {
      TextView nameText;
    }
  }
}
