/*
 * Robolectric tests that drive each management screen through its own widgets and then check the
 * stored result by querying the program's services directly. Each test follows the same path: it
 * makes any needed records through a service, opens the screen with SettingScreens.open, clicks a
 * menu entry, fills a form or dialog, presses save, and polls with waitFor until the matching
 * record can be read back. The shared helpers hide the screen plumbing. The form and shown helpers
 * read whichever fragment fills the listFragment container, latestDialog and saveAlert work on the
 * most recent dialog, and data unwraps the list that service calls return in a map. The signIn and
 * closeScreens hooks bracket every test, and the app field they set is what every service helper
 * is built on.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.open;
import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.facade.CategoryService;
import app.facade.CurrencyFacade;
import app.facade.DepartmentFacade;
import app.facade.DiscountFacade;
import app.facade.ItemService;
import app.facade.KitchenNoteFacade;
import app.facade.ModifierService;
import app.facade.NoteManager;
import app.facade.PaymentGatewayFacade;
import app.facade.PaymentMethodFacade;
import app.facade.PromotionFacade;
import app.facade.RolePermissionFacade;
import app.facade.ServiceFeeFacade;
import app.facade.TableGroupService;
import app.facade.UserManager;
import app.facade.UserTypeManager;
import app.facade.ZipcodeFacade;
import app.service.CompanyService;
import app.setting.KitchenNoteEditFragment;
import app.setting.UserEditFragment;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Currency;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Discount;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.pos.bean.Note;
import com.dormevo.pos.bean.PaymentGateway;
import com.dormevo.pos.bean.PaymentMethod;
import com.dormevo.pos.bean.PromotionDiscount;
import com.dormevo.pos.bean.ServiceFee;
import com.dormevo.pos.bean.Table;
import com.dormevo.pos.bean.TableGroup;
import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.UserType;
import com.dormevo.pos.bean.CustomerZipcode;
import com.dormevo.restpos.fragment.ItemListFragment;
import com.dormevo.restpos.fragment.MgrItemEditFragment;
import com.dormevo.restpos.fragment.ModifierGroupFragment;
import com.dormevo.restpos.fragment.PromotionCombineDiscountFragment;
import com.dormevo.retail.pos.server.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * The management jobs, each from its screen as the settings pages start it (a plain Intent, the
 * item picker with the ids its callers pass), signed in as login leaves it, on data made through
 * the program's own services. The database lives as long as the test class, so the checks look
 * for what each test names.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementScreensTest {

    /**
     * The application returned by the sign-in before each test. Services are constructed on it,
     * and some tests change its company settings in memory before opening a screen.
     */
    private POSApp app;

    /**
     * Runs after every test and hands the teardown to SettingScreens, pairing with the sign-in
     * below.
     */
    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void signIn() {
        // Replaced before each test, so helpers that build services on app always use the current
        // sign-in.
        app = SettingScreens.signedIn();
    }

    /** The form a menu item opened in place of the list (the narrow-screen layout). */
    private static View form(FragmentActivity activity, Class<? extends Fragment> type) {
        // Waits for both the wanted fragment type and a created view, because a fragment can
        // already be in the container before its view exists, and getView would then return null.
        waitFor(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        // Reads the container again rather than keeping a reference, so the view returned belongs
        // to the fragment present after the wait.
        return shown(activity).getView();
    }

    private static Fragment shown(FragmentActivity activity) {
        // In this layout the list and the edit forms share one container, so the result is
        // whichever of them is showing now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    private static View latestDialog() {
        // Uses the decor view so that findViewById reaches the dialog's custom content. If no
        // dialog has been shown yet, getLatestDialog is null and this throws a
        // NullPointerException.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The view must be an EditText somewhere under root; any other widget type fails the cast, and
     * a missing id gives a NullPointerException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Fills the name (and amount) of an activity's own AlertDialog and saves it. */
    private static void saveAlert(String name, String amount) {
        // The cast to the appcompat AlertDialog is what gives access to its positive button, so
        // this helper only fits screens whose add dialog is that type (discounts, service fees,
        // void reasons).
        androidx.appcompat.app.AlertDialog dialog =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        type(latestDialog(), R.id.etName, name);
        // Passing null skips the amount field, which the void reason dialog is filled without.
        if (amount != null) {
            type(latestDialog(), R.id.etAmount, amount);
        }
        // The positive button is the save action for these dialogs. Nothing here waits for the
        // result, so callers poll the service afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Map<String, Object> result) {
        // Service calls answer with a map whose "serviceData" entry holds the list. The cast is
        // unchecked, so a wrong element type only fails where an element is used, and a missing
        // key yields null.
        return (List<T>) result.get("serviceData");
    }

    /**
     * Linear search that returns the first element whose name equals wanted. wanted must not be
     * null, since equals is called on it, but a null name from the getter simply does not match.
     */
    private static <T> T find(List<T> list, Function<T, String> name, String wanted) {
        for (T t : list) {
            if (wanted.equals(name.apply(t))) {
                return t;
            }
        }
        // Returning null instead of throwing lets the same helper serve both waits for a record to
        // appear and assertions that one is absent.
        return null;
    }

    /**
     * Creates an enabled category, then searches the list saveCategory returns to get the stored
     * copy with its id. If a name was saved earlier in the class (as "Soups" is by two tests), the
     * first listed match is returned.
     */
    private Category category(String name) {
        Category category = new Category();
        category.setName(name);
        category.setEnable(true);
        category.setBackgroundColor("#FFFFFF");
        category.setFontColor("#000000");
        return find(data(new CategoryService(app).saveCategory(category)), Category::getName, name);
    }

    private List<Item> items(Category category) {
        // Queries the service on every call, so a waitFor lambda that calls it sees saves made
        // after the lambda was created.
        return data(new ItemService(app).getItemsByCategory(category.getId()));
    }

    /**
     * Creates an enabled item priced 5 in the given category. The save result is ignored and the
     * stored item, with its assigned id, is found by name among the category's items.
     */
    private Item item(Category category, String name) {
        Item item = new Item();
        item.setName(name);
        item.setCategoryId(category.getId());
        item.setPrice(5);
        item.setEnable(true);
        item.setBackground("#FFFFFF");
        item.setFontColor("#000000");
        new ItemService(app).saveItem(item);
        return find(items(category), Item::getName, name);
    }

    @Test
    public void settingsListStartsTheCatalogueScreens() {
        SettingActivity settings = open(SettingActivity.class);
        androidx.preference.PreferenceFragmentCompat headers = (androidx.preference.PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(R.id.settingHeaders);
        // Walks the preferences under the "prefProducts" group and clicks every one whose title
        // equals the item title string. contentEquals is used because getTitle returns a
        // CharSequence.
        androidx.preference.PreferenceGroup screen = headers.findPreference("prefProducts");
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (settings.getString(R.string.prefItemTitle).contentEquals(screen.getPreference(i).getTitle())) {
                screen.getPreference(i).performClick();
            }
        }
        // Under Robolectric the started activity is only recorded, not launched, so the check is
        // limited to the component class of the recorded intent.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MgrItemActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---- catalogue

    /** The item screen with the named category's items listed. */
    private static MgrItemActivity itemScreen(String category) {
        // The wait needs both the list fragment and a current category, which shows the categories
        // have loaded. Only then can the named category's position be read from getCategories and
        // fed to onItemClick, so the category must already exist.
        MgrItemActivity activity = open(MgrItemActivity.class);
        waitFor(() -> shown(activity) instanceof ItemListFragment && activity.getCategory() != null);
        ((ItemListFragment) shown(activity)).onItemClick(null, null,
                activity.getCategories().indexOf(find(activity.getCategories(), Category::getName, category)), 0);
        return activity;
    }

    @Test
    public void itemIsAddedToTheChosenCategory() {
        Category drinks = category("Drinks");
        MgrItemActivity activity = itemScreen("Drinks");

        // The add entry replaces the list with the item edit form in the same container.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, MgrItemEditFragment.class);
        type(form, R.id.etItemName, "Lemonade");
        type(form, R.id.etPrice, "3.5");
        form.findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(items(drinks), Item::getName, "Lemonade") != null);
        // The item is first awaited by name and then its price is compared with a small tolerance,
        // since prices are doubles.
        assertEquals(3.5, find(items(drinks), Item::getName, "Lemonade").getPrice(), 0.001);
    }

    @Test
    public void deletingAllItemsWithoutACategoryAsksForOne() {
        MgrItemActivity activity = open(MgrItemActivity.class);
        // Opening the screen already raises the no-category toast. Waiting for it and then
        // resetting ensures the assertion below sees only the toast that delete all raises.
        String noCategory = activity.getString(R.string.mgrMsgNoCategory);
        waitFor(() -> noCategory.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();

        shadowOf(activity).clickMenuItem(R.id.menu_delete_all);
        assertEquals(noCategory, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taxNamedOnlyInTheSecondSlotIsStoredAsTaxTwo() {
        Category soups = category("Soups");
        // These settings are changed on the app's in-memory company before the screen opens: taxes
        // on, the first tax name empty and only the second named.
        app.getCompany().setTaxEnable(true);
        app.getCompany().setTax1Name("");
        app.getCompany().setTax2Name("GST");
        MgrItemActivity activity = itemScreen("Soups");

        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, MgrItemEditFragment.class);
        type(form, R.id.etItemName, "Broth");
        // The tax field opens a list dialog, and idling the main looper lets it be shown before it
        // is read.
        form.findViewById(R.id.etTax).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog taxes = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = taxes.getListView();
        // Rows are matched by their text. performItemClick needs a row view, so the adapter builds
        // one for position i.
        for (int i = 0; i < rows.getCount(); i++) {
            if ("GST".equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        taxes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(items(soups), Item::getName, "Broth") != null);
        Item broth = find(items(soups), Item::getName, "Broth");
        // With the only named tax sitting in the second slot, picking it must leave tax 1 at 0 and
        // set tax 2 to 2.
        assertEquals(0, broth.getTax1Id());
        assertEquals(2, broth.getTax2Id());
    }

    @Test
    public void leavingAnItemAsksOnlyWhenItWasChanged() {
        Category snacks = category("Snacks");
        item(snacks, "Chips");
        MgrItemActivity activity = itemScreen("Snacks");
        // Two passes over the same item: the first writes back its unchanged name "Chips", and the
        // second changes it to "Crisps".
        for (String name : new String[]{"Chips", "Crisps"}) {
            ListView list = shown(activity).getView().findViewById(R.id.listView);
            // Position 0 is Chips, the only item this test puts in Snacks.
            list.performItemClick(null, 0, 0);
            View form = form(activity, MgrItemEditFragment.class);
            EditText itemName = form.findViewById(R.id.etItemName);
            // Waits until the form has filled in the stored name, so the setText below comes after
            // that load and is the only edit.
            waitFor(() -> "Chips".equals(itemName.getText().toString()));
            itemName.setText(name);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog question = ShadowDialog.getLatestDialog();
            if (name.equals("Chips")) {
                // getLatestDialog can return a dialog from earlier in the test, so an unchanged
                // item passes when there is none or it is not showing, and the list must then come
                // back.
                assertTrue(question == null || !question.isShowing());
                waitFor(() -> shown(activity) instanceof ItemListFragment);
            } else {
                // For the changed name, the back press is held by a showing dialog titled with the
                // exit-with-data message.
                assertTrue(question.isShowing());
                assertEquals(activity.getString(R.string.msgExitWithData),
                        shadowOf(question).getTitle().toString());
            }
        }
    }

    @Test
    public void saveAfterAnUnsavedDuplicateUpdatesTheItem() {
        Category pasta = category("Pasta");
        item(pasta, "Penne");
        MgrItemActivity activity = itemScreen("Pasta");
        ((ListView) shown(activity).getView().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        View form = form(activity, MgrItemEditFragment.class);
        waitFor(() -> "Penne".equals(((EditText) form.findViewById(R.id.etItemName)).getText().toString()));

        // offline the duplicate is not saved and the form stays
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back once the offline step is done.
        NetworkInfo online = network.getActiveNetworkInfo();
        // Clearing the active network makes the screen see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        ShadowToast.reset();
        form.findViewById(R.id.btnDuplicate).performClick();
        // The checking toast is the sign that the duplicate request was answered while offline.
        waitFor(() -> activity.getString(R.string.lanMsgChecking).equals(ShadowToast.getTextOfLatestToast()));
        // The network is restored before the save so that the save runs with the connection the
        // test started with.
        shadowOf(network).setActiveNetworkInfo(online);

        type(form, R.id.etPrice, "7");
        form.findViewById(R.id.btnSave).performClick();
        waitFor(() -> shown(activity) instanceof ItemListFragment);
        // One item priced 7 shows that save updated Penne in place, and that neither the failed
        // duplicate nor the save added a copy.
        assertEquals(1, items(pasta).size());
        assertEquals(7, items(pasta).get(0).getPrice(), 0.001);
    }

    @Test
    public void pickedPhotoIsCroppedAndSavedOnTheItem() throws Exception {
        Category salads = category("Salads");
        MgrItemActivity activity = itemScreen("Salads");
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, MgrItemEditFragment.class);
        type(form, R.id.etItemName, "Caesar");
        type(form, R.id.etPrice, "6");

        // the image menu's "pick" entry, and the gallery handing back a small PNG
        File photo = new File(activity.getCacheDir(), "picked.png");
        // A 160 by 120 RGB PNG is written with the JVM's ImageIO into the activity's cache
        // directory, to serve as the gallery's answer.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Starts the image picker for a result from the item screen; the recorded intent is then
        // answered with the file's Uri.
        Crop.pickImage(activity);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // the crop screen the form starts, run with that request, its done button pressed
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // The form reacts to the picked image by starting the crop screen with the crop library's
        // request code.
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop activity is built from the very intent the form sent, so it crops the picked
        // file.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // Clicks done on each poll until the crop activity is finishing, so the click is repeated
        // until it takes effect.
        waitFor(() -> {
            done.performClick();
            return cropper.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The crop result is handed back to the item screen as the answer to its crop request.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        form.findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(items(salads), Item::getName, "Caesar") != null);
        // The saved item's image must equal, byte for byte, the cropImage.jpg file left in the
        // cache directory.
        byte[] cropped = java.nio.file.Files.readAllBytes(new File(activity.getCacheDir(), "cropImage.jpg").toPath());
        assertArrayEquals(cropped, find(items(salads), Item::getName, "Caesar").getImage());
    }

    @Test
    public void categoryIsAdded() {
        MgrCategoryActivity activity = open(MgrCategoryActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        // This add dialog has its own save button in its content view rather than an AlertDialog
        // positive button.
        type(latestDialog(), R.id.etName, "Desserts");
        latestDialog().findViewById(R.id.btnSave).performClick();

        CategoryService categories = new CategoryService(app);
        waitFor(() -> find(data(categories.loadDefaultCategories()), Category::getName, "Desserts") != null);
        // A category added through the dialog is stored enabled.
        assertTrue(find(data(categories.loadDefaultCategories()), Category::getName, "Desserts").isEnable());
    }

    @Test
    public void modifierGroupIsSavedWithItsModifiers() {
        MgrModifierActivity activity = open(MgrModifierActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, ModifierGroupFragment.class);
        type(form, R.id.etGroupModifier, "Sauces");
        // addModifier opens a nested dialog whose save adds the modifier to the form. The group
        // save that follows stores the group together with its modifiers.
        form.findViewById(R.id.addModifier).performClick();
        type(latestDialog(), R.id.etName, "Ketchup");
        type(latestDialog(), R.id.etPrice, "0.5");
        latestDialog().findViewById(R.id.btnSave).performClick();
        form.findViewById(R.id.btnSave).performClick();

        ModifierService modifiers = new ModifierService(app);
        waitFor(() -> find(data(modifiers.queryModifierGroups()), ModifierGroup::getName, "Sauces") != null);
        ModifierGroup group = find(data(modifiers.queryModifierGroups()), ModifierGroup::getName, "Sauces");
        // The single modifier added is expected first in the group, with its price kept to a
        // tolerance of 0.001.
        assertEquals("Ketchup", group.getModifiers().get(0).getName());
        assertEquals(0.5, group.getModifiers().get(0).getPrice(), 0.001);
    }

    @Test
    public void modifierGroupWithoutModifiersIsRefused() {
        MgrModifierActivity activity = open(MgrModifierActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, ModifierGroupFragment.class);
        type(form, R.id.etGroupModifier, "Empty");
        // Saves a group with no modifiers, then idles the main looper so any work posted by the
        // save has run before the check.
        form.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The group name "Empty" is used by this test alone, so its absence shows the save was
        // refused.
        assertNull(find(data(new ModifierService(app).queryModifierGroups()), ModifierGroup::getName, "Empty"));
    }

    @Test
    public void kitchenNoteGroupIsSavedWithItsNotes() {
        MgrKitchenNoteActivity activity = open(MgrKitchenNoteActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, KitchenNoteEditFragment.class);
        type(form, R.id.etGroupNote, "Spice");
        // Same flow as modifier groups: the nested dialog adds the note to the form, and the form
        // save stores the group.
        form.findViewById(R.id.addNote).performClick();
        type(latestDialog(), R.id.etNote, "Mild");
        latestDialog().findViewById(R.id.btnSave).performClick();
        form.findViewById(R.id.btnSave).performClick();

        KitchenNoteFacade notes = new KitchenNoteFacade(app);
        waitFor(() -> find(data(notes.findNotes()), KitchenNote::getName, "Spice") != null);
        assertEquals("Mild", find(data(notes.findNotes()), KitchenNote::getName, "Spice").getListNote().get(0).getName());
    }

    @Test
    public void departmentIsAddedThenDeleted() {
        MgrDepartmentActivity activity = open(MgrDepartmentActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        type(latestDialog(), R.id.etName, "Bar");
        latestDialog().findViewById(R.id.btnSave).performClick();
        DepartmentFacade departments = new DepartmentFacade(app);
        waitFor(() -> find(data(departments.loadAllDepartments()), Department::getName, "Bar") != null);

        // The list must show as many rows as the service returns before a position is clicked, so
        // that the index taken from the service list lines up with the row.
        ListView list = activity.findViewById(R.id.listView);
        List<Department> shown = data(departments.loadAllDepartments());
        waitFor(() -> list.getAdapter().getCount() == shown.size());
        list.performItemClick(null, shown.indexOf(find(shown, Department::getName, "Bar")), 0);
        // Clicking a row opens its edit dialog, whose delete button removes the department.
        latestDialog().findViewById(R.id.btnDelete).performClick();
        waitFor(() -> find(data(departments.loadAllDepartments()), Department::getName, "Bar") == null);
    }

    @Test
    public void itemPickerHandsBackThePickedItems() {
        Category mains = category("Mains");
        Item burger = item(mains, "Burger");
        Item fries = item(mains, "Fries");
        Intent intent = new Intent(app, MgrItemPickerActivity.class);
        // "bundleItemPicker" carries the ids that are already picked; here that is Burger alone.
        intent.putExtra("bundleItemPicker", new long[]{burger.getId()});
        MgrItemPickerActivity activity = open(MgrItemPickerActivity.class, intent);
        // The adapter must exist before the spinner is switched to the Mains entry, found by its
        // name among the spinner's entries.
        waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getAdapter() != null);
        ((android.widget.Spinner) activity.findViewById(R.id.spCategory)).setSelection(
                Arrays.asList(names(activity)).indexOf("Mains"));
        ListView list = activity.findViewById(R.id.listView);
        // Mains holds exactly the two items made above, so a count of 2 means the list now shows
        // that category.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clicks the second row, which is Fries, adding it to the preselected Burger.
        list.performItemClick(null, 1, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        assertTrue(activity.isFinishing());
        // The result keeps the preselected Burger first and the newly picked Fries second.
        List<Item> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("bundleItemPicker");
        assertEquals(Arrays.asList(burger.getId(), fries.getId()),
                Arrays.asList(picked.get(0).getId(), picked.get(1).getId()));
    }

    private static String[] names(MgrItemPickerActivity activity) {
        // Each spinner entry is cast to String, so an adapter holding other objects fails here.
        android.widget.SpinnerAdapter adapter = ((android.widget.Spinner) activity.findViewById(R.id.spCategory)).getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) adapter.getItem(i);
        }
        return names;
    }

    // ---- discounts, promotions, fees, payment

    @Test
    public void discountIsAdded() {
        MgrDiscountActivity activity = open(MgrDiscountActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        ((android.widget.CheckBox) latestDialog().findViewById(R.id.cbPercentage)).setChecked(true);
        saveAlert("Staff", "15");

        // listDiscounts returns the list itself, not a service map, so data is not needed here.
        waitFor(() -> find(new DiscountFacade(app).listDiscounts(), Discount::getReason, "Staff") != null);
        Discount staff = find(new DiscountFacade(app).listDiscounts(), Discount::getReason, "Staff");
        assertTrue(staff.isPercentage());
        assertEquals(15, staff.getAmount(), 0.001);
    }

    /** A new combined promotion with what the item picker handed back, as the editor receives it. */
    private PromotionDiscountFragment newPromotion(String name, Item bought, Item discounted) {
        // Opened through the same open helper as the other screens, and its add entry shows the
        // combined-discount editor in the list container.
        PromotionDiscountFragment activity = open(PromotionDiscountFragment.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, PromotionCombineDiscountFragment.class);
        Fragment editor = shown(activity);
        type(form, R.id.etName, name);
        type(form, R.id.etAmount, "50");
        // The picker answer is delivered straight to the editor under two request codes.
        // combinedPromotionIsSaved checks that code 3 fills the bought item ids and code 30 the
        // discounted ones.
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "bundleItemPicker", new ArrayList<>(Arrays.asList(bought))));
        editor.onActivityResult(30, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "bundleItemPicker", new ArrayList<>(Arrays.asList(discounted))));
        form.findViewById(R.id.btnSave).performClick();
        // Returns right after save without waiting, so callers poll for the stored promotion.
        return activity;
    }

    @Test
    public void combinedPromotionIsSaved() {
        Category meals = category("Meals");
        Item pizza = item(meals, "Pizza");
        Item cola = item(meals, "Cola");
        newPromotion("Pizza and cola", pizza, cola);

        PromotionFacade promotions = new PromotionFacade(app);
        waitFor(() -> find(promotions.listPromotions(), PromotionDiscount::getName, "Pizza and cola") != null);
        PromotionDiscount saved = find(promotions.listPromotions(), PromotionDiscount::getName, "Pizza and cola");
        // Promotion type 3 is the value the editor stores, and the same one the direct save in the
        // next test uses.
        assertEquals(3, saved.getPromotionType());
        assertEquals(Arrays.asList(pizza.getId()), saved.getItemIds());
        assertEquals(Arrays.asList(cola.getId()), saved.getItemDiscountIds());
    }

    @Test
    public void deletedItemLeavesTheOtherIdsOfItsPromotion() {
        Item soup = item(category("Soups"), "Soup");
        // an item whose id ends in the soup's id, as item 13 does in a shop with an item 3
        long other = Long.parseLong("1" + soup.getId());
        PromotionDiscount promotion = new PromotionDiscount();
        promotion.setName("Soup deal");
        promotion.setEnable(true);
        promotion.setPromotionType(3);
        // The soup id appears in both lists, next to the look-alike id and a plain 8, so the test
        // can show that only exact ids are removed.
        promotion.setItemIds(new ArrayList<>(Arrays.asList(soup.getId(), other, 8L)));
        promotion.setItemDiscountIds(new ArrayList<>(Arrays.asList(other, soup.getId())));
        new PromotionFacade(app).savePromotion(promotion);

        // Deleting the soup must take its id out of both lists and keep the rest in order, for
        // example [soup, other, 8] becomes [other, 8] and [other, soup] becomes [other]. The
        // promotion is read right after the delete, with no waiting.
        new ItemService(app).deleteItem(soup.getId());
        PromotionDiscount saved = find(new PromotionFacade(app).listPromotions(), PromotionDiscount::getName, "Soup deal");
        assertEquals(Arrays.asList(other, 8L), saved.getItemIds());
        assertEquals(Arrays.asList(other), saved.getItemDiscountIds());
    }

    @Test
    public void promotionOnTheSameItemsAtTheSameTimeIsRefused() {
        Category combos = category("Combos");
        Item wrap = item(combos, "Wrap");
        Item juice = item(combos, "Juice");
        newPromotion("Lunch", wrap, juice);
        PromotionFacade promotions = new PromotionFacade(app);
        waitFor(() -> find(promotions.listPromotions(), PromotionDiscount::getName, "Lunch") != null);

        // Same items as the stored "Lunch" promotion, so this save must be refused.
        newPromotion("Lunch again", wrap, juice);
        waitFor(() -> latestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null);
        String message = ((android.widget.TextView) latestDialog()
                .findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        // The refusal dialog's title ends with the name of the promotion that already holds these
        // items, and "Lunch again" must not be stored.
        assertTrue(message, message.endsWith(" Lunch"));
        assertNull(find(promotions.listPromotions(), PromotionDiscount::getName, "Lunch again"));
    }

    @Test
    public void serviceFeeIsAdded() {
        MgrServiceFeeActivity activity = open(MgrServiceFeeActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        saveAlert("Large party", "2.5");

        waitFor(() -> find(new ServiceFeeFacade(app).listServiceFees(), ServiceFee::getName, "Large party") != null);
        ServiceFee fee = find(new ServiceFeeFacade(app).listServiceFees(), ServiceFee::getName, "Large party");
        // The percentage box is left unticked, so the fee is stored as a fixed amount.
        assertFalse(fee.isPercentage());
        assertEquals(2.5, fee.getAmount(), 0.001);
    }

    @Test
    public void addedAndChangedServiceFeesReachTheOrders() {
        MgrServiceFeeActivity activity = open(MgrServiceFeeActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        saveAlert("Terrace", "3");
        // app.getServiceFees is the application's own list, which is polled separately from the
        // stored fees, both after the add and after the edit.
        waitFor(() -> find(app.getServiceFees(), ServiceFee::getName, "Terrace") != null);

        // Reads the screen's items field directly to find the row to click, once that field
        // includes the new fee.
        waitFor(() -> find(activity.items, ServiceFee::getName, "Terrace") != null);
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null,
                activity.items.indexOf(find(activity.items, ServiceFee::getName, "Terrace")), 0);
        saveAlert("Terrace", "4");
        // An exact comparison is fine here, because 4 parsed from text is stored exactly as a
        // double.
        waitFor(() -> find(app.getServiceFees(), ServiceFee::getName, "Terrace").getAmount() == 4);
    }

    @Test
    public void gratuityPercentagesAreKeptOnTheCompany() {
        MgrGratuityActivity activity = open(MgrGratuityActivity.class);
        ((androidx.appcompat.widget.SwitchCompat) activity.findViewById(R.id.cbEnable)).setChecked(true);
        type(activity.getWindow().getDecorView(), R.id.etPercentage1, "10");
        type(activity.getWindow().getDecorView(), R.id.etPercentage2, "15");
        type(activity.getWindow().getDecorView(), R.id.etPercentage3, "20");
        activity.findViewById(R.id.btnSave).performClick();

        // The stored company is read through a new CompanyService, and the app's in-memory company
        // is checked as well, so both must carry the new values.
        waitFor(() -> new CompanyService().getCompany().getGratuityPercentage3() == 20);
        assertTrue(new CompanyService().getCompany().isGratuityEnable());
        assertEquals(15, app.getCompany().getGratuityPercentage2(), 0.001);
    }

    @Test
    public void gratuityAbove100IsRefused() {
        MgrGratuityActivity activity = open(MgrGratuityActivity.class);
        type(activity.getWindow().getDecorView(), R.id.etPercentage1, "150");
        activity.findViewById(R.id.btnSave).performClick();

        // A value above 100 puts an error on the field, and the stored first percentage must not
        // become 150.
        assertNotNull(((EditText) activity.findViewById(R.id.etPercentage1)).getError());
        assertFalse(new CompanyService().getCompany().getGratuityPercentage1() == 150);
    }

    @Test
    public void paymentMethodIsAdded() {
        MgrPaymentMethodActivity activity = open(MgrPaymentMethodActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        type(latestDialog(), R.id.etName, "Voucher");
        latestDialog().findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(new PaymentMethodFacade(app).listMethods(), PaymentMethod::getName, "Voucher") != null);
        assertTrue(find(new PaymentMethodFacade(app).listMethods(), PaymentMethod::getName, "Voucher").isEnable());
    }

    @Test
    public void paymentGatewayIsAdded() {
        MgrPaymentGatewayActivity activity = open(MgrPaymentGatewayActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        // The add dialog is only available after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = latestDialog();
        type(dialog, R.id.etName, "Counter terminal");
        type(dialog, R.id.et_url, "http://127.0.0.1:9000");
        type(dialog, R.id.et_key, "key");
        type(dialog, R.id.et_register_id, "7");
        dialog.findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(new PaymentGatewayFacade(app).listGateways(), PaymentGateway::getName, "Counter terminal") != null);
        PaymentGateway gateway = find(new PaymentGatewayFacade(app).listGateways(), PaymentGateway::getName, "Counter terminal");
        // A gateway added through this dialog is stored with type 1, and the register id is kept
        // as the text typed.
        assertEquals(1, gateway.getType());
        assertEquals("7", gateway.getRegisterId());
    }

    @Test
    public void voidReasonIsAdded() {
        MgrVoidReasonActivity activity = open(MgrVoidReasonActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        saveAlert("Customer left", null);

        // The notes listed under argument 1 must include the new reason.
        waitFor(() -> find(data(new NoteManager(app).loadNotes(1)), Note::getName, "Customer left") != null);
    }

    @Test
    public void zipCodeIsAddedWithItsFee() {
        MgrZipCodeActivity activity = open(MgrZipCodeActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View dialog = latestDialog();
        type(dialog, R.id.etZipCode, "10115");
        type(dialog, R.id.etCity, "Berlin");
        type(dialog, R.id.etDeliveryFee, "3");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ZipcodeFacade zipcodes = new ZipcodeFacade(app);
        waitFor(() -> find(data(zipcodes.findZipcodeCities()), CustomerZipcode::getZipCode, "10115") != null);
        assertEquals(3, find(data(zipcodes.findZipcodeCities()), CustomerZipcode::getZipCode, "10115")
                .getDeliveryFee(), 0.001);
    }

    @Test
    public void currencyIsHandedBackToTheCompanyScreen() {
        Currency yen = new Currency();
        yen.setCode("JPY");
        yen.setSign("¥");
        yen.setDesc("Yen");
        // addCurrency returns the full list, which gives both the row count to wait for and the
        // position of JPY.
        List<Currency> all = data(new CurrencyFacade(app).addCurrency(yen));
        SettingCurrencyActivity activity = open(SettingCurrencyActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        // Clicking is only meaningful once the list shows every currency, so that the position
        // from the service list matches the row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == all.size());
        list.performItemClick(null, all.indexOf(find(all, Currency::getCode, "JPY")), 0);

        // Picking a row finishes the screen and hands the chosen currency back in the "currency"
        // extra.
        assertTrue(activity.isFinishing());
        Currency picked = shadowOf(activity).getResultIntent().getParcelableExtra("currency");
        assertEquals("¥", picked.getSign());
    }

    // ---- tables

    @Test
    public void tableGroupIsAdded() {
        MgrTableGroupActivity activity = open(MgrTableGroupActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        type(latestDialog(), R.id.etName, "Terrace");
        latestDialog().findViewById(R.id.btnSave).performClick();

        waitFor(() -> find(data(new TableGroupService(app).listTableGroupsWithTables()), TableGroup::getName, "Terrace") != null);
    }

    /** The table screen, once it lists a group "Patio". */
    private MgrTableActivity tableScreenWithPatio() {
        TableGroup patio = new TableGroup();
        patio.setName("Patio");
        // The group is saved through the service before the screen opens, so it is listed on load,
        // and the screen is returned once its group list has rows.
        new TableGroupService(app).saveTableGroup(patio);
        MgrTableActivity activity = open(MgrTableActivity.class);
        ListView groups = activity.findViewById(R.id.groupListView);
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void tableIsAddedToTheChosenGroup() {
        MgrTableActivity activity = tableScreenWithPatio();
        ListView groups = activity.findViewById(R.id.groupListView);
        // The group's position comes from the service list, which is taken to be in the same order
        // as the screen's group list.
        List<TableGroup> shown = data(new TableGroupService(app).listTableGroupsWithTables());
        groups.performItemClick(null, shown.indexOf(find(shown, TableGroup::getName, "Patio")), 0);

        shadowOf(activity).clickMenuItem(R.id.menu_add);
        type(latestDialog(), R.id.etTableName, "P1");
        latestDialog().findViewById(R.id.btnSave).performClick();

        waitFor(() -> {
            TableGroup group = find(data(new TableGroupService(app).listTableGroupsWithTables()), TableGroup::getName, "Patio");
            // The new table must appear in the table list of the Patio group.
            return find(group.getTableList(), Table::getName, "P1") != null;
        });
    }

    @Test
    public void anEmptyTableFileIsReportedInsteadOfCrashingTheImport() throws Exception {
        MgrTableActivity activity = tableScreenWithPatio();
        File csv = new File(activity.getCacheDir(), "tables.csv");
        // createNewFile returns false if the file already exists, so this asserts that the test is
        // working with a new, empty file.
        assertTrue(csv.createNewFile());
        // The import entry starts a file picker for a result, which is answered with the empty
        // file's Uri.
        shadowOf(activity).clickMenuItem(R.id.menu_import);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));

        // The test passes as soon as any dialog is showing after the empty file is handed over.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- staff

    private UserEditFragment newUser(MgrUserActivity activity, String account, String password) {
        // The password goes into both fields so that the two match. The returned value is whatever
        // fragment shows right after save, cast to the user form, so refusal checks can read its
        // fields.
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        View form = form(activity, UserEditFragment.class);
        type(form, R.id.etAccount, account);
        type(form, R.id.etPwd, password);
        type(form, R.id.etPwd2, password);
        form.findViewById(R.id.btnSave).performClick();
        return (UserEditFragment) shown(activity);
    }

    @Test
    public void staffUserIsAdded() {
        MgrUserActivity activity = open(MgrUserActivity.class);
        newUser(activity, "anna", "4711");

        waitFor(() -> find(new UserManager(app).getUsers(), User::getAccount, "anna") != null);
        // The password is stored as typed.
        assertEquals("4711", find(new UserManager(app).getUsers(), User::getAccount, "anna").getPassword());
    }

    @Test
    public void staffUserWithAPasswordInUseIsRefused() {
        User ben = new User();
        ben.setAccount("ben");
        ben.setPassword("8080");
        ben.setRole(2);
        new UserManager(app).saveUser(ben);
        MgrUserActivity activity = open(MgrUserActivity.class);
        UserEditFragment form = newUser(activity, "carl", "8080");

        // The refusal shows up as the password-existed error on the password field, and no "carl"
        // user is stored.
        waitFor(() -> ((EditText) form.getView().findViewById(R.id.etPwd)).getError() != null);
        assertEquals(activity.getString(R.string.msgPasswordExisted),
                ((EditText) form.getView().findViewById(R.id.etPwd)).getError().toString());
        assertNull(find(new UserManager(app).getUsers(), User::getAccount, "carl"));
    }

    @Test
    public void staffTypeIsAdded() {
        MgrUserTypeActivity activity = open(MgrUserTypeActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        type(latestDialog(), R.id.etName, "Host");
        latestDialog().findViewById(R.id.btnSave).performClick();

        // The user types listed with argument false must include the new type.
        waitFor(() -> find(data(new UserTypeManager(app).loadUserTypes(false)), UserType::getName, "Host") != null);
    }

    @Test
    public void rolePermissionIsSaved() {
        MgrRolePermissionActivity activity = open(MgrRolePermissionActivity.class);
        ListView roles = activity.findViewById(R.id.listView);
        // Takes the first role listed on the screen, once the adapter has rows.
        waitFor(() -> roles != null && roles.getAdapter() != null && roles.getAdapter().getCount() > 0);
        UserType role = (UserType) roles.getAdapter().getItem(0);
        // The value is unboxed to an int, so the map must already hold an entry for function 1001.
        int before = new RolePermissionFacade(app).findRolePermissionMap(role.getId()).get(1001);
        roles.performItemClick(null, 0, 0);

        View form = form(activity, com.dormevo.restpos.fragment.RolePermissionFragment.class);
        ExpandableListView permissions = form.findViewById(R.id.expandableListView);
        waitFor(() -> permissions.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = permissions.getExpandableListAdapter();
        // function 1001, its first detail: take order (bit 1)
        adapter.getChildView(0, 0, false, null, permissions).findViewById(R.id.ivCheckBox).performClick();
        form.findViewById(R.id.btnSave).performClick();

        // Clicking the detail once must flip bit 1 and leave the rest of the value as it was, for
        // example 6 becomes 7 and 7 becomes 6.
        waitFor(() -> new RolePermissionFacade(app).findRolePermissionMap(role.getId()).get(1001) == (before ^ 1));
    }
}
