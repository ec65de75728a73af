/*
 * Drives the inventory screens under Robolectric in two groups: the IaMainActivity hub's
 * categories, vendors, items, recipes, purchases, adjustments, returns and counts, and the
 * IsMainActivity hub's locations, documents, counts, cost changes and reports. Each test resets
 * the DatabaseManager singleton onto the test application, loads its caches and signs in a super
 * administrator. Categories, locations, vendors and items are then built through the services
 * before screens are opened from a hub. Every screen is started from the intent its hub or list
 * sent, after checking the target class, and settle waits until no progress dialog is showing.
 * Stock outcomes are read back through SummaryFacade or InventorySIOPFacade and checked against
 * worked quantities and costs.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.lanPrinter;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.DaoManager;
import app.dao.DatabaseManager;
import app.dao.InventoryAnalysisDao;
import app.facade.FieldQueryService;
import app.facade.FieldService;
import app.facade.InventoryItemFacade;
import app.facade.InventorySIOPFacade;
import app.facade.InventoryVendorFacade;
import app.facade.SummaryFacade;
import app.service.CategoryService2;
import app.service.ItemService;
import app.ui.RestaurantDbUpgrader;
import app.util.ConnectionChecker;
import app.util.NumberFormatter2;
import model.DefaultData;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Field;
import com.dormevo.pos.bean.InventoryAnalysis;
import com.dormevo.pos.bean.InventoryDTO;
import com.dormevo.pos.bean.InventoryDishRecipe;
import com.dormevo.pos.bean.InventoryItem;
import com.dormevo.pos.bean.InventoryVendor;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.OrderItem;
import com.dormevo.restpos.SettingScreens.LanPrinter;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The inventory jobs, each from its hub as the home menu opens it (advanced IaMainActivity,
 * simple IsMainActivity), signed in as login leaves it, on data made through the program's own
 * services.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryScreensTest {

    /**
     * The test application, cast to POSApp and passed as context to the services and the printer
     * set-up.
     */
    private POSApp app;

    @Before
    public void setUp() throws Exception {
        app = (POSApp) RuntimeEnvironment.getApplication();
        // DatabaseManager keeps the first Context of the process: point it at this test's fresh
        // database as POSApp.onCreate does, then load the caches as login does.
        java.lang.reflect.Field instance = DatabaseManager.class.getDeclaredField("instance");
        // Clearing the static field lets initializeInstance create a new instance for this test's
        // application.
        instance.setAccessible(true);
        instance.set(null, null);
        // The upgrader is registered before initializeInstance, so it is in place when the new
        // instance is made.
        DatabaseManager.setCallback(new RestaurantDbUpgrader(app));
        DatabaseManager.initializeInstance(app);
        app.loadData();
        // A super administrator from DefaultData becomes the login user.
        app.setLoginUser(DefaultData.createSuperAdmin(app));
    }

    @After
    public void tearDown() {
        // Screens are closed before the database is force-closed, so no open connection carries
        // into the next test.
        SettingScreens.closeScreens();
        DatabaseManager.getInstance().forceClose();
    }

    // ---- advanced inventory (Ia)

    @Test
    public void categoriesAndVendorsAreSavedAndListed() {
        // The category screen opens from its hub entry by title; saving through its presenter
        // shows one row once the list reloads.
        IaMgrCategoryActivity categories = tap(hub(IaMainActivity.class), R.string.inventoryCategoryTitle,
                IaMgrCategoryActivity.class);
        categories.getPresenter().saveField(new Field(0, "Dry goods"));
        ListView list = categories.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        IaMgrVendorActivity vendors = tap(hub(IaMainActivity.class), R.string.inventoryVendorTitle,
                IaMgrVendorActivity.class);
        // The vendor list is a RecyclerView, so its rows are counted through the adapter's item
        // count.
        vendors.getPresenter().saveVendor(newVendor());
        RecyclerView rows = vendors.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void itemsNeedACategoryAndALocationAndStartWithNoStock() {
        IaMainActivity hub = hub(IaMainActivity.class);
        // With no categories the entry is refused with a toast and no screen is started.
        clickEntry(hub, R.string.inventoryItemRetail);
        assertEquals(app.getString(R.string.msgCheckCategoriesIsNull), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        Field category = category("Dry goods");
        Field location = location("Back store");
        IaMgrRecipeInventoryActivity screen = tap(hub(IaMainActivity.class), R.string.inventoryItemRetail,
                IaMgrRecipeInventoryActivity.class);
        // Saved with a category and a location, the item gets a stock row of quantity 0 at that
        // location.
        screen.getPresenter().saveInventoryItem(inventoryItem("Flour", category, location));
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        InventoryAnalysis stock = stock("Flour");
        assertEquals(0, stock.getQty(), 0);
        assertEquals(location.getName(), stock.getLocation());
    }

    @Test
    public void aRecipeMakesASaleDrawTheIngredientDown() {
        // Flour at 10 kg to the bag; two bags at 15 give 20 kg before the recipe is made.
        InventoryItem flour = stockedItem();
        Item bread = menuItem("Bread");
        purchase(flour, 2, 15);

        IaMgrRecipeItemActivity screen = tap(hub(IaMainActivity.class), R.string.inventoryItemRecipeRetail,
                IaMgrRecipeItemActivity.class);
        InventoryDishRecipe recipe = new InventoryDishRecipe();
        recipe.setTypeId(0);
        recipe.setDishId((int) bread.getId());
        recipe.setItemId(flour.getId());
        recipe.setItemName("Flour");
        // Each bread uses 0.5 of the ingredient's stock unit.
        recipe.setQty(0.5);
        screen.getPresenter().saveDishRecipe(recipe);
        ExpandableListView dishes = screen.findViewById(R.id.expandableListView);
        // The recipe shows as one dish group with one ingredient child.
        waitFor(() -> dishes.getExpandableListAdapter() != null
                && dishes.getExpandableListAdapter().getGroupCount() == 1
                && dishes.getExpandableListAdapter().getChildrenCount(0) == 1);

        // the sale of 3 breads, as the order service hands it to stock
        OrderItem sold = new OrderItem();
        sold.setItemId(bread.getId());
        sold.setQty(3);
        DaoManager dao = new DaoManager();
        InventoryAnalysisDao stockDao = dao.getInventoryAnalysisDao();
        // deductStock runs inside a DaoManager transaction; 3 breads × 0.5 kg take 1.5 kg, leaving
        // 18.5.
        dao.transact(() -> stockDao.deductStock(Collections.singletonList(sold)));
        assertEquals(20 - 1.5, stock("Flour").getQty(), 0.001);
    }

    @Test
    public void aPurchaseAddsStockAtTheAverageCost() {
        InventoryItem flour = stockedItem();
        // the list screen's add (behind the trial gate) opens the item entry like this
        IaOpPurchaseActivity list = tap(hub(IaMainActivity.class), R.string.inventoryPurchaseTitle,
                IaOpPurchaseActivity.class);
        // The static start sends the entry screen's intent with the purchase fragment tag; start
        // then checks that intent and builds the screen from it.
        IaOpItemActivity.start(list, "purchaseItemFragment");
        IaOpItemActivity entry = start(IaOpItemActivity.class, shadowOf(list).getNextStartedActivity());

        // 2 purchase units of 10 stock units each, at 15 a unit
        pick(entry, flour);
        editFirstLine(entry, "2", "15");
        entry.findViewById(R.id.btnSave).performClick();
        waitFor(entry::isFinishing);
        InventoryAnalysis stock = stock("Flour");
        assertEquals(20, stock.getQty(), 0.001);
        // Two bags of 10 kg at 15 each cost 30 for 20 kg, which is 1.5 a kg.
        assertEquals(1.5, stock.getCost(), 0.001);

        // a second purchase of 1 unit at 25 averages the cost: (30 + 25) / 30
        purchase(flour, 1, 25);
        assertEquals(55.0 / 30, stock("Flour").getCost(), 0.01);
    }

    @Test
    public void anAdjustmentMovesStockAndCannotTakeMoreThanThereIs() {
        InventoryItem flour = stockedItem();
        purchase(flour, 2, 15);
        IaOpAdjustActivity list = tap(hub(IaMainActivity.class), R.string.inventoryAdjustQtyTitle,
                IaOpAdjustActivity.class);
        IaOpItemActivity.start(list, "adjustItemFragment");
        IaOpItemActivity entry = start(IaOpItemActivity.class, shadowOf(list).getNextStartedActivity());
        pick(entry, flour);

        // With 20 kg in stock, taking 21 is refused and the dialog stays open; taking 5 then
        // leaves 15.
        refusedThenTaken(entry, "-21", "-5");
        entry.findViewById(R.id.btnSave).performClick();
        waitFor(entry::isFinishing);
        assertEquals(15, stock("Flour").getQty(), 0.001);
    }

    @Test
    public void savedReturnsAndAdjustmentsAreListedForToday() {
        InventoryItem flour = stockedItem();
        purchase(flour, 2, 15);
        // Each row names the hub title, the list screen, the entry fragment tag and the quantity:
        // a return of 1 and an adjustment of -1.
        for (Object[] job : new Object[][]{{R.string.inventoryReturnTitle, IaOpReturnActivity.class, "returnItemFragment", "1"},
                {R.string.inventoryAdjustQtyTitle, IaOpAdjustActivity.class, "adjustItemFragment", "-1"}}) {
            // The array holds Objects, so each part is cast back to its own type.
            Class<? extends FragmentActivity> listScreen = (Class<? extends FragmentActivity>) job[1];
            FragmentActivity list = tap(hub(IaMainActivity.class), (Integer) job[0], listScreen);
            IaOpItemActivity.start(list, (String) job[2]);
            IaOpItemActivity entry = start(IaOpItemActivity.class, shadowOf(list).getNextStartedActivity());
            pick(entry, flour);
            // No price is typed, leaving the price field as the dialog fills it.
            editFirstLine(entry, (String) job[3], null);
            entry.findViewById(R.id.btnSave).performClick();
            waitFor(entry::isFinishing);
            // the list searches today's range by date and time
            FragmentActivity listed = tap(hub(IaMainActivity.class), (Integer) job[0], listScreen);
            // The rows sit in the fragment inside frameLayout, not in the activity's own layout.
            RecyclerView rows = screenFragment(listed).getView().findViewById(R.id.recyclerView);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        }
    }

    @Test
    public void aCountShowsTheStockOfItsOwnLocation() {
        vendor();
        Field dry = category("Dry goods");
        InventoryItemFacade items = new InventoryItemFacade(app);
        // Two Flour items in the same category, one at each location.
        items.addItem(inventoryItem("Flour", dry, location("Back store")));
        items.addItem(inventoryItem("Flour", dry, location("Front store")));
        DaoManager dao = new DaoManager();
        InventoryAnalysisDao stockDao = dao.getInventoryAnalysisDao();
        List<InventoryItem> flours = (List<InventoryItem>) items.getItemSummary().get("serviceData");
        dao.transact(() -> {
            for (InventoryItem flour : flours) {
                // Inside one transaction the back store item is set to 20 and the other to 5, so
                // the counted quantity shows which location the count opened on.
                stockDao.updateCostAndQty(2, flour.getLocation().equals("Back store") ? 20 : 5, flour.getId());
            }
        });

        // the count opens on the first location, the back store
        IaOpCountActivity list = tap(hub(IaMainActivity.class), R.string.inventoryCountTitle, IaOpCountActivity.class);
        IaOpItemActivity.start(list, "checkItemFragment");
        IaOpItemActivity entry = start(IaOpItemActivity.class, shadowOf(list).getNextStartedActivity());
        RecyclerView rows = screenFragment(entry).getView().findViewById(R.id.recyclerView);
        // Only one row appears, the back store item, with 20 formatted to two decimals.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(NumberFormatter2.format(20, 2), ((TextView) firstRow(rows).findViewById(R.id.tvQty)).getText().toString());
    }

    // ---- simple inventory (Is)

    @Test
    public void simpleHubOpensLocationsAndRefusesStockScreensWithoutThem() {
        IsMainActivity hub = hub(IsMainActivity.class);
        // Code 6 opens the count screen; with no locations it is refused with a toast and nothing
        // starts.
        hub.navigateTo(6);
        assertEquals(app.getString(R.string.msgCheckLocationsIsNull), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Code 1 opens the location screen, whose presenter saves a location that then lists as
        // one row.
        hub.navigateTo(1);
        IsMgrLocationActivity locations = start(IsMgrLocationActivity.class, shadowOf(hub).getNextStartedActivity());
        locations.getPresenter().saveLocation(new Field(0, "Front shelf"));
        ListView list = locations.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    @Config(shadows = PrintingServiceTest.TextCanvas.class)
    public void simplePurchaseIsRecordedAndPrintedAndAReturnTakesItBack() throws Exception {
        LanPrinter printer = new LanPrinter();
        // The inventory printer is set to the loopback printer's port before the documents are
        // saved.
        inventoryPrinter(printer.server.getLocalPort());
        Item rice = simpleItem();
        vendor();
        IsMainActivity hub = hub(IsMainActivity.class);

        hub.navigateTo(3);
        IsOpPurchaseActivity purchase = start(IsOpPurchaseActivity.class, shadowOf(hub).getNextStartedActivity());
        // The drawn text is cleared so the check below sees only this slip.
        PrintingServiceTest.TextCanvas.drawn.setLength(0);
        // Four units at 2.5 each give a stock of 4 at a cost of 2.5, and a job reaches the printer
        // within 5 seconds.
        saveSimple(purchase, rice, "4", "2.5");
        assertEquals(4, simpleItem("Rice").getQty(), 0.001);
        assertEquals(2.5, simpleItem("Rice").getCost(), 0.001);
        assertTrue(printer.job(5000).length > 0);
        // the slip lists the saved line, though the screen clears it once saved
        assertTrue(PrintingServiceTest.TextCanvas.drawn.toString().contains("Rice"));

        // A new printer on its own port for the return, so its job is read apart from the
        // purchase's.
        printer = new LanPrinter();
        inventoryPrinter(printer.server.getLocalPort());
        hub.navigateTo(4);
        IsOpReturnActivity giveBack = start(IsOpReturnActivity.class, shadowOf(hub).getNextStartedActivity());
        PrintingServiceTest.TextCanvas.drawn.setLength(0);
        // The item is read back first so the return uses the stored item; returning 1 of the 4
        // leaves 3.
        saveSimple(giveBack, simpleItem("Rice"), "1", null);
        assertEquals(3, simpleItem("Rice").getQty(), 0.001);
        assertTrue(printer.job(5000).length > 0);
        assertTrue(PrintingServiceTest.TextCanvas.drawn.toString().contains("Rice"));

        // Code 9 lists the records, one for the purchase and one for the return.
        listed(hub, 9, IsOtherRecordActivity.class, 2);
    }

    @Test
    public void simpleCountAndCostAdjustmentChangeStockAndCost() {
        Item rice = simpleItem();
        IsMainActivity hub = hub(IsMainActivity.class);

        hub.navigateTo(6);
        IsMntCountActivity count = start(IsMntCountActivity.class, shadowOf(hub).getNextStartedActivity());
        // Counting the first line at 7 and saving after confirm sets the stock to 7.
        Dialog dialog = openFirstLine(count);
        ((TextView) dialog.findViewById(R.id.etQty)).setText("7");
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(count).clickMenuItem(R.id.menu_save);
        confirm();
        waitFor(() -> simpleItem("Rice").getQty() == 7);

        // Code 8 opens the cost screen, where the first line's cost is set to 3.
        hub.navigateTo(8);
        IsMntAdjustCostActivity cost = start(IsMntAdjustCostActivity.class, shadowOf(hub).getNextStartedActivity());
        dialog = openFirstLine(cost);
        ((TextView) dialog.findViewById(R.id.etCost)).setText("3");
        dialog.findViewById(R.id.btnConfirm).performClick();
        shadowOf(cost).clickMenuItem(R.id.menu_save);
        confirm();
        waitFor(() -> simpleItem("Rice").getCost() == 3);

        // Code 7 lists the analysis with one row, named after the item.
        View row = firstRow(listed(hub, 7, IsOtherAnalysisActivity.class, 1));
        assertEquals(rice.getName(), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void simpleQuantityAdjustmentMovesStockAndShowsInAnalysisAndRecords() {
        // the simple inventory's menu entries come with a bought licence (purchase type 10)
        new ConnectionChecker(app).savePurchaseType(10);
        app.loadData();
        app.setLoginUser(DefaultData.createSuperAdmin(app));
        // The item starts with no stock.
        simpleItem();
        InventorySimpleAdjustQtyActivity adjust = tap(hub(IsMainActivity.class), R.string.inventoryAdjustQtyTitle,
                InventorySimpleAdjustQtyActivity.class);
        // nothing in stock yet: taking one away is refused
        refusedThenTaken(adjust, "-1", "5");
        // Saving after confirm stores the 5 that were taken.
        shadowOf(adjust).clickMenuItem(R.id.menu_save);
        confirm();
        waitFor(() -> simpleItem("Rice").getQty() == 5);

        IsMainActivity hub = hub(IsMainActivity.class);
        // The analysis shows 5 with two decimals in tv1, and the record's type reads as the adjust
        // quantity title.
        View row = firstRow(listed(hub, 7, IsOtherAnalysisActivity.class, 1));
        assertEquals(NumberFormatter2.format(5, 2), ((TextView) row.findViewById(R.id.tv1)).getText().toString());
        row = firstRow(listed(hub, 9, IsOtherRecordActivity.class, 1));
        assertEquals(app.getString(R.string.inventoryAdjustQtyTitle),
                ((TextView) row.findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void simpleReturnCannotExceedTheStock() {
        Item rice = simpleItem();
        vendor();
        IsMainActivity hub = hub(IsMainActivity.class);
        hub.navigateTo(4);
        IsOpReturnActivity giveBack = start(IsOpReturnActivity.class, shadowOf(hub).getNextStartedActivity());
        // The picked item has no stock, so a return of 1 cannot be taken.
        pickSimple(giveBack, rice);
        Dialog dialog = openFirstLine(giveBack);
        ((TextView) dialog.findViewById(R.id.etQty)).setText("1");
        dialog.findViewById(R.id.btnConfirm).performClick();
        // nothing in stock: the line is refused, and the document stays unsaved
        assertTrue(dialog.isShowing());
        // Saving with no line taken reports errorZero in a toast.
        shadowOf(giveBack).clickMenuItem(R.id.menu_save);
        assertEquals(app.getString(R.string.errorZero), ShadowToast.getTextOfLatestToast());
    }

    // ---- screens

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails the test if the intent targets another screen, then builds the screen through
        // create, start and resume and waits for its loads.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits until the screen's loads are done (no progress dialog left). */
    private static void settle() {
        // Only an app.dialog2 ProgressDialog that is still showing counts; dismissed ones stay in
        // the shadow's list but no longer hold the wait.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof app.dialog2.ProgressDialog && d.isShowing()));
    }

    /** Starts a hub as the home menu does and waits for its data. */
    private <T extends Activity> T hub(Class<T> hub) {
        T activity = Robolectric.buildActivity(hub, new Intent(app, hub)).setup().get();
        // Waits for the hub's menu list, which clickEntry reads, before waiting out its loads.
        waitFor(() -> activity.findViewById(R.id.listView) != null);
        settle();
        return activity;
    }

    private static void clickEntry(Activity hub, int title) {
        ListView menu = hub.findViewById(R.id.listView);
        String text = hub.getString(title);
        for (int i = 0; i < menu.getCount(); i++) {
            // Entries are matched by their whole text against the string resource;
            // performItemClick is given no view, the position, and the position again as id.
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // An entry the hub does not offer fails the test, naming its text.
        throw new AssertionError(text + " is not on the menu");
    }

    private static <T extends Activity> T tap(Activity hub, int title, Class<T> screen) {
        clickEntry(hub, title);
        // The screen is built from the intent the hub started, so it gets the hub's extras.
        return start(screen, shadowOf(hub).getNextStartedActivity());
    }

    /** Opens a list screen of the simple hub by its code and waits for its rows. */
    private static RecyclerView listed(IsMainActivity hub, int code, Class<? extends Activity> screen, int count) {
        hub.navigateTo(code);
        // start checks that the code opened the expected screen before its rows are counted.
        RecyclerView rows = start(screen, shadowOf(hub).getNextStartedActivity()).findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
        return rows;
    }

    private static Fragment screenFragment(FragmentActivity activity) {
        // The fragment may not be in frameLayout yet, so the lookup waits for it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static View firstRow(RecyclerView rows) {
        // A RecyclerView binds no rows until it is measured and laid out, so it gets an exact 800
        // by 1200 size; position 0 must then have a holder, or this throws a NullPointerException.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 1200);
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Dialog openFirstLine(FragmentActivity screen) {
        RecyclerView rows = screenFragment(screen).getView().findViewById(R.id.recyclerView);
        // Waits for at least one line, clicks the first, and returns the dialog that click opened
        // as the latest dialog.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        firstRow(rows).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Enters a quantity on the first line that its dialog refuses, then one that it takes. */
    private static void refusedThenTaken(FragmentActivity screen, String refused, String taken) {
        Dialog dialog = openFirstLine(screen);
        TextView qty = dialog.findViewById(R.id.etQty);
        qty.setText(refused);
        dialog.findViewById(R.id.btnConfirm).performClick();
        // A refused quantity keeps the dialog showing; the second confirm is not checked here, and
        // callers check the stock afterwards.
        assertTrue(dialog.isShowing());
        qty.setText(taken);
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    private static void confirm() {
        // the dialog binds its buttons in its show listener, which runs on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows the click; callers wait for the saved result instead.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Goes through the item picker as the entry's "choose" does and ticks this item. */
    private static void pick(IaOpItemActivity entry, InventoryItem item) {
        Fragment fragment = screenFragment(entry);
        shadowOf(entry).clickMenuItem(R.id.menu_choose);
        Intent pickerIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        IaOpPickItemRecipeActivity picker = start(IaOpPickItemRecipeActivity.class, pickerIntent);
        ListView list = picker.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            // A row is checked only when its text equals the item's name, so every other row is
            // unchecked.
            list.setItemChecked(i, item.getItemName().equals(list.getItemAtPosition(i)));
        }
        picker.findViewById(R.id.btnSave).performClick();
        // The picker's own result intent is fed back to the entry as the answer to its request,
        // and the entry's fragment must still be attached.
        shadowOf(entry).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(fragment.isAdded());
    }

    private static void editFirstLine(FragmentActivity screen, String qty, String price) {
        Dialog dialog = openFirstLine(screen);
        ((TextView) dialog.findViewById(R.id.etQty)).setText(qty);
        // A null price leaves the price field as the dialog filled it, as for returns and
        // adjustments.
        if (price != null) {
            ((TextView) dialog.findViewById(R.id.etPrice)).setText(price);
        }
        dialog.findViewById(R.id.btnConfirm).performClick();
    }

    /** The simple documents take their items from the item picker under request code 3. */
    private static void pickSimple(FragmentActivity screen, Item item) {
        Intent picked = new Intent();
        picked.putParcelableArrayListExtra("bundleItemPicker", new ArrayList<>(Collections.singletonList(item)));
        // The fragment's onActivityResult is called directly with the item list, without starting
        // the picker.
        screenFragment(screen).onActivityResult(3, Activity.RESULT_OK, picked);
    }

    private void saveSimple(BaseInventoryDocActivity screen, Item item, String qty, String price) {
        pickSimple(screen, item);
        editFirstLine(screen, qty, price);
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        confirm();
        // Once saved, the screen clears its lines and shows its empty view, which marks the save
        // as done.
        waitFor(() -> ((TextView) screenFragment(screen).getView().findViewById(R.id.emptyView))
                .getVisibility() == View.VISIBLE);
    }

    // ---- data, through the program's services

    private Field category(String name) {
        // addField answers with the stored fields; byName picks the new one by name.
        return byName(new FieldService(app).addField(new Field(0, name)).get("serviceData"), name);
    }

    /** A location of the advanced inventory, as its location screen adds one. */
    private Field location(String name) {
        // The answer is searched by name the same way as for categories.
        return byName(new FieldQueryService(app).addFieldOption(new Field(0, name)).get("serviceData"), name);
    }

    /** A location of the simple inventory, where menu items are stocked. */
    private Field simpleLocation(String name) {
        // addLocation takes just the name; its answer is searched by name as well.
        return byName(new InventorySIOPFacade(app).addLocation(name).get("serviceData"), name);
    }

    private static InventoryVendor newVendor() {
        InventoryVendor vendor = new InventoryVendor();
        vendor.setCompanyName("Mill & Co");
        vendor.setContactPerson("Jo");
        vendor.setPhone("555-0101");
        return vendor;
    }

    private void vendor() {
        // Adds the vendor directly through the facade, before the purchase and return documents
        // that follow in the tests.
        new InventoryVendorFacade(app).addVendor(newVendor());
    }

    private static InventoryItem inventoryItem(String name, Field category, Field location) {
        InventoryItem item = new InventoryItem();
        item.setItemName(name);
        item.setCategoryId(category.getId());
        item.setLocationId(location.getId());
        item.setPurchaseUnit("bag");
        item.setStockUnit("kg");
        // 10 stock units (kg) to each purchase unit (bag): a purchase of 2 bags adds 20 kg.
        item.setPurchaseStockRate(10);
        return item;
    }

    /** An inventory item (10 kg to the bag) with its category, location and a vendor in place. */
    private InventoryItem stockedItem() {
        vendor();
        new InventoryItemFacade(app).addItem(inventoryItem("Flour", category("Dry goods"), location("Back store")));
        // Reads the saved item back to get its id; throws if no Flour was stored.
        for (InventoryItem item : (List<InventoryItem>) new InventoryItemFacade(app).getItemSummary().get("serviceData")) {
            if (item.getItemName().equals("Flour")) {
                return item;
            }
        }
        throw new AssertionError("Flour was not saved");
    }

    private InventoryAnalysis stock(String name) {
        // The summary's analysis rows are searched by item name, and the first match is returned.
        InventoryDTO dto = (InventoryDTO) new SummaryFacade(app).getSummary().get("serviceData");
        for (InventoryAnalysis a : dto.getAnalysis()) {
            if (a.getItemName().equals(name)) {
                return a;
            }
        }
        throw new AssertionError(name + " has no stock row");
    }

    /** A purchase of whole bags through the advanced item entry. */
    private void purchase(InventoryItem item, int bags, int price) {
        IaOpPurchaseActivity list = tap(hub(IaMainActivity.class), R.string.inventoryPurchaseTitle,
                IaOpPurchaseActivity.class);
        IaOpItemActivity.start(list, "purchaseItemFragment");
        IaOpItemActivity entry = start(IaOpItemActivity.class, shadowOf(list).getNextStartedActivity());
        pick(entry, item);
        // Quantity and price go in as text, as typed in the dialog, with the price per bag.
        editFirstLine(entry, String.valueOf(bags), String.valueOf(price));
        entry.findViewById(R.id.btnSave).performClick();
        waitFor(entry::isFinishing);
    }

    private Item menuItem(String name) {
        Category category = new Category();
        category.setName("Bakery");
        List<Category> categories =
                (List<Category>) new CategoryService2().saveCategory(category).get("serviceData");
        Item item = new Item();
        item.setName(name);
        item.setCategoryId(categories.get(0).getId());
        item.setPrice(4);
        // The item goes on a simple-inventory location, added anew on each call.
        item.setLocationId((int) simpleLocation("Front shelf").getId());
        item.setEnable(true);
        new ItemService().saveItem(item);
        // Read back through the simple inventory so the returned item has its stored id, quantity
        // and cost.
        return simpleItem(name);
    }

    /** A menu item on a simple-inventory location, with no stock yet. */
    private Item simpleItem() {
        return menuItem("Rice");
    }

    /** The item as the simple inventory reads it (categories with their items). */
    private Item simpleItem(String name) {
        // Walks every category's items and returns the first with that name; throws if none has
        // it.
        for (Category c : (List<Category>) new InventorySIOPFacade(app).fetchCategoryItems().get("serviceData")) {
            for (Item item : c.getItemList()) {
                if (item.getName().equals(name)) {
                    return item;
                }
            }
        }
        throw new AssertionError(name + " is not on the menu");
    }

    private static Field byName(Object fields, String name) {
        // The first field with the name is returned; none fails the test.
        for (Field f : (List<Field>) fields) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new AssertionError(name + " was not saved");
    }

    // ---- printing: the inventory printer is the receipt printer, here a LAN printer on loopback

    private void inventoryPrinter(int port) {
        // A LAN printer setting with id 1 on the given loopback port.
        com.dormevo.pos.bean.POSPrinterSetting p = lanPrinter(app, 1, port);
        model.PosPreferences prefs = new model.PosPreferences(app);
        // It becomes the receipt printer and inventory printing is switched on;
        // reloadReceiptPrinter makes the app read the new setting.
        prefs.putInt("prefPrinterReceiptId", p.getId());
        prefs.putBoolean("prefUseInventoryPrint", true);
        app.reloadReceiptPrinter();
    }
}
