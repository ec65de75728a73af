/*
 * Reads every row of a CSV document behind a content URI into memory. It also writes a header plus
 * rows to a file path, prefixed with a UTF-8 byte order mark; both directions use opencsv.
 */
package app.util;

import android.app.Activity;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;
import com.opencsv.exceptions.CsvException;

public class CsvFileHelper {
    public static List<String[]> readCsv(Activity context, Uri uri) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(uri);
        CSVReader reader = new CSVReader(
                new InputStreamReader(input));
        List<String[]> rows;
        try {
            // readAll loads the whole document at once, and a CsvException is rethrown as
            // IOException so callers handle one exception type.
            rows = reader.readAll();
        } catch (CsvException e) {
            throw new IOException(e);
        } finally {
            reader.close();
        }
        input.close();
        return rows;
    }

    public static void writeCsv(String savedFile, String[] header, List<String[]> rows) throws IOException {
        //write utf-8 byte order mark (BOM)
        FileOutputStream fos = new FileOutputStream(savedFile);
        fos.write(0xef);
        fos.write(0xbb);
        fos.write(0xbf);
        // The three mark bytes go straight to the file stream before the writer wraps it, so they
        // come before the header.
        CSVWriter writer = new CSVWriter(
                new OutputStreamWriter(fos));

        writer.writeNext(header);
        writer.writeAll(rows);
        writer.close();
    }
}
