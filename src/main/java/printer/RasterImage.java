/*
 * Turns an Android bitmap into a one-bit dot grid and packs that grid into the operands of a
 * printer raster command. The constructor reads the bitmap one row at a time and sets bit
 * y*width+x for each opaque, dark pixel. encodeBitmap builds a RasterImage, writes a four-byte
 * size header, and then walks the bit set to fill rows that are padded to whole bytes.
 */
package printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.BitSet;

/**
 * The dots of a receipt bitmap, one bit a pixel, row by row: a dot is set where the pixel is
 * darker than mid grey.
 */
public class RasterImage {
    private final BitSet dots;
    private final int width;
    private final int height;

    public RasterImage(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        dots = new BitSet(width * height);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            // Only a one-row buffer is filled per pass, so memory grows with the width, not with
            // the whole image.
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                // The weights add up to 1000, so luminance stays in 0..255. White gives 255 and is
                // never a dot; 50% grey (128,128,128) gives 128, which fails the test below.
                int luminance = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                // A pixel with alpha 127 or less is never a dot, whatever its colour, so
                // transparent areas print blank.
                if (Color.alpha(c) > 127 && luminance < 128) {
                    dots.set(y * width + x);
                }
            }
        }
    }

    public BitSet getDots() {
        return dots;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The operands of GS v 0: width in bytes and height in dots (low byte first), then each row
     * packed eight dots a byte, the leftmost dot in the high bit.
     */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        RasterImage image = new RasterImage(bitmap);
        // Rounds up to whole bytes: a width of 10 gives 2 bytes, and the last 6 bits of each row
        // stay zero.
        int rowBytes = (image.width + 7) / 8;
        byte[] data = new byte[4 + rowBytes * image.height];
        data[0] = (byte) (rowBytes & 0xFF);
        data[1] = (byte) ((rowBytes >> 8) & 0xFF);
        data[2] = (byte) (image.height & 0xFF);
        data[3] = (byte) ((image.height >> 8) & 0xFF);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                if (image.dots.get(y * image.width + x)) {
                    // For x = 10, the dot lands in byte 1 of its row with mask 0x80 >> 2 = 0x20.
                    data[4 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
