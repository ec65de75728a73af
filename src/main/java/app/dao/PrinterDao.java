/*
 * Wraps the database handle for printer records and keeps their column names in one fixed list.
 */
package app.dao;

import android.database.sqlite.SQLiteDatabase;

public class PrinterDao extends BaseDao {

    /**
     * The order fixes each column's index when this array is used as a query projection, with id
     * at index 0.
     */
    private static final String[] printerColumns = {
            "id", "printerName",
            "ip", "port",
            "hostingIp", "serviceName",
            "btName", "usbName",
            "model", "connType",
            "paperWidth", "commInitial",
            "commTitleSize", "commCut",
            "commDrawer", "commBeep",
            "enableBeep", "fontSize",
            "marginTop", "marginBottom",
            "marginLeft", "marginRight",
            "enable", "enableDrawer",
            "isRasterImage"
    };

    public PrinterDao(SQLiteDatabase database) {
        super(database);
    }


}
