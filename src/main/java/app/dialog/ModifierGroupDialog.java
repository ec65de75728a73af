/*
 * Lets the user mark modifier groups as picked and adjust each picked group's default minimum and
 * maximum quantities. Picks and quantities are written straight onto the ModifierGroup objects in
 * the shared list. Save hands that whole list, picked or not, to the selection callback, so the
 * receiver tells picked groups apart by isPicked.
 */
package app.dialog;

import app.dialog2.SelectionDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.retail.pos.server.R;

import java.util.List;

/**
 * dialog to pick modifier groups and their default quantities.
 */
public class ModifierGroupDialog extends SelectionDialog implements View.OnClickListener {

    private final GridView gridView;
    private final Button saveButton;
    private final Button cancelButton;
    private final List<ModifierGroup> modifierGroups;


    public ModifierGroupDialog(Context context, List<ModifierGroup> modifierGroups) {
        super(context, R.layout.dialog_setting_gridview_select);
        this.modifierGroups = modifierGroups;

        gridView = (GridView) findViewById(R.id.tableGridview);
        gridView.setAdapter(new ModifierGroupAdapter());

        saveButton = (Button) findViewById(R.id.btnSave);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Handles its own save and cancel and does not call a superclass onClick. Save with no
     * callback set leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (callback != null) {
                callback.onSelected(modifierGroups);
                dismiss();
            }
        } else if (v == cancelButton) {
            dismiss();
        }
    }

    /**
     * Each row shows a group's name and its min/max text. Tapping the row toggles picked, and
     * tapping the count opens quantity editing only for a picked group.
     */
    private final class ModifierGroupAdapter extends BaseAdapter {

        private class ModifierGroupViewHolder {
            TextView nameText;
            TextView numText;
            LinearLayout layout;
        }

        @Override
        public int getCount() {
            return modifierGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return modifierGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a reused view keeps its holder in the tag, so listeners and
            // backgrounds are reassigned on every call to match the current group.
            View view = convertView;
            final ModifierGroupViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.adapter_dialog_mgr_item_select_modifier,
                    parent, false);
                holder = new ModifierGroupViewHolder();
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.numText = (TextView) view.findViewById(R.id.tv_num);
                holder.layout = (LinearLayout) view.findViewById(R.id.layoutModifier);
                view.setTag(holder);
            } else {
                holder = (ModifierGroupViewHolder) view.getTag();
            }
            final ModifierGroup modifierGroup = (ModifierGroup) getItem(position);
            // Toggling and then calling notifyDataSetChanged redraws the rows, which reinstalls
            // the numText listener that matches the new picked state.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifierGroup.setPicked(!modifierGroup.isPicked());
                    notifyDataSetChanged();
                }
            });
            holder.nameText.setText(modifierGroup.getName());
            // Shown as min/max, e.g. 1/3 for a minimum of 1 and a maximum of 3.
            holder.numText.setText(modifierGroup.getDefaultModifierMinQty() + "/" +
                modifierGroup.getDefaultModifierMaxQty());

            if (!modifierGroup.isPicked()) {
                // For an unpicked group, a tap on the count only picks it; a second tap, after the
                // redraw, opens the count dialog.
                holder.numText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifierGroup.setPicked(true);
                        notifyDataSetChanged();
                    }
                });
                holder.layout.setBackgroundColor(resources.getColor(R.color.white));
                holder.numText.setBackground(resources.getDrawable(R.drawable.tv_clickable_false));

            } else {
                holder.numText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModifierCountDialog dialog = new ModifierCountDialog(context, modifierGroup);
                        // Only this row's count text is refreshed after ModifierCountDialog
                        // returns, and the values are read from modifierGroup rather than from
                        // result.
                        dialog.setCallback(new ConfirmCancelDialog.ResultCallback<ModifierGroup>() {
                            @Override
                            public void onResult(ModifierGroup result) {
                                holder.numText.setText(modifierGroup.getDefaultModifierMinQty() + "/" +
                                    modifierGroup.getDefaultModifierMaxQty());
                            }
                        });
                        dialog.show();


                    }
                });
                // Picked rows get the grey background and the clickable count drawable.
                holder.layout.setBackgroundColor(resources.getColor(R.color.disable_grey));
                holder.numText.setBackground(resources.getDrawable(R.drawable.tv_clickable_true));

            }

            return view;
        }
    }
}
