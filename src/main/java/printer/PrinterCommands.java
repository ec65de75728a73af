/*
 * Builds and converts raw printer command bytes. It joins command arrays into one buffer, turns a
 * RasterImage's dot bit set into ESC * column-image bands between start and end commands, and puts
 * an image header before an encoded Bitmap. It also converts between byte arrays and
 * comma-separated hex text such as "1b,40". The methods are static and hold no state, and the hex
 * helpers are inverses: bytes written with toHexString come back unchanged from hexStringToBytes.
 */
package printer;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.List;
import java.util.StringTokenizer;

public class PrinterCommands {

    /**
     * Uses two passes: the first sums the lengths so the result is sized exactly, and the second
     * copies each array in list order at a running offset; an empty list gives an empty array.
     */
    public static byte[] concatBytes(List<byte[]> commands) {
        int size = 0;
        for (int i = 0; i < commands.size(); i++) {
            size += commands.get(i).length;
        }
        byte[] result = new byte[size];
        int pos = 0;
        for (int i = 0; i < commands.size(); i++) {
            System.arraycopy(commands.get(i), 0, result, pos, commands.get(i).length);
            pos += commands.get(i).length;
        }
        return result;
    }

    /**
     * Sends the image in bands 24 rows high, each made of the ESC * header, one 3-byte column per
     * x and a line feed; a height of 50 gives bands at y 0, 24 and 48, and the last band is only
     * partly covered by the image.
     */
    public static byte[] toRasterBytes(RasterImage image) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        BitSet dots = image.getDots();
        final int COL_FORMAT = 33;
        // The width is sent as two bytes, low byte first. A width of 300 gives 0x2C then 0x01.
        byte widthLow = (byte) (image.getWidth() & 0x00FF);
        byte widthHigh = (byte) ((image.getWidth() >> 8) & 0x000000FF);
        buffer.write(EscPosCommands.BIT_IMAGE_START);
        // The same five-byte header opens every band, since the width is fixed for the whole
        // image.
        byte[] cmd = new byte[]{0x1B, 0x2A, COL_FORMAT, widthLow, widthHigh};
        for (int y = 0; y < image.getHeight(); y += 24) {
            buffer.write(cmd);
            for (int x = 0; x < image.getWidth(); x++) {
                // Each column is 24 dots tall, sent as 3 bytes
                for (int k = 0; k < 3; k++) {
                    byte slice = 0;
                    for (int b = 0; b < 8; b++) {
                        // Because y is a multiple of 24, this is y + 8k + b, the image row for bit
                        // b of byte k; for y 24, k 1 and b 2 the row is 34.
                        int v = (y / 8 + k) * 8 + b;
                        // Dots past the end of the bit set (image height
                        // not a multiple of 24) are printed blank
                        int i = v * (image.getWidth()) + x;
                        boolean isPointWrong = i >= dots.length();
                        // Dots are stored row by row, and the top dot of each byte goes into the
                        // high bit, so b 0 is shifted by 7.
                        slice |= (byte) ((isPointWrong ? 0 : dots.get(i)? 1 : 0) << (7 - b));
                    }
                    buffer.write(slice);
                }
            }
            buffer.write(EscPosCommands.LINE_FEED);
        }
        buffer.write(EscPosCommands.BIT_IMAGE_END);
        byte[] bytes = buffer.toByteArray();
        buffer.close();
        return bytes;
    }
    /**
     * Writes the header followed by whatever RasterImage.encodeBitmap returns, with no band
     * framing or line feeds of its own.
     */
    static public byte[] bitmapToBytes(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(EscPosCommands.IMAGE_HEADER);
        buffer.write(RasterImage.encodeBitmap(bitmap));
        byte[] bytes = buffer.toByteArray();
        buffer.close();
        return bytes;
    }

    /**
     * Convert hex string to string, and then convert to byte
     */
    public static byte[] hexStringToBytes(String hex) {
        String hexString = hexListToString(hex);
        // one char a byte: the default charset (UTF-8) would turn a byte above 0x7f into two
        return hexString.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Reads each comma-separated token as a base-16 number and keeps it as one char, so "1b,40"
     * gives the chars 0x1B and 0x40; a token that isn't hex throws NumberFormatException, and null
     * or empty input gives an empty string.
     */
    public static String hexListToString(String hexList) {
        if (!TextUtils.isEmpty(hexList)) {
            StringBuilder builder = new StringBuilder();
            StringTokenizer tokenizer = new StringTokenizer(hexList, ",");
            while (tokenizer.hasMoreTokens()) {
                builder.append((char) Integer.parseInt(tokenizer.nextToken(), 16));
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Writes each byte as two lower-case hex digits, joined by commas; a negative byte such as -1
     * prints as "ff", because the x conversion treats a Byte as unsigned, so the output is in the
     * form hexListToString reads.
     */
    public static String toHexString(byte[] command) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < command.length; i++) {
            sb.append(String.format("%02x", command[i]));
            if (i < command.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /************************* Bit mask for 8 bits from left to right*******************************/
    private final static int[] bit7 = {0, 128};
    private final static int[] bit6 = {0, 64};
    private final static int[] bit5 = {0, 32};
    private final static int[] bit4 = {0, 16};
    private final static int[] bit3 = {0, 8};
    private final static int[] bit2 = {0, 4};
    private final static int[] bit1 = {0, 2};
}
