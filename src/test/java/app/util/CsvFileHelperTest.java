/*
 * Writes a header and three rows with writeCsv and reads the file back through a file Uri with
 * readCsv. Every field must come back unchanged, including one with a comma, one with quotes, one
 * with accented letters and a newline, and an empty one. It also checks the first bytes of the
 * file.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CsvFileHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writtenRowsReadBackUnchanged() throws Exception {
        File file = folder.newFile("items.csv");
        String[] header = {"Name", "Price"};
        // Each row holds a case that plain comma splitting would break: a comma inside a field,
        // doubled quotes, a line break, and an empty last field.
        List<String[]> rows = Arrays.asList(
                new String[]{"Soup, hot", "4.50"},
                new String[]{"\"Chef's\" special", "12"},
                new String[]{"Crème brûlée\nwith fruit", ""});

        CsvFileHelper.writeCsv(file.getPath(), header, rows);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String[]> read = CsvFileHelper.readCsv(activity, Uri.fromFile(file));

        // readCsv returns the header as row 0, so three data rows give 4, and data row i is
        // compared with read row i + 1.
        assertEquals(4, read.size());
        for (int i = 0; i < rows.size(); i++) {
            assertArrayEquals(rows.get(i), read.get(i + 1));
        }
        // Spreadsheets find the encoding by the UTF-8 byte order mark in front of the header.
        byte[] bytes = Files.readAllBytes(file.toPath());
        // After the three marker bytes, a quote followed by N shows that the header's first field,
        // Name, is written inside quotes.
        assertArrayEquals(new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf, '"', 'N'}, Arrays.copyOf(bytes, 5));
    }
}
