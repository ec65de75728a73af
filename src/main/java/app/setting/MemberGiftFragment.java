/*
 * Lists member gifts and lets the user replace the set of gift items through an item picker or
 * delete all gifts, with persistence handed to a MemberGiftTask taken from the host activity. The
 * host must be a MgrMemberGiftManagementActivity: onAttach stores it, and onActivityCreated takes
 * its presenter and asks it to load gifts. Gift lists arrive through setGifts or replaceGifts, and
 * both store the list and rebuild the list view. In dual-pane mode the fragment keeps a
 * highlighted row and asks the activity to show the selected gift.
 */
package app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog2.TwoButtonDialog;
import app.pos.ArrayConverter;
import app.presenter.MemberGiftTask;
import app.util.NumberFormatter2;

import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.MemberGift;
import com.dormevo.restpos.MgrItemPickerActivity;
import com.dormevo.restpos.MgrMemberGiftManagementActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;
import java.util.List;

public class MemberGiftFragment extends BaseAppFragment implements AdapterView.OnItemClickListener {

	private MgrMemberGiftManagementActivity activity;
	/**
	 * Index of the highlighted row. -1 means none, and selectGift turns it into the first row.
	 */
	private int selectedPosition = -1;
	private GiftAdapter adapter;
	private ListView listView;
	private List<MemberGift> gifts;
	private TextView emptyView;

	private LayoutInflater inflater;

	private MemberGiftTask presenter;
	/**
	 * Lookup tables keyed by item id, rebuilt by indexGifts on each picker result and used to
	 * compare the current gifts with the picked items.
	 */
	private LongSparseArray<MemberGift> giftsByItemId;
	private LongSparseArray<Item> itemsById;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the framework does not invoke onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.member_gift, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_modify_gift) {
			Intent intent = new Intent();
			// The picker is seeded with the item ids of the current gifts, so gifts must already
			// be set because getItemIds iterates it. Request code 3 is what onActivityResult
			// matches.
			intent.putExtra("bundleItemPicker", ArrayConverter.toLongArray(getItemIds(gifts)));
			intent.setClass(activity, MgrItemPickerActivity.class);
			startActivityForResult(intent, 3);

			return true;
		} else if (item.getItemId() == R.id.menu_delete_all) {
			// Every gift is deleted only after the user confirms, and the presenter does the
			// deletion.
			TwoButtonDialog alertDialog = new TwoButtonDialog(activity);
			alertDialog.setTitle(R.string.msgconfirmDeleteAll);
			alertDialog.setPositiveListener(new TwoButtonDialog.PositiveListener() {
				@Override
				public void onPositiveClick() {
					presenter.deleteAllMemberGifts();
				}
			});
			alertDialog.show();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.simple_list, container, false);

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		emptyView = (TextView) view.findViewById(R.id.emptyView);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight is tracked only in dual pane, but the activity is asked to show the gift
		// in both modes.
		if (activity.isDualPane()) {
			selectedPosition = position;
			adapter.notifyDataSetChanged();
		}
		activity.showGift(gifts.get(position));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MgrMemberGiftManagementActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The inflater field is set here, so GiftAdapter.getView must not run before this point.
		inflater = LayoutInflater.from(activity);
		presenter = activity.getPresenter();
		presenter.loadMemberGiftNames();
	}

	/**
	 * setGifts and replaceGifts have the same effect: they swap the list reference and rebuild the
	 * adapter through refreshList.
	 */
	public void setGifts(List<MemberGift> gifts) {
		this.gifts = gifts;
		refreshList();
	}


	public void replaceGifts(List<MemberGift> gifts) {
		this.gifts = gifts;
		refreshList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			Bundle bundle = data.getExtras();
			List<Item> items = bundle.getParcelableArrayList("bundleItemPicker");
			// Builds id lookups for the current gifts and the picked items, so each direction of
			// the comparison is a single lookup.
			indexGifts(gifts, items);

			// This local list shadows the field, while this.gifts below still refers to the
			// current gifts. For example, current gift item ids {1, 2} and picked ids {2, 3} add a
			// disabled, zero-reward gift for item 3 and delete the gift for item 1, leaving item 2
			// alone.
			List<MemberGift> gifts = new ArrayList<MemberGift>();
			for (Item item : items) {
				MemberGift gift = new MemberGift();
				if (giftsByItemId.get(item.getId()) == null) {
					gift.setName(item.getName());
					gift.setRewardPoint(0);
					gift.setEnable(false);
					gift.setItemId(item.getId());
					gifts.add(gift);
				}
			}
			List<MemberGift> deleteGifts = new ArrayList<MemberGift>();
			for (MemberGift gift : this.gifts) {
				if (itemsById.get(gift.getItemId()) == null) {
					deleteGifts.add(gift);
				}
			}
			// The selection is reset to -1 so that a later selectGift lands on the first row
			// rather than a stale position.
			selectedPosition = -1;
			updateGifts(gifts, deleteGifts);
		}
	}

	private void updateGifts(List<MemberGift> addGifts, List<MemberGift> deleteGifts) {
		presenter.saveMemberGifts(addGifts, deleteGifts);
	}

	/**
	 * Clamps the requested position into the list: -1 becomes 0, and any position past the end
	 * becomes the last index, so 7 with 5 gifts becomes 4. The list must be non-empty, and
	 * refreshList calls this only when it has entries.
	 */
	private void selectGift(int position) {
		MemberGift memberGift;
		if (position == -1) {
			position = 0;
			memberGift = this.gifts.get(0);
		} else {
			if (gifts.size() <= position) {
				position = gifts.size() - 1;
			}
			memberGift = this.gifts.get(position);
		}
		selectedPosition = position;
		adapter.notifyDataSetChanged();
		activity.showGift(memberGift);
	}

	private List<Long> getItemIds(List<MemberGift> gifts) {
		List<Long> itemIds = new ArrayList<>();
		for (MemberGift gift : gifts) {
			itemIds.add(gift.getItemId());
		}
		return itemIds;
	}

	private void indexGifts(List<MemberGift> gifts,List<Item> items){
		giftsByItemId = new LongSparseArray<>();
		for(MemberGift gift:gifts){
			giftsByItemId.put(gift.getItemId(),gift);
		}

		itemsById = new LongSparseArray<>();
		for(Item item: items){
			itemsById.put(item.getId(),item);
		}
	}

	private void refreshList() {
		// A fresh adapter is built on every refresh because GiftAdapter captures the gifts
		// reference when it is constructed.
		if (gifts.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new GiftAdapter();
			listView.setAdapter(adapter);

			if (activity.isDualPane()) {
				selectGift(selectedPosition);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			// With no gifts, the detail pane is cleared by passing null.
			if (activity.isDualPane()) {
				activity.showGift(null);
			}
		}
	}

	private class GiftAdapter extends BaseAdapter {

		/**
		 * Taken from the outer field at construction, so a later setGifts does not reach an
		 * existing adapter.
		 */
		private List<MemberGift> gifts = MemberGiftFragment.this.gifts;

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are list positions, not gift or item ids.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GiftViewHolder holder;
			// Rows are inflated once and reused through the view holder stored as the view's tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_op_member_gift, parent, false);
				holder = new GiftViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.etName);
				holder.rewardView = (TextView) convertView.findViewById(R.id.etReward);
				holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.layoutMemberGift);
				convertView.setTag(holder);
			} else {
				holder = (GiftViewHolder) convertView.getTag();
			}

			// The highlight follows the outer selectedPosition, which is why selection changes
			// call notifyDataSetChanged.
			if (selectedPosition == position) {
				holder.layoutView.setBackgroundResource(R.color.item_selected);
			} else {
				holder.layoutView.setBackgroundResource(android.R.color.transparent);
			}

			MemberGift gift = (MemberGift) getItem(position);
			holder.nameView.setText(gift.getName());
			holder.rewardView.setText(NumberFormatter2.format(gift.getRewardPoint(), 2));
			return convertView;
		}

		private class GiftViewHolder {
			TextView nameView;
			TextView rewardView;
			RelativeLayout layoutView;
		}
	}

}
