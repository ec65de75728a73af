package app.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Department;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.dao.DatabaseManager;
import app.pos.AppPreferences;
import app.service.DataSyncService;
import app.service.DepartmentService;

/**
 * A table whose version changed on the POS server (a loopback stand-in here) is copied into the
 * local database, and its new version is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {

    private Context context;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseManager.setCallback(new DatabaseManager.DatabaseCallback() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }
        });
        DatabaseManager.initializeInstance(context);
        new AppPreferences(context).setServerIp("127.0.0.1");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/posst/dataService/fetchTableVersion.action", exchange ->
                reply(exchange, "{\"rest_user\":0,\"rest_department\":4,\"keyItemSize\":0}"));
        server.createContext("/posst/dataService/fetchOtherData.action", exchange ->
                reply(exchange, "{\"versionMap\":{\"rest_department\":4},\"tableList\":[],"
                        + "\"departmentList\":[{\"id\":3,\"name\":\"Bar\"}]}"));
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json)
            throws java.io.IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
        DatabaseManager.getInstance().forceClose();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void changedTableIsCopiedFromServer() {
        DatabaseManager.getInstance().openDatabase().execSQL(
                "insert into rest_version (tableName, tableVersion) values ('rest_department', 1)");
        final Object[] finished = new Object[1];
        DataSyncManager manager = new DataSyncManager(context);
        manager.setListener(result -> finished[0] = result);
        manager.doInBackground();
        manager.onPostExecute();

        assertEquals("1", finished[0]);
        Map<String, Object> local = new DepartmentService().getDepartments();
        List<Department> departments = (List<Department>) local.get("serviceData");
        assertEquals(1, departments.size());
        assertEquals("Bar", departments.get(0).getName());
        assertEquals(Integer.valueOf(4), new DataSyncService(context).getCountMap().get("rest_department"));
    }
}
