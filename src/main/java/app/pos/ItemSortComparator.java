/*
 * Orders items by name alphabetically, ignoring letter case.
 */
package app.pos;

import com.dormevo.pos.bean.Item;

import java.util.Comparator;

public class ItemSortComparator implements Comparator<Item> {

    /*
    Sort items by name, ignoring case, for the item search list
     */
    @Override
    public int compare(Item item, Item item1) {
        // String.valueOf turns a null name into the text "null", which then sorts as that word
        // instead of throwing.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(item.getName()), String.valueOf(item1.getName()));
    }
}
