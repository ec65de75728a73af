/*
 * Holds only constant arrays; callers combine them with image bytes in the order they need.
 */
package printer;

/**
 * ESC/POS byte sequences used to send receipt images.
 */
public class EscPosCommands {
    /** ESC 3 24: line spacing of 24 dots, so the 24-dot bands of a bit image join up. */
    public static final byte[] BIT_IMAGE_START = {0x1B, 0x33, 24};
    /** ESC 2: back to the default line spacing. */
    public static final byte[] BIT_IMAGE_END = {0x1B, 0x32};
    /**
     * LF: prints the buffered line and advances the paper one line.
     */
    public static final byte[] LINE_FEED = {0x0A};
    /** GS v 0 m=0: raster bit image; width in bytes and height in dots follow, low byte first. */
    public static final byte[] IMAGE_HEADER = {0x1D, 0x76, 0x30, 0x00};
}
