/*
 * Base for lists whose rows are the platform's single-text layout. Subclasses supply bindText,
 * which fills the row's TextView for a position. Count and getItem use list when it is non-null
 * and the items array otherwise. The constructor sets list from its argument and copies the same
 * elements into tempList.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TextListAdapter<T> extends BaseAdapter {

    private final Context context;
    private String[] items;
    private List<T> list;
    private List<T> tempList = new ArrayList<>();

    public TextListAdapter(List<T> items, Context context) {
        super();
        // tempList gets a copy of the elements, while list keeps the caller's instance.
        tempList.addAll(items);
        this.list = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return items.length;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else {
            return items[position];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            textView = (TextView) convertView.findViewById(android.R.id.text1);
            // The TextView itself serves as the tag, so no holder class is needed.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        // bindText receives only the position; a subclass reads its data through getItem or its
        // own fields.
        bindText(textView, position);
        // Applied after bindText, so every row is forced to a single line whatever bindText sets.
        textView.setSingleLine(true);
        return convertView;
    }

    protected abstract void bindText(TextView view, int position);
}
