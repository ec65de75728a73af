/*
 * Lists File entries for a folder chooser, one row each with the file's name and an icon shown
 * only for directories. Row views are recycled, with a holder stored in each view's tag so child
 * lookups happen once per inflated row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevo.retail.pos.server.R;

import java.io.File;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<File> files;

    public FolderAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;

        if (convertView == null) {
            // The inflater is obtained from the context on each inflate, which only happens when
            // no recycled row is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_folder_chooser, parent, false);

            holder = new FolderViewHolder();
            holder.nameView = convertView.findViewById(R.id.single_line_text1);
            holder.iconView = convertView.findViewById(R.id.single_line_image1);

            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        File file = files.get(position);

        // isDirectory queries the file system on every bind; a path that no longer exists reports
        // false and so shows no icon.
        boolean isDirectory = file.isDirectory();
        holder.nameView.setText(file.getName());
        // GONE frees the icon's space, so plain files lay out as name text only.
        holder.iconView.setVisibility(isDirectory ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private static class FolderViewHolder {
        TextView nameView;
        ImageView iconView;
    }
}
