/*
 * Both directions use the platform Base64 with DEFAULT flags, so decode accepts the line breaks
 * that encode inserts.
 */
package gateway.transport;

import android.util.Base64;

/**
 * Turns signature and receipt images into Base64 text for the terminal's XML, and back. The
 * encoded text carries line breaks.
 */
public class ByteTextCodec {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
