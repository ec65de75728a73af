/*
 * Opens the retail screens the way the program reaches them, then drives them through Robolectric
 * and checks what they show and store. Each test starts from setUp, which signs in a super
 * administrator and stocks one category holding "Bread" (barcode 2001, price 3.5, stock 25)
 * through the program's own services. The helpers retail, settings and items build each activity
 * from the intent that the previous screen actually started, so the launch path is tested as well.
 * Saved data is read back through ItemService, and Robolectric's shadows supply the latest dialog
 * and toast.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.idle;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.RegistrationDialog;
import app.facade.CategoryService;
import app.facade.ItemService;
import app.retail.settings.CategoryFragment;
import app.retail.settings.DeviceFragment;
import app.retail.settings.OthersFragment;
import app.setting.RetailEndOfDayDialog;
import model.ActivityLauncher;
import model.DefaultData;
import model.PosPreferences;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.Order;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The retail screens as the program opens them (the order screen from payment, the items and the
 * setting pages from the settings), behind the licence check (a signed-in user), on a shop the
 * test stocks through the program's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailScreensTest {

    /**
     * Shared by every test. setUp replaces it before each one, so no test sees another test's
     * signed-in user.
     */
    private POSApp app;
    /**
     * Holds the category that setUp saved. item() files every new item under its id, so
     * savedItems() finds them all in one list.
     */
    private Category category;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void setUp() throws Exception {
        app = SettingScreens.started();
        // The screens are behind a signed-in user, so a super administrator is set before any
        // activity is built.
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        Category c = new Category();
        c.setName("Bakery");
        // saveCategory answers with a map whose "serviceData" entry is the category list. The
        // saved category, now carrying its database id, is taken from that list, not from c.
        List<Category> saved = (List<Category>) new CategoryService(app).saveCategory(c).get("serviceData");
        // The newest category is expected last in the list. Its id is what item() and savedItems()
        // rely on.
        category = saved.get(saved.size() - 1);
        // Bread is the first item of every test. Grid position 0, list row 0 and
        // savedItems().get(0) all refer to it.
        item("Bread", 3.5, "2001", false);
    }

    /**
     * Builds a stocked, enabled item in the setUp category and saves it through ItemService. Stock
     * is always 25, and a scale item gets the unit "kg", which makes it sell by weight.
     */
    private Item item(String name, double price, String barcode, boolean scale) {
        Item item = new Item();
        item.setName(name);
        item.setCategoryId(category.getId());
        item.setPrice(price);
        item.setBarCode1(barcode);
        item.setQty(25);
        item.setScale(scale);
        item.setUnit(scale ? "kg" : "");
        item.setBackground("#FFFFFF");
        item.setFontColor("#000000");
        item.setEnable(true);
        new ItemService(app).saveItem(item);
        return item;
    }

    /**
     * Reads the items back as the menu service returns them, grouped by category. It takes the
     * last category, the one from setUp, so the list is in the order the tests expect: Bread at 0,
     * then the items added later.
     */
    private List<Item> savedItems() {
        List<Category> categories = (List<Category>) new ItemService(app).getCategoriesForMenu().get("serviceData");
        return categories.get(categories.size() - 1).getItemList();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets text directly, without key events. It fills form fields whose own listeners are not
     * under test.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The retail order screen as payment opens it after a retail sale (ActivityLauncher.openRetail). */
    private OpOrderTakeRetailActivity retail() {
        // A bare activity stands in as the payment screen, because openRetail needs only an
        // Activity to start from.
        Activity payment = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLauncher.openRetail(payment);
        // Robolectric does not launch started activities. getNextStartedActivity takes the
        // recorded intent, and the retail screen is then built from exactly that intent, with its
        // extras.
        Intent intent = shadowOf(payment).getNextStartedActivity();
        OpOrderTakeRetailActivity activity = Robolectric.buildActivity(OpOrderTakeRetailActivity.class, intent)
                .setup().get();
        // Runs the main-looper work the screen posted during setup, so the grid and search are
        // ready before the test uses them.
        idle();
        return activity;
    }

    /** The options menu as the screen prepares it. */
    private static Menu menu(Activity activity) {
        // The PopupMenu serves only as a source of an empty Menu. It is never shown.
        Menu menu = new PopupMenu(activity, null).getMenu();
        // The options menu is created and then prepared, in that order. Item visibility decided in
        // onPrepareOptionsMenu is therefore what the tests check.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * The settings with the retail categories as their list of pages: CategoryFragment opens each
     * page through SettingActivity's show methods. Nothing in the program puts it there yet, so
     * the test does.
     */
    private SettingActivity settings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup().get();
        // commitNow puts the category list in place at once, before idle and before any of its
        // buttons are clicked.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.settingHeaders, new CategoryFragment()).commitNow();
        idle();
        return activity;
    }

    /**
     * Returns whichever page is currently in settingDetail. The cast fails with ClassCastException
     * if a different page is there.
     */
    private static <T extends Fragment> T page(SettingActivity activity, Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.settingDetail));
    }

    /** The retail items as the product button of the retail settings opens them. */
    private MgrItemRetailActivity items() throws InterruptedException {
        SettingActivity settings = settings();
        // The product button starts a new activity instead of showing a page. The intent is taken
        // and checked before anything is built from it.
        settings.findViewById(R.id.btnProduct).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MgrItemRetailActivity.class.getName(), intent.getComponent().getClassName());
        MgrItemRetailActivity activity = Robolectric.buildActivity(MgrItemRetailActivity.class, intent)
                .setup().get();
        // The item list fills without blocking, so the helper waits until at least Bread has
        // arrived.
        waitFor(() -> activity.getItems().size() > 0);
        return activity;
    }

    @Test
    public void retailSaleIsRungUpByBarcodeAndGoesToPayment() throws Exception {
        OpOrderTakeRetailActivity activity = retail();
        // The order type that the screen reports must match the one carried to payment on 180.
        assertEquals(8, activity.getOrderType());
        assertEquals(activity.getString(R.string.lbRetail), activity.getTitle().toString());
        EditText search = activity.findViewById(R.id.etSearch);
        search.setText("2001");
        // The ENTER key on the search field takes the typed text as a scanned barcode. 2001
        // matches Bread, which becomes the first order line.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Bread", activity.getOrderItems().get(0).getItemName());

        activity.findViewById(R.id.btnPayment).performClick();
        // The payment screen is started only some time after the click. peekNextStartedActivity
        // leaves the intent in place, so getNextStartedActivity on 177 still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpOrderPaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The order reaches payment as the parcelable extra "bundleOrder". Its line price, 3.5, is
        // Bread's price.
        Order order = payment.getParcelableExtra("bundleOrder");
        assertEquals(8, order.getOrderType());
        assertEquals(3.5, order.getOrderItems().get(0).getPrice(), 0.001);
    }

    @Test
    public void scaleItemIsSoldByItsWeight() {
        item("Cheese", 10, "2002", true);
        OpOrderTakeRetailActivity activity = retail();
        RecyclerView grid = activity.findViewById(R.id.gridview_item);
        // The grid is measured and laid out at 1000 by 1000. Without a layout, RecyclerView binds
        // no view holders and findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        // Bread from setUp is at position 0, so the Cheese card added in this test is at 1.
        // Clicking a scale item opens a quantity dialog instead of adding a line.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layoutItem).performClick();
        idle();
        type(dialog().getWindow().getDecorView(), R.id.etQuantity, "1.5");
        dialog().findViewById(R.id.btnSave).performClick();
        idle();

        OrderItem line = activity.getOrderItems().get(0);
        assertEquals("Cheese", line.getItemName());
        assertEquals(1.5, line.getQty(), 0.001);
        // The subtotal is weight times price: 1.5 × 10 = 15.
        assertEquals(15, activity.getOrder().getSubTotal(), 0.001);
    }

    @Test
    public void stockSearchShowsTheScannedItem() throws Exception {
        OpOrderTakeRetailActivity activity = retail();
        // The stock-search entry must be visible in the prepared menu before clickMenuItem is
        // worth testing.
        assertTrue(menu(activity).findItem(R.id.menuStockSearch).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menuStockSearch);
        Dialog search = dialog();
        EditText barcode = search.findViewById(R.id.etBarcode);
        barcode.setText("9999");
        // No saved item has barcode 9999, so the search answers with the not-found toast.
        barcode.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(activity.getString(R.string.msgNotFindItem), ShadowToast.getTextOfLatestToast());
        // After a miss the field is emptied, so the next scan does not append to the failed one.
        assertEquals("", barcode.getText().toString());

        barcode.setText("2001");
        search.findViewById(R.id.btn_search).performClick();
        TextView name = search.findViewById(R.id.item_name);
        // The result fields fill without blocking. Once the name shows, the other fields are read.
        waitFor(() -> "Bread".equals(name.getText().toString()));
        // 25 is the stock that item() gives every item.
        assertEquals("25", ((TextView) search.findViewById(R.id.item_inventory)).getText().toString());
        assertEquals("2001", ((TextView) search.findViewById(R.id.item_barcode)).getText().toString());
        // Bread has no second barcode, so its row is hidden, not shown empty.
        assertEquals(View.GONE, search.findViewById(R.id.item_barcode2).getVisibility());
    }

    @Test
    public void endOfDayWaitsForTheReportWhichTheTrialKeepsLocked() throws Exception {
        // The end-of-day entry depends on this preference. It is set before the screen opens,
        // because the menu is prepared from it.
        new PosPreferences(app).putBoolean("prefUseEndOfDayReport", true);
        OpOrderTakeRetailActivity activity = retail();
        assertTrue(menu(activity).findItem(R.id.menuEndOfDay).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menuEndOfDay);
        idle();
        // The end-of-day dialog is a fragment shown under the tag "dialog" on the retail screen's
        // fragment manager.
        RetailEndOfDayDialog eod = (RetailEndOfDayDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        View view = eod.getView();
        // nobody is clocked in, so the clock step passes by itself
        waitFor(() -> view.findViewById(R.id.ivPassClock).getVisibility() == View.VISIBLE);
        // Closing the day and running the report both stay disabled until the earlier steps are
        // passed.
        assertFalse(view.findViewById(R.id.btnCloseDay).isEnabled());
        assertFalse(view.findViewById(R.id.btnActionReport).isEnabled());
        // The cash close-out is skipped and the trial step is passed. Only after both is the
        // report button enabled.
        view.findViewById(R.id.btnIgnoreCashCloseOut).performClick();
        view.findViewById(R.id.btnActionTrial).performClick();
        assertTrue(view.findViewById(R.id.btnActionReport).isEnabled());

        // without a licence or a running trial the report is refused and the day stays open
        view.findViewById(R.id.btnActionReport).performClick();
        idle();
        // The report is refused with the registration dialog and a toast, so closing the day stays
        // disabled.
        assertTrue(dialog() instanceof RegistrationDialog);
        assertEquals(activity.getString(R.string.msgBilInApp), ShadowToast.getTextOfLatestToast());
        assertFalse(view.findViewById(R.id.btnCloseDay).isEnabled());
    }

    @Test
    public void retailItemIsAddedWithBarcodePriceCostAndStock() throws Exception {
        MgrItemRetailActivity activity = items();
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        idle();
        View form = activity.findViewById(R.id.detailFragment);
        // a narrow screen shows the form in the list's place
        assertFalse(activity.isListShown());
        type(form, R.id.etItemName, "Milk");
        type(form, R.id.etBarCode1, "3001");
        type(form, R.id.etPrice, "2.5");
        type(form, R.id.etCost, "1.2");
        type(form, R.id.etQty, "40");
        form.findViewById(R.id.btnSave).performClick();
        // Saving runs without blocking. The list is complete once it holds Bread and Milk.
        waitFor(() -> activity.getItems().size() == 2);

        // Index 1 is the new item, because Bread keeps index 0 in the setUp category.
        Item milk = savedItems().get(1);
        assertEquals("Milk", milk.getName());
        assertEquals("3001", milk.getBarCode1());
        assertEquals(2.5, milk.getPrice(), 0.001);
        assertEquals(1.2, milk.getCost(), 0.001);
        assertEquals(40, milk.getQty(), 0.001);
        // After a save the narrow layout goes back to the list, which now shows both items.
        assertTrue(activity.isListShown());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lvItem)).getAdapter().getCount());
    }

    @Test
    public void retailItemPriceAndStockAreChanged() throws Exception {
        MgrItemRetailActivity activity = items();
        ListView list = activity.findViewById(R.id.lvItem);
        // Row 0 is Bread. Clicking it opens the edit form in the detail area.
        list.performItemClick(null, 0, 0);
        idle();
        View form = activity.findViewById(R.id.detailFragment);
        EditText name = form.findViewById(R.id.etItemName);
        // The form is filled without blocking. Waiting for the name ensures that the typed price
        // and stock are not overwritten afterwards.
        waitFor(() -> "Bread".equals(name.getText().toString()));
        type(form, R.id.etPrice, "4");
        type(form, R.id.etQty, "12");
        form.findViewById(R.id.btnSave).performClick();
        // The stored price changes only once the save has run, so the test waits on the stored
        // value itself.
        waitFor(() -> savedItems().get(0).getPrice() == 4);
        assertEquals(12, savedItems().get(0).getQty(), 0.001);
        // A single item proves the edit updated Bread and did not add a copy.
        assertEquals(1, savedItems().size());
    }

    @Test
    public void aTaxPickedWhileAnEarlierTaxHasNoNameIsSavedInItsOwnSlot() throws Exception {
        // Only the second tax has a name. The picker's first row is therefore expected to stand
        // for that second tax.
        app.getCompany().setTax1Name("");
        app.getCompany().setTax2Name("VAT");
        app.getCompany().setTax3Name("");
        MgrItemRetailActivity activity = items();
        ((ListView) activity.findViewById(R.id.lvItem)).performItemClick(null, 0, 0);
        idle();
        View form = activity.findViewById(R.id.detailFragment);
        EditText name = form.findViewById(R.id.etItemName);
        waitFor(() -> "Bread".equals(name.getText().toString()));
        form.findViewById(R.id.etTax).performClick();
        idle();
        AlertDialog picker = (AlertDialog) dialog();
        // Row 0 is picked and confirmed with the positive button.
        picker.getListView().performItemClick(null, 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btnSave).performClick();
        // The picked tax is saved in the second slot, id 2, and the first slot stays 0, as the
        // test name says.
        waitFor(() -> savedItems().get(0).getTax2Id() == 2);
        assertEquals(0, savedItems().get(0).getTax1Id());
    }

    @Test
    public void itemWithoutNameOrWithATakenBarcodeIsNotSaved() throws Exception {
        MgrItemRetailActivity activity = items();
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        idle();
        View form = activity.findViewById(R.id.detailFragment);
        // No name is typed, so the first save must stop at the name check.
        type(form, R.id.etPrice, "1");
        type(form, R.id.etCost, "1");
        type(form, R.id.etQty, "1");
        form.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.etItemName)).getError());

        type(form, R.id.etItemName, "Rolls");
        // 2001 is already Bread's barcode, so the save stops with the msgBarCode error on that
        // field.
        type(form, R.id.etBarCode1, "2001");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.msgBarCode),
                ((EditText) form.findViewById(R.id.etBarCode1)).getError().toString());
        // the second barcode may not repeat the first
        type(form, R.id.etBarCode1, "2009");
        type(form, R.id.etBarCode2, "2009");
        form.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.etBarCode2)).getError());
        // Both the sleep and idle give any save that wrongly started time to finish. Without them,
        // the count on 338 could pass before such a save was written.
        Thread.sleep(300);
        idle();
        // Each of the three rejected saves leaves only Bread stored.
        assertEquals(1, savedItems().size());
    }

    @Test
    public void retailDeviceAndOtherPagesOpenTheirSettings() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.btnDevice).performClick();
        idle();
        DeviceFragment device = page(settings, DeviceFragment.class);
        // only the receipt printers and the customer display are offered in the retail edition
        assertNull(device.findPreference("prefScale"));
        assertNull(device.findPreference("prefPrinterWristband"));
        Preference cashier = device.findPreference("prefPrinterCashier");
        // The cashier printer entry starts SettingDeviceActivity, and printerType 1 in the intent
        // selects which printers it lists.
        cashier.performClick();
        Intent printers = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingDeviceActivity.class.getName(), printers.getComponent().getClassName());
        assertEquals(1, printers.getIntExtra("printerType", 0));

        settings.findViewById(R.id.btnOthers).performClick();
        idle();
        PreferenceFragmentCompat page = page(settings, OthersFragment.class);
        assertNull(page.findPreference("prefTheme"));
        page.findPreference("prefItemFontSize").performClick();
        ((Spinner) dialog().findViewById(R.id.spinnerFontSize)).setSelection(4);
        dialog().findViewById(R.id.btnSave).performClick();
        assertEquals(20, new PosPreferences(app).getItemFontSize());
        // The summary is refreshed from the saved size, formatted into the retail summary string.
        assertEquals(String.format(app.getString(R.string.prefItemFontSizeSummaryRetail), "20"),
                page.findPreference("prefItemFontSize").getSummary().toString());
    }
}
