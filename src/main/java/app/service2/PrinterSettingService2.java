/*
 * Sends printer setting calls to the POS server. Saving, deleting, changing status and uploading
 * return a status. fetchPrinterSetting reads its reply as a single POSPrinterSetting object, and
 * fetchPrinterLogo reads its reply as a JSON string.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.POSPrinterSetting;

import java.util.Map;

/**
 * POS server side of app.service.PrinterSettingService. Updates answer with a status;
 * fetchPrinterLogo answers with the logo image as Base64 text in "serviceData".
 */
public class PrinterSettingService2 extends ServerBaseService {

    public PrinterSettingService2(Context context) {
        super(context);
    }

    /**
     * The whole setting object is sent both to save and to delete, not only its id.
     */
    public Map<String, Object> savePrinter(POSPrinterSetting printer) {
        return request("printerService/save.action", params("printer", printer), null, null);
    }

    public Map<String, Object> deletePrinter(POSPrinterSetting printer) {
        return request("printerService/delete.action", params("printer", printer), null, null);
    }

    public Map<String, Object> fetchPrinterSetting(int id) {
        return request("printerService/fetch.action", params("id", id), "{", POSPrinterSetting.class);
    }

    public Map<String, Object> updatePrinterStatus(int id) {
        return request("printerService/updateStatus.action", params("id", id), null, null);
    }

    /**
     * The image text, the key and the flag are all sent next to the printer id. The reply is a
     * status only.
     */
    public Map<String, Object> uploadPrinterImage(int id, String image, String key, boolean flag) {
        return request("printerService/uploadImage.action",
                params("id", id, "image", image, "key", key, "flag", flag), null, null);
    }

    /**
     * isLogo is sent under the name "replace". The "\"" marker goes with String.class because the
     * reply is a single JSON string.
     */
    public Map<String, Object> fetchPrinterLogo(int id, boolean isLogo) {
        return request("printerService/fetchLogo.action", params("id", id, "replace", isLogo),
                "\"", String.class);
    }
}
