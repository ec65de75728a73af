/*
 * Spinner adapter that shows a fixed String array, using the same single-text layout for the
 * closed spinner and its drop-down rows. getView and getDropDownView run identical steps. Each
 * reuses a tagged StringSpinnerViewHolder when a view is passed in, or else inflates and tags a
 * new row. Then it sets the text at that position from values.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

public class StringArrayAdapter extends ArrayAdapter<Object> {

	/**
	 * Read directly by getCount and both view methods rather than through the base class, so
	 * positions must lie within values.length.
	 */
	private final String[] values;
	private final LayoutInflater inflater;

	public StringArrayAdapter(Context context, String[] values) {
		super(context, R.layout.adapter_spinner_item, values);
		this.values = values;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringSpinnerViewHolder holder;
		// A null convertView triggers inflation and caches the TextView in a new holder. Later
		// calls with that view reuse the holder through the tag.
		if (convertView == null) {
			holder = new StringSpinnerViewHolder();
			convertView = this.inflater.inflate(R.layout.adapter_spinner_item, parent, false);
			holder.setNameView((TextView) convertView.findViewById(R.id.tvItem));
			convertView.setTag(holder);
		} else {
			holder = (StringSpinnerViewHolder) convertView.getTag();
		}
		holder.getNameView().setText(values[position]);
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		StringSpinnerViewHolder holder;
		if (convertView == null) {
			holder = new StringSpinnerViewHolder();
			convertView = this.inflater.inflate(R.layout.adapter_spinner_item, parent, false);
			holder.setNameView((TextView) convertView.findViewById(R.id.tvItem));
			convertView.setTag(holder);
		} else {
			holder = (StringSpinnerViewHolder) convertView.getTag();
		}
		holder.getNameView().setText(values[position]);
		return convertView;
	}

	private static class StringSpinnerViewHolder {
		private TextView nameView;

		public  TextView getNameView() {
			return nameView;
		}

		public  void setNameView(TextView nameView) {
			this.nameView = nameView;
		}


	}
}
