/*
 * Called by ColorPickerDialog only after setListener.
 */
package yuku.ambilwarna;

/**
 * Stand-in for the listener of the colour picker dialog fragment that the item and category
 * editors open. That picker (a DialogFragment handing back colours as "#RRGGBB" strings) is not
 * served by any registry; ColorPickerDialog hands the picking on to the served AmbilWarnaDialog.
 */
public interface ColorPickerListener {

    void onColorPicked(ColorPickerDialog dialog, String color);

    void onCancel(ColorPickerDialog dialog);
}
