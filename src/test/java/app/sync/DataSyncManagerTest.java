/*
 * Robolectric tests that run DataSyncManager against a PosServerStandIn holding rows for a table,
 * then read the local copy back through the program's services. setUp resets the DatabaseManager
 * singleton, registers RestaurantDbUpgrader as its callback, points the server address at loopback
 * and opens the server object, which tearDown closes along with the database. The sync runs
 * directly on the test thread through doInBackground, so every assert sees its finished result.
 * Stored table versions are read back with DataSyncService.getTableVersions. The last test sends
 * the database file through DataService.uploadDatabase and compares what the server held with the
 * file's bytes.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Item;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.dao.DatabaseManager;
import app.pos.AppPreferences;
import app.service.CourseService;
import app.service.DataSyncService;
import app.service.DepartmentService;
import app.service2.DataService;
import app.ui.RestaurantDbUpgrader;
import posst.PosServerStandIn;

/**
 * A table whose version changed on the POS server (its stand-in here) is copied into the local
 * database, the items page by page, and its new version is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {

    private Context context;
    private PosServerStandIn server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Nulling the static instance field through reflection lets initializeInstance build a new
        // manager for each test.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // RestaurantDbUpgrader is registered before initializeInstance, which this order requires.
        DatabaseManager.setCallback(new RestaurantDbUpgrader(context));
        DatabaseManager.initializeInstance(context);
        // Points the sync's requests at loopback, where the server object answers.
        new AppPreferences(context).setServerIp("127.0.0.1");
        server = new PosServerStandIn();
    }

    @After
    public void tearDown() {
        server.close();
        DatabaseManager.getInstance().forceClose();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void changedTableIsCopiedFromServer() {
        Department bar = new Department();
        bar.setId(3);
        bar.setName("Bar");
        // Puts one department row with id 3 and name "Bar" on the server for the sync to find.
        server.put("rest_department", Collections.singletonList(bar));
        // The single-element array gives the lambda a slot it can write, since it may only capture
        // effectively final locals.
        final Object[] finished = new Object[1];
        DataSyncManager manager = new DataSyncManager(context);
        manager.setListener(result -> finished[0] = result);
        // doInBackground and then onPostExecute are called directly on the test thread, so the
        // listener has already fired when the asserts run.
        manager.doInBackground();
        manager.onPostExecute();

        assertEquals("1", finished[0]);
        Map<String, Object> local = new DepartmentService().getDepartments();
        List<Department> departments = (List<Department>) local.get("serviceData");
        assertEquals(1, departments.size());
        assertEquals("Bar", departments.get(0).getName());
        // After one put of rest_department the locally stored version must be 1.
        assertEquals(Integer.valueOf(1), new DataSyncService(context).getTableVersions().get("rest_department"));
    }

    @Test
    public void changedCoursesReplaceTheLocalOnes() {
        Course starter = new Course();
        starter.setId(1);
        starter.setName("Starter");
        server.put("rest_course", Collections.singletonList(starter));
        // Only doInBackground runs here; no listener is set, and only the local table is checked.
        new DataSyncManager(context).doInBackground();

        Map<Integer, Course> local = new CourseService().loadCourses();
        assertEquals(1, local.size());
        assertEquals("Starter", local.get(1).getName());
    }

    @Test
    public void changedItemsAreCopiedPageByPage() {
        List<Item> items = new ArrayList<>();
        // Ids and names run from 1 to 51, and the count check below shows whether every page
        // arrived.
        for (int i = 1; i <= 51; i++) {
            Item item = new Item();
            item.setId(i);
            item.setName("Item " + i);
            items.add(item);
        }
        server.put("rest_item", items);
        new DataSyncManager(context).doInBackground();

        // count(*) sees every copied row; try-with-resources closes the cursor even when the
        // assert fails.
        try (Cursor c = DatabaseManager.getInstance().openDatabase().rawQuery("select count(*) from rest_item", null)) {
            c.moveToFirst();
            assertEquals(51, c.getInt(0));
        }
        assertEquals(Integer.valueOf(1), new DataSyncService(context).getTableVersions().get("rest_item"));
    }

    @Test
    public void uploadedDatabaseCarriesTheFileContents() throws Exception {
        // Opening the database first puts restpos.db on disk before its path is taken and read.
        DatabaseManager.getInstance().openDatabase();
        // as the server settings screen sends it
        File db = context.getDatabasePath("restpos.db");
        Map<String, Object> result = new DataService(context).uploadDatabase(db, "127.0.0.1");

        assertEquals("1", result.get("serviceStatus"));
        // uploadedDatabase is a private field, read through reflection; it holds the JSON element
        // the server received.
        Field held = PosServerStandIn.class.getDeclaredField("uploadedDatabase");
        held.setAccessible(true);
        String text = ((JsonElement) held.get(server)).getAsString();
        // The received string is Base64 of the file, decoded with Base64.DEFAULT and compared byte
        // for byte with the file as it is now on disk.
        assertArrayEquals(Files.readAllBytes(db.toPath()), Base64.decode(text, Base64.DEFAULT));
    }
}
