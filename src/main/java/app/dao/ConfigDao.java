/*
 * Keeps printer settings in rest_printer and their display flags in rest_printer_layout, keyed by
 * printer id. Every read passes a row through readPrinter, which fills the bean from COLUMNS by
 * position and then overlays the stored flags. Every insert or update rewrites the flag rows from
 * the bean, so the two tables change together. Lookups go through query and first, both ordered by
 * id, so "first" always means the lowest matching id. ArrayConverter supplies both the flag map of
 * a bean and the way to apply it back onto one.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.pos.ArrayConverter;

import com.dormevo.pos.bean.POSPrinterSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Printer settings, table rest_printer, with each printer's display flags in rest_printer_layout
 * (printerId, displayKey, displayValue). Print types: 1 receipt, 2 kitchen, 3 report, 7 order,
 * 8 pick-up, 9 wristband.
 */
public class ConfigDao extends BaseDao {

    /**
     * readPrinter reads these by index 0 to 35 and toValues writes the same names, so both must
     * change along with this list.
     */
    private static final String[] COLUMNS = {"id", "printerName", "ip", "port", "hostingIp",
            "serviceName", "btName", "usbName", "model", "connType", "printType", "paperWidth",
            "paperHeight", "commInitial", "commTitleSize", "commCut", "commDrawer", "commBeep",
            "printNum", "enable", "enableBeep", "enableDrawer", "isRasterImage", "labelFormat",
            "logoName", "header", "footer", "fontSize", "marginTop", "marginBottom", "marginLeft",
            "marginRight", "printerType", "lang", "posDeviceId", "bottomImageName"};

    public ConfigDao(SQLiteDatabase db) {
        super(db);
    }

    private ContentValues toValues(POSPrinterSetting p) {
        // The id is not written here, so update never changes it, and insert adds it only when it
        // is positive.
        ContentValues values = new ContentValues();
        values.put("printerName", p.getPrinterName());
        values.put("ip", p.getIp());
        values.put("port", p.getPort());
        values.put("hostingIp", p.getHostingIp());
        values.put("serviceName", p.getServiceName());
        values.put("btName", p.getBtName());
        values.put("usbName", p.getUsbName());
        values.put("model", p.getModel());
        values.put("connType", p.getConnType());
        values.put("printType", p.getPrintType());
        values.put("paperWidth", p.getPaperWidth());
        values.put("paperHeight", p.getPaperHeight());
        values.put("commInitial", p.getCommInitial());
        values.put("commTitleSize", p.getCommTitleSize());
        values.put("commCut", p.getCommCut());
        values.put("commDrawer", p.getCommDrawer());
        values.put("commBeep", p.getCommBeep());
        values.put("printNum", p.getPrintNum());
        values.put("enable", p.isEnable());
        values.put("enableBeep", p.isEnableBeep());
        values.put("enableDrawer", p.isEnableDrawer());
        values.put("isRasterImage", p.isRasterImage());
        values.put("labelFormat", p.isLabelFormat());
        values.put("logoName", p.getLogoName());
        values.put("header", p.getHeader());
        values.put("footer", p.getFooter());
        values.put("fontSize", p.getFontSize());
        values.put("marginTop", p.getMarginTop());
        values.put("marginBottom", p.getMarginBottom());
        values.put("marginLeft", p.getMarginLeft());
        values.put("marginRight", p.getMarginRight());
        values.put("printerType", p.getPrinterType());
        values.put("lang", p.getLang());
        values.put("posDeviceId", p.getPosDeviceId());
        values.put("bottomImageName", p.getBottomImageName());
        return values;
    }

    private POSPrinterSetting readPrinter(Cursor c) {
        POSPrinterSetting p = new POSPrinterSetting();
        p.setId(c.getInt(0));
        p.setPrinterName(c.getString(1));
        p.setIp(c.getString(2));
        p.setPort(c.getInt(3));
        p.setHostingIp(c.getString(4));
        p.setServiceName(c.getString(5));
        p.setBtName(c.getString(6));
        p.setUsbName(c.getString(7));
        p.setModel(c.getString(8));
        p.setConnType(c.getInt(9));
        p.setPrintType(c.getInt(10));
        p.setPaperWidth(c.getInt(11));
        p.setPaperHeight(c.getInt(12));
        p.setCommInitial(c.getString(13));
        p.setCommTitleSize(c.getString(14));
        p.setCommCut(c.getString(15));
        p.setCommDrawer(c.getString(16));
        p.setCommBeep(c.getString(17));
        p.setPrintNum(c.getInt(18));
        p.setEnable(c.getInt(19) == 1);
        p.setEnableBeep(c.getInt(20) == 1);
        p.setEnableDrawer(c.getInt(21) == 1);
        p.setRasterImage(c.getInt(22) == 1);
        p.setLabelFormat(c.getInt(23) == 1);
        p.setLogoName(c.getString(24));
        p.setHeader(c.getString(25));
        p.setFooter(c.getString(26));
        p.setFontSize(c.getInt(27));
        p.setMarginTop(c.getInt(28));
        p.setMarginBottom(c.getInt(29));
        p.setMarginLeft(c.getInt(30));
        p.setMarginRight(c.getInt(31));
        p.setPrinterType(c.getInt(32));
        p.setLang(c.getString(33));
        p.setPosDeviceId(c.getString(34));
        p.setBottomImageName(c.getString(35));
        // Each printer read runs one more query for its flags, so a list of n printers costs n+1
        // queries.
        readLayout(p);
        return p;
    }

    /**
     * Applies the stored display flags over the setting's own; flags with no row keep theirs.
     */
    private void readLayout(POSPrinterSetting p) {
        // The map starts from the bean's own flags, so a key with no stored row keeps the bean's
        // value, and stored rows then overwrite their keys.
        Map<String, Boolean> flags = ArrayConverter.printerSettingToMap(p);
        Cursor c = db.rawQuery("select displayKey, displayValue from rest_printer_layout where printerId=?",
                new String[]{String.valueOf(p.getId())});
        while (c.moveToNext()) {
            // displayValue holds 1 or 0, and only 1 reads as true.
            flags.put(c.getString(0), c.getInt(1) == 1);
        }
        c.close();
        ArrayConverter.applyPrinterSettings(flags, p);
    }

    private void writeLayout(long printerId, POSPrinterSetting p) {
        String[] args = {String.valueOf(printerId)};
        // Deleting first makes this a full replacement, so flags that printerSettingToMap no
        // longer produces do not linger.
        db.delete("rest_printer_layout", "printerId=?", args);
        for (Map.Entry<String, Boolean> entry : ArrayConverter.printerSettingToMap(p).entrySet()) {
            ContentValues values = new ContentValues();
            values.put("printerId", printerId);
            values.put("displayKey", entry.getKey());
            // The Boolean is stored by SQLite as 1 or 0, which readLayout reads back.
            values.put("displayValue", entry.getValue());
            db.insert("rest_printer_layout", null, values);
        }
    }

    private List<POSPrinterSetting> query(String selection, String[] args) {
        List<POSPrinterSetting> list = new ArrayList<>();
        Cursor c = db.query("rest_printer", COLUMNS, selection, args, null, null, "id");
        while (c.moveToNext()) {
            list.add(readPrinter(c));
        }
        c.close();
        return list;
    }

    private POSPrinterSetting first(String selection, String... args) {
        List<POSPrinterSetting> list = query(selection, args);
        // Returns null when nothing matches; when several rows match, the lowest id wins because
        // of the ordering in query.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * An id of zero or less lets the database assign one, which is set back on the setting.
     */
    public void insert(POSPrinterSetting p) {
        ContentValues values = toValues(p);
        if (p.getId() > 0) {
            values.put("id", p.getId());
        }
        // insert returns -1 on failure, for example on a duplicate explicit id, and then neither
        // the bean's id nor any flag rows are written.
        long id = db.insert("rest_printer", null, values);
        if (id > 0) {
            // The row id is narrowed to int to fit the bean's id.
            p.setId((int) id);
            writeLayout(id, p);
        }
    }

    public void insertAll(List<POSPrinterSetting> list) {
        for (POSPrinterSetting p : list) {
            insert(p);
        }
    }

    public void update(POSPrinterSetting p) {
        db.update("rest_printer", toValues(p), "id=?", new String[]{String.valueOf(p.getId())});
        // The flag rows are replaced here as well, so changes made only to the display flags are
        // also saved through this method.
        writeLayout(p.getId(), p);
    }

    public void updateSetting(POSPrinterSetting p) {
        update(p);
    }

    /**
     * Sets the printer's logo image name.
     */
    public void updateLogoName(int id, String logoName) {
        // Only logoName changes; the other columns and the layout flags stay as stored.
        ContentValues values = new ContentValues();
        values.put("logoName", logoName);
        db.update("rest_printer", values, "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Sets the printer's bottom image name.
     */
    public void updateBottomImageName(int id, String bottomImageName) {
        ContentValues values = new ContentValues();
        values.put("bottomImageName", bottomImageName);
        db.update("rest_printer", values, "id=?", new String[]{String.valueOf(id)});
    }

    public void delete(int id) {
        String[] args = {String.valueOf(id)};
        db.delete("rest_printer", "id=?", args);
        // The flag rows go with their printer, so no flags remain under the deleted id.
        db.delete("rest_printer_layout", "printerId=?", args);
    }

    public void deleteAll() {
        db.delete("rest_printer", null, null);
        db.delete("rest_printer_layout", null, null);
    }

    public POSPrinterSetting findById(int id) {
        return first("id=?", String.valueOf(id));
    }

    public POSPrinterSetting getSetting(int id) {
        return findById(id);
    }

    /**
     * The first printer of a print type.
     */
    public POSPrinterSetting findByType(int printType) {
        return first("printType=?", String.valueOf(printType));
    }

    /**
     * The first receipt printer.
     */
    public POSPrinterSetting findDefault() {
        // Print type 1 is receipt, so this returns the receipt printer with the lowest id, or
        // null.
        return findByType(1);
    }

    /**
     * The kitchen printer with this id.
     */
    public POSPrinterSetting findKitchenPrinter(int id) {
        // Returns null both when no printer has this id and when that printer is not of kitchen
        // type 2.
        return first("id=? and printType=2", String.valueOf(id));
    }

    /**
     * The receipt printer bound to a table group (rest_table_group.receiptPrinterId).
     */
    public POSPrinterSetting findByBinding(int tableGroupId) {
        // The subquery picks the group's receiptPrinterId; a group with no row or a null id gives
        // null.
        return first("id=(select receiptPrinterId from rest_table_group where tableGroupId=?)",
                String.valueOf(tableGroupId));
    }

    /**
     * The names of the printers of a print type, keyed by printer id.
     */
    public Map<Integer, String> getPrinters(int printType) {
        // LinkedHashMap keeps the query's order, so iteration runs from the lowest id up.
        Map<Integer, String> map = new LinkedHashMap<>();
        Cursor c = db.rawQuery("select id, printerName from rest_printer where printType=? order by id",
                new String[]{String.valueOf(printType)});
        while (c.moveToNext()) {
            map.put(c.getInt(0), c.getString(1));
        }
        c.close();
        return map;
    }

    /**
     * The printers of a print type whose enable column holds the given value.
     */
    public List<POSPrinterSetting> getPrinters(int printType, int enable) {
        // enable is stored as 1 or 0, so pass 1 for enabled printers and 0 for disabled ones.
        return query("printType=? and enable=?", new String[]{String.valueOf(printType), String.valueOf(enable)});
    }

    /**
     * The printers of a print type.
     */
    public List<POSPrinterSetting> getSettings(int printType) {
        // Unlike getPrinters(int), this returns full settings with their display flags applied.
        return query("printType=?", new String[]{String.valueOf(printType)});
    }
}
