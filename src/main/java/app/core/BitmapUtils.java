/*
 * Converts bitmaps for storage: compressing to bytes, rotating, and writing camera results or
 * other bitmaps to files as JPEG at quality 100. Each method stands alone and none keeps state.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static byte[] compressToBytes(Bitmap bitmap, boolean same_as_profile_picture) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The flag picks JPEG when true and PNG otherwise; the quality of 100 below only matters
        // for JPEG, since PNG is lossless.
        Bitmap.CompressFormat format = (same_as_profile_picture) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        bitmap.compress(format, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // createBitmap with a matrix returns a new bitmap sized to the rotated bounds, so turning
        // a 200x100 image by 90 degrees gives 100x200; the true flag enables filtering.
        return Bitmap.createBitmap(source, 0, 0,
                source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Retrieves the bitmap that the camera returned and saves it to a
     * thumbnail file.
     */
    public static void saveThumbnailToFile(Intent imageReturnedIntent, String thumbnail) {
        // Only intents that carry a "data" extra are handled; otherwise nothing is written and no
        // error is raised.
        if (imageReturnedIntent.hasExtra("data")) {
            Bitmap photo = (Bitmap) imageReturnedIntent.getExtras().get("data");

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(thumbnail);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                // A path that cannot be opened is only printed, and the caller is not told.
                e.printStackTrace();
            } finally {
                // Flushing and closing run in finally, so the stream is released even when
                // compress throws.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Saves a bitmap as JPEG to the given file.
     *
     * @param bitmap The bitmap.
     * @param photo  Full file path.
     * @return Photo file.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String photo) throws IOException {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();

        // The whole image is compressed in memory first and then written in a single call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
        File f = new File(photo);
        FileOutputStream fos = new FileOutputStream(f);
        // An IOException from opening or writing the file propagates to the caller.
        fos.write(outstr.toByteArray());
        fos.close();
        outstr.close();
        return f;
    }
}
