/*
 * Manages printer settings and the logo and bottom images printed with them, switching between
 * PrinterSettingService2 and PrinterSettingService on service.isEnableServer(). When the flag is
 * true, image data travels to and from PrinterSettingService2 as Base64 text, and the two
 * image-name writes repeat the name in PrinterSettingService only after serviceStatus "1". The
 * find methods have no such switch: they always read PrinterSettingService and return typed
 * POSPrinterSetting objects.
 */
package app.facade;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.dormevo.pos.bean.POSPrinterSetting;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.core.BitmapUtils;
import app.core.CrashReporter;
import app.core.DrawableUtils;
import app.service.PrinterSettingService;
import app.service2.PrinterSettingService2;
import app.util2.FileUtil;

public class PrinterSettingFacade extends BaseFacade {

    private final PrinterSettingService mPrinterSettingService;

    private final PrinterSettingService2 mPrinterSettingService2;

    public PrinterSettingFacade(Context context) {
        super(context);
        mPrinterSettingService2 = new PrinterSettingService2(context);
        mPrinterSettingService = new PrinterSettingService();
    }

    /**
     * In remote mode the local image names are updated only after the remote call reports
     * serviceStatus "1", so a failed remote call leaves local data unchanged.
     */
    public Map<String, Object> savePrinterStatus(int printerId, String logoName, String bottomImageName) {
        Map<String, Object> result;
        if (service.isEnableServer()) {
            result = mPrinterSettingService2.updatePrinterStatus(printerId);
            // The cast assumes serviceStatus holds a String; "1".equals(...) is false for null or
            // any other value, and the local update's own result is dropped so the caller sees
            // only the server response.
            if ("1".equals((String) result.get("serviceStatus"))) {
                mPrinterSettingService.updateImageNames(printerId, logoName, bottomImageName);
            }
        } else {
            result = mPrinterSettingService.updateImageNames(printerId, logoName, bottomImageName);
        }
        return result;
    }

    public Map<String, Object> fetchPrinterLogo(POSPrinterSetting printer, String localFile, boolean isLogo) {
        Map<String, Object> result;
        if (service.isEnableServer()) {
            // getId() is called on printer only in this branch; the other branch reads localFile
            // alone.
            result = mPrinterSettingService2.fetchPrinterLogo(printer.getId(), isLogo);
            if ("1".equals((String) result.get("serviceStatus"))) {
                String encodedImage = (String) result.get("serviceData");
                // On success serviceData is Base64 image text: it is decoded to bytes, then to a
                // Bitmap, written to localFile, and serviceData is then replaced with the
                // localFile path.
                if (!TextUtils.isEmpty(encodedImage)) {
                    try {
                        byte[] imageBytes = Base64.decode(encodedImage, Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        BitmapUtils.saveBitmapToFile(decodedBitmap, localFile);
                        result.put("serviceData", localFile);
                    } catch (Exception e) {
                        // Any failure in decoding or saving is logged and swallowed, leaving
                        // serviceData as the original Base64 text while serviceStatus still reads
                        // "1".
                        CrashReporter.logException(e);
                    }
                }
            }
        } else {
            result = mPrinterSettingService.fetchPrinterLogo(localFile);
        }
        return result;
    }

    /**
     * This and the following find methods never check isEnableServer(); they always read
     * PrinterSettingService.
     */
    public List<POSPrinterSetting> findPrinters(int printType) {
        return mPrinterSettingService.getPrinterList(printType);
    }

    public POSPrinterSetting findPrinter(int printerId) {
        return mPrinterSettingService.findPrinterById(printerId);
    }

    public POSPrinterSetting findPrinterByType(int printType) {
        return mPrinterSettingService.findPrinterByType(printType);
    }

    public POSPrinterSetting findKitchenPrinter(int printerId) {
        return mPrinterSettingService.findKitchenPrinter(printerId);
    }

    /**
     * Looks up by table group id, not printer id.
     */
    public POSPrinterSetting findReceiptPrinter(int tableGroupId) {
        return mPrinterSettingService.findReceiptPrinter(tableGroupId);
    }

    public Map<String, Object> fetchPrinterSetting(int printerId) {
        if (service.isEnableServer()) {
            return mPrinterSettingService2.fetchPrinterSetting(printerId);
        } else {
            return mPrinterSettingService.getPrinterSetting(printerId);
        }
    }

    public POSPrinterSetting findCurrentPrinter() {
        return mPrinterSettingService.getDefaultPrinter();
    }

    public Map<String, Object> savePrinter(POSPrinterSetting printer) {
        if (service.isEnableServer()) {
            return mPrinterSettingService2.savePrinter(printer);
        } else {
            return mPrinterSettingService.savePrinter(printer);
        }
    }

    /**
     * In remote mode the image is sent Base64-encoded, scaled down first while it exceeds 65535 bytes.
     */
    public Map<String, Object> uploadPrinterImage(int printerId, String imageFile, String imageName, boolean isLogo) {
        Map<String, Object> result = null;
        if (service.isEnableServer()) {
            try {
                // Size is checked on the raw file bytes; a file at or under 65535 bytes is sent
                // byte for byte as read, without re-encoding.
                byte[] imageBytes = FileUtil.readBytes(imageFile);
                if (imageBytes.length > 65535) {
                    // If image too large, compress it.
                    Drawable drawable = Drawable.createFromPath(imageFile);
                    int newWidth = drawable.getIntrinsicWidth();
                    int newHeight = drawable.getIntrinsicHeight();
                    do {
                        newWidth *= 0.95;
                        newHeight *= 0.95;
                        Drawable resizedDrawable = DrawableUtils.resizeDrawable(drawable, newWidth, newHeight);
                        // The cast assumes resizeDrawable returns a BitmapDrawable.
                        Bitmap bitmap = ((BitmapDrawable) resizedDrawable).getBitmap();
                        imageBytes = BitmapUtils.compressToBytes(bitmap, false);
                    } while (imageBytes.length > 65535);
                }
                // Base64.DEFAULT inserts line breaks into the encoded text.
                String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                result = mPrinterSettingService2.uploadPrinterImage(printerId, encodedImage, imageName, isLogo);
                // The local image name is updated only after the server reports serviceStatus "1".
                if ("1".equals((String) result.get("serviceStatus"))) {
                    mPrinterSettingService.saveImageName(printerId, imageName, isLogo);
                }
            } catch (IOException e) {
                // Only IOException is caught here; in that case result stays null and null is
                // returned to the caller.
                CrashReporter.logException(e);
            }
        } else {
            // With the flag false only the name is stored; imageFile is not read.
            result = mPrinterSettingService.saveImageName(printerId, imageName, isLogo);
        }
        return result;
    }

    /**
     * Stores the changed printer: remote mode saves it on the server; local mode calls
     * updatePrinter with it.
     */
    public Map<String, Object> updatePrinter(POSPrinterSetting printer) {
        if (service.isEnableServer()) {
            // Same call as savePrinter's server branch, so savePrinter and updatePrinter differ
            // only when isEnableServer() is false.
            return mPrinterSettingService2.savePrinter(printer);
        } else {
            return mPrinterSettingService.updatePrinter(printer);
        }
    }
}
