package yuku.ambilwarna;

/**
 * Stand-in, with the shortened name its callers use, for the listener of the colour picker
 * dialog fragment that the item and category editors open. That picker (a DialogFragment handing
 * back colours as "#RRGGBB" strings) is not served by any registry; a_2 hands the picking on to
 * the served AmbilWarnaDialog. a = a colour was picked, b = the picker was cancelled.
 */
public interface c_2 {

    void a(a_2 dialog, String color);

    void b(a_2 dialog);
}
