/*
 * Looks up an item by barcode in a fixed list when the search button is clicked or Enter is
 * pressed in the search field. A found item goes to OnItemFoundListener, a miss shows a toast, and
 * the field is cleared either way.
 */
package model;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dormevo.pos.bean.Item;
import com.dormevo.retail.pos.server.R;

import java.util.ArrayList;

public class ItemSearchHandler
        implements View.OnKeyListener, View.OnClickListener {

    private final Context context;
    private final EditText editSearch;
    private final ArrayList<Item> items;
    private OnItemFoundListener listener;

    public ItemSearchHandler(Context context, EditText editSearch, ArrayList<Item> items) {
        this.context = context;
        this.editSearch = editSearch;
        this.items = items;
    }

    /**
     * Empty input does nothing. A match with no listener set throws NullPointerException, so
     * setListener must be called first.
     */
    public void search(String input) {
        if (!TextUtils.isEmpty(input)) {
            Item item = ItemSearch.searchByBarCode(items, input);
            if (item != null) {
                listener.onItemFound(item);
            } else {
                Toast.makeText(context, context.getString(R.string.msgNotFindItem), Toast.LENGTH_LONG).show();
            }
            editSearch.setText("");
        }
    }

    public void setListener(OnItemFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views are ignored; the button path does not trim the text, while the
        // Enter path does.
        if (v.getId() == R.id.btnSearch) {
            String input = editSearch.getText().toString();
            search(input);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-down keeps one Enter press from searching twice.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        String input = editSearch.getText().toString().trim();
        if (keyCode == KeyEvent.KEYCODE_ENTER && !TextUtils.isEmpty(input)) {
            search(input);
            // Enter is consumed only when there is text; other keys and empty Enter go on to the
            // EditText.
            return true;
        }
        return false;
    }

    public interface OnItemFoundListener {
        void onItemFound(Item item);
    }
}
