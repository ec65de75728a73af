/*
 * Holds one shared array; the StarPrinter path in PrinterServiceUtil sends it directly when a
 * printer's drawer is enabled.
 */
package printer;

/**
 * Cash drawer kick-out command: ESC p, pin 2, 25 * 2 ms on, 250 * 2 ms off (the default that
 * model.DefaultData gives a new printer as "1b,70,00,19,fa").
 */
public class DrawerCommands {
    public static final byte[] OPEN_DRAWER = {0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
}
