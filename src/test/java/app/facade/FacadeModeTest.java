package app.facade;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.POSPrinterSetting;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dao.DatabaseManager;
import app.pos.AppPreferences;

/**
 * One setting, one switch: a facade reads the local database with enableServer off and asks the
 * POS server (a loopback stand-in on port 8080 here) with it on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacadeModeTest {

    private Context context;
    private HttpServer server;
    /**
     * Filled on the server's handler thread with entries such as "GET
     * /posst/mgrDepartmentService/fetch.action", and compared through its toString.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * Body sent for every request; a test may overwrite it before its call, as the order-save test
     * does with "9".
     */
    private String reply = "[{\"id\":7,\"name\":\"Server bar\"}]";

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Nulling the static instance field through reflection lets initializeInstance below build
        // a new manager for this test's context.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // This callback's onCreate and onUpgrade do nothing, and it is registered before
        // initializeInstance is called.
        DatabaseManager.setCallback(new DatabaseManager.DatabaseCallback() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }
        });
        DatabaseManager.initializeInstance(context);
        // Sends the facades' requests to loopback, where the server below listens.
        new AppPreferences(context).setServerIp("127.0.0.1");

        // The port is fixed at 8080, so create throws if another process already holds it; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // The "/posst/" context matches every path below it, so any facade request is recorded
        // whatever its service name.
        server.createContext("/posst/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body, which is what the header must
            // carry.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        DatabaseManager.getInstance().forceClose();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void serverSettingSwitchesBetweenDatabaseAndServer() {
        Department local = new Department();
        local.setName("Kitchen");
        // enableServer has not been set yet, so this save and the load below use the local
        // database.
        new DepartmentFacade(context).saveDepartment(local);

        Map<String, Object> result = new DepartmentFacade(context).loadAllDepartments();
        assertEquals("1", result.get("serviceStatus"));
        List<Department> departments = (List<Department>) result.get("serviceData");
        assertEquals(1, departments.size());
        assertEquals("Kitchen", departments.get(0).getName());
        // An empty request list shows the first load never reached the server.
        assertEquals(0, requests.size());

        // The facade is created anew after the preference changes.
        new AppPreferences(context).putBoolean("enableServer", true);
        result = new DepartmentFacade(context).loadAllDepartments();
        assertEquals("1", result.get("serviceStatus"));
        departments = (List<Department>) result.get("serviceData");
        assertEquals("Server bar", departments.get(0).getName());
        assertEquals(7, departments.get(0).getId());
        // The department comes from the JSON reply, id 7 and name "Server bar", not from the local
        // "Kitchen" row.
        assertEquals("[GET /posst/mgrDepartmentService/fetch.action]", requests.toString());
    }

    @Test
    public void theSettlementDeleteAllDeletesTheRangeOnTheServer() {
        new AppPreferences(context).putBoolean("enableServer", true);
        // Only the request sent is checked here; the report's return value is not examined.
        new PaymentSettlementFacade(context).getSettlementReport("2024-01-01", "2024-01-31");
        assertEquals("[POST /posst/paymentSettlementService/delete.action]", requests.toString());
    }

    @Test
    public void aServerErrorToTheOrderSaveIsNoSuccess() {
        new AppPreferences(context).putBoolean("enableServer", true);
        // With the bare body "9", the facade's serviceStatus becomes "9" instead of "1", as
        // asserted below.
        reply = "9";
        Map<String, Object> result = new OrderFacade(context).saveOrders(new ArrayList<>());
        assertEquals("9", result.get("serviceStatus"));
        assertEquals("[POST /posst/customerAppService/saveOrder.action]", requests.toString());
    }

    @Test
    public void aPrinterTheSettingsPageSavesIsSavedOnTheServer() {
        new AppPreferences(context).putBoolean("enableServer", true);
        // A default-constructed setting is enough, since only the request path is checked.
        new PrinterSettingFacade(context).updatePrinter(new POSPrinterSetting());
        assertEquals("[POST /posst/printerService/save.action]", requests.toString());
    }
}
