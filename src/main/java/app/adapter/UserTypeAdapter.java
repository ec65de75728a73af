/*
 * Spinner adapter for UserType entries that shows each one's name, with the closed spinner and its
 * drop-down rows built by the same layout and binding steps. Rows are reused through a
 * SpinnerViewHolder kept in the view tag. getItem, getCount and both view methods read the
 * userTypes list by position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class UserTypeAdapter extends ArrayAdapter<UserType> {
	private final LayoutInflater inflater;
	/**
	 * Read directly instead of through the base class storage, so positions must be within this
	 * list's size.
	 */
	private final List<UserType> userTypes;

	public UserTypeAdapter(Context context, List<UserType> userTypes) {

		super(context, R.id.tvItem, userTypes);
		this.userTypes = userTypes;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public UserType getItem(int position) {
		// List.get throws IndexOutOfBoundsException for a position outside the list.
		return userTypes.get(position);
	}

	@Override
	public int getCount() {
		return userTypes.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder;
		// A null convertView means a new row is inflated and its TextView cached in the tag;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new SpinnerViewHolder();
			convertView = this.inflater.inflate(R.layout.adapter_spinner_item, parent, false);
			holder.setNameView((TextView) convertView.findViewById(R.id.tvItem));
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}
		UserType item = userTypes.get(position);
		holder.getNameView().setText(item.getName());
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder;
		// Same binding as getDropDownView, so the selected entry looks like its drop-down row.
		if (convertView == null) {
			holder = new SpinnerViewHolder();
			convertView = this.inflater.inflate(R.layout.adapter_spinner_item, parent, false);
			holder.setNameView((TextView) convertView.findViewById(R.id.tvItem));
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}
		UserType item = userTypes.get(position);
		holder.getNameView().setText(item.getName());
		return convertView;
	}

	private static class SpinnerViewHolder {
		private TextView nameView;

		public TextView getNameView() {
			return nameView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

	}

}
