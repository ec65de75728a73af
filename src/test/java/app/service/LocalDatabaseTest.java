/*
 * Works against the app's local database in its default, non-server mode. setUp resets the
 * DatabaseManager singleton, installs RestaurantDbUpgrader as the create and upgrade callback, and
 * initialises the manager; tearDown force-closes it. The tests cover three things: a fresh
 * database's seed data and login, a paid order saved and read back through a second service, and
 * an upgrade from version 139 to 151 that must keep existing rows.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Company;
import com.dormevo.pos.bean.Customer;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.pos.bean.OrderModifier;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.dao.DatabaseManager;
import app.ui.RestaurantDbUpgrader;
import model.DefaultData;

/**
 * The local (default) mode: restpos.db through DatabaseManager, app.dao and app.service.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // DatabaseManager is a process-wide singleton; each test gets a new application.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // This is the real upgrader, whose create and upgrade paths the tests below depend on,
        // unlike the empty callbacks FacadeModeTest uses.
        DatabaseManager.setCallback(new RestaurantDbUpgrader(context));
        DatabaseManager.initializeInstance(context);
    }

    @After
    public void tearDown() {
        // Force-closing releases the file whatever the open count, so the next test's new manager
        // starts clean.
        DatabaseManager.getInstance().forceClose();
    }

    @Test
    public void freshDatabaseIsSeededAndAdministratorLogsIn() {
        Company company = new CompanyService().getCompany();
        // A fresh database holds company 1, named from the companyName string resource.
        assertEquals(1, company.getId());
        assertEquals(context.getString(R.string.companyName), company.getName());

        List<UserType> userTypes = (List<UserType>) new UserTypeService().getUserTypes(true).get("serviceData");
        assertEquals(3, userTypes.size());
        int functions = context.getResources().getIntArray(R.array.permissionFunctionIdRetailValue).length;
        // Role 0 has one permission entry for every function id in the retail permission array.
        Map<Integer, Integer> adminPermissions = new RolePermissionService().getRolePermissionMap(0);
        assertEquals(functions, adminPermissions.size());

        User login = new User();
        // Only the password is set, taken from DefaultData's super-admin, so login finds the user
        // by password alone.
        login.setPassword(DefaultData.createSuperAdmin(context).getPassword());
        Map<String, Object> result = new LoginService().login(login, false);
        assertEquals("1", result.get("serviceStatus"));
        User admin = (User) result.get("serviceData");
        assertEquals(0, admin.getRole());
        assertEquals(context.getString(R.string.lbSuperAdmin), admin.getAccount());

        login.setPassword("wrong");
        // A wrong password returns status "3", while success returns "1".
        assertEquals("3", new LoginService().login(login, false).get("serviceStatus"));
    }

    @Test
    public void paidOrderWithItemsModifiersAndPaymentIsReadBack() {
        OrderModifier modifier = new OrderModifier();
        modifier.setModifierName("Extra cheese");
        modifier.setPrice(1.5);
        modifier.setQty(1);
        OrderItem item = new OrderItem();
        item.setItemName("Pizza");
        item.setPrice(10);
        item.setQty(2);
        item.setOrderModifiers(Collections.singletonList(modifier));
        OrderPayment payment = new OrderPayment();
        payment.setAmount(21.5);
        payment.setPaidAmt(25);
        payment.setChangeAmt(3.5);
        payment.setPaymentMethodName("Cash");
        Order order = new Order();
        order.setOrderType(1);
        order.setAmount(21.5);
        order.setOrderItems(Collections.singletonList(item));
        order.setOrderPayments(Collections.singletonList(payment));

        Map<String, Object> paid = new OrderService(context).payOrder(order, 0, true);
        assertEquals("1", paid.get("serviceStatus"));
        // payOrder writes the new row id back onto the Order object it was given.
        assertTrue(order.getId() > 0);

        // The order is read back through a different service, so every field checked below comes
        // from the stored rows.
        Order saved = (Order) new OrderService4(context).getOrder(order.getId()).get("serviceData");
        // The paid order is stored with status 1.
        assertEquals(1, saved.getStatus());
        assertEquals(21.5, saved.getAmount(), 0.001);
        assertEquals(1, saved.getOrderItems().size());
        OrderItem savedItem = saved.getOrderItems().get(0);
        assertEquals("Pizza", savedItem.getItemName());
        assertEquals(2, savedItem.getQty(), 0.001);
        assertEquals("Extra cheese", savedItem.getOrderModifiers().get(0).getModifierName());
        assertEquals(1, saved.getOrderPayments().size());
        assertEquals(21.5, saved.getOrderPayments().get(0).getAmount(), 0.001);
        assertEquals("Cash", saved.getOrderPayments().get(0).getPaymentMethodName());
    }

    @Test
    public void upgradeFromOlderVersionKeepsRows() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // These rows are inserted before the version is lowered and must survive the table
        // rebuild.
        db.execSQL("INSERT INTO rest_customer(name, tel) values ('Ann', '555')");
        db.execSQL("INSERT INTO rest_order(id, invoiceNum, amount, status) values (7, 'A7', 12.5, 1)");
        // a version 139 database: its tables are rebuilt on upgrade, and it has no payment
        // settlement table yet
        db.execSQL("DROP TABLE rest_payment_settlement");
        // With the version set to 139 and the database closed, the next open sees an older version
        // and runs the upgrade up to 151.
        db.setVersion(139);
        DatabaseManager.getInstance().forceClose();

        db = DatabaseManager.getInstance().openDatabase();
        assertEquals(151, db.getVersion());
        Cursor c = db.rawQuery("select invoiceNum, amount from rest_order where id=7", null);
        assertTrue(c.moveToFirst());
        assertEquals("A7", c.getString(0));
        assertEquals(12.5, c.getDouble(1), 0.001);
        c.close();
        // The customer row is found through the service layer after the rebuild.
        Customer customer = (Customer) new CustomerService().getCustomerByPhone("555").get("serviceData");
        assertEquals("Ann", customer.getName());
        // This query succeeds only if the upgrade recreated the dropped table; a count always
        // returns one row.
        c = db.rawQuery("select count(*) from rest_payment_settlement", null);
        assertTrue(c.moveToFirst());
        c.close();
        assertNotNull(new CompanyService().getCompany());
    }
}
