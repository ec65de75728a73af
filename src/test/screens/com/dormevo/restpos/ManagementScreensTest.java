package com.dormevo.restpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.facade.CategoryService;
import app.facade.DepartmentFacade;
import app.facade.ItemService;
import app.facade.KitchenNoteFacade;
import app.facade.ModifierService;
import app.setting.KitchenNoteEditFragment;
import model.DefaultData;

import com.dormevo.pos.bean.Category;
import com.dormevo.pos.bean.Department;
import com.dormevo.pos.bean.Item;
import com.dormevo.pos.bean.KitchenNote;
import com.dormevo.pos.bean.ModifierGroup;
import com.dormevo.restpos.fragment.ItemListFragment;
import com.dormevo.restpos.fragment.MgrItemEditFragment;
import com.dormevo.restpos.fragment.ModifierGroupFragment;
import com.dormevo.retail.pos.server.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The management jobs, each from its screen as the settings pages open it (a plain Intent),
 * signed in as login leaves it, on data made through the program's own services.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagementScreensTest {

    private POSApp app;

    @Before
    public void signIn() {
        app = (POSApp) RuntimeEnvironment.getApplication();
        app.setLoginUser(DefaultData.createSuperAdmin(app));
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <A extends Activity> A open(Class<A> screen) {
        A activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.listFragment);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Map<String, Object> result) {
        return (List<T>) result.get("serviceData");
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private Category category(String name) {
        Category category = new Category();
        category.setName(name);
        category.setEnable(true);
        category.setBackgroundColor("#FFFFFF");
        category.setFontColor("#000000");
        List<Category> all = data(new CategoryService(app).saveCategory(category));
        for (Category c : all) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        throw new AssertionError(name);
    }

    private List<Item> items(Category category) {
        return data(new ItemService(app).queryItemSales(category.getId()));
    }

    @Test
    public void itemIsAddedToTheChosenCategory() {
        Category drinks = category("Drinks");
        MgrItemActivity activity = open(MgrItemActivity.class);
        waitFor(() -> shown(activity) instanceof ItemListFragment && activity.getCategory() != null);

        shadowOf(activity).clickMenuItem(R.id.menu_add);
        waitFor(() -> shown(activity) instanceof MgrItemEditFragment && shown(activity).getView() != null);
        View form = shown(activity).getView();
        type(form, R.id.etItemName, "Lemonade");
        type(form, R.id.etPrice, "3.5");
        form.findViewById(R.id.btnSave).performClick();

        waitFor(() -> items(drinks).size() == 1);
        assertEquals("Lemonade", items(drinks).get(0).getName());
        assertEquals(3.5, items(drinks).get(0).getPrice(), 0.001);
    }

    @Test
    public void categoryIsAdded() {
        MgrCategoryActivity activity = open(MgrCategoryActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Dialog dialog = latestDialog();
        type(dialog.getWindow().getDecorView(), R.id.etName, "Desserts");
        dialog.findViewById(R.id.btnSave).performClick();

        CategoryService categories = new CategoryService(app);
        waitFor(() -> data(categories.loadDefaultCategories()).size() == 1);
        Category saved = (Category) data(categories.loadDefaultCategories()).get(0);
        assertEquals("Desserts", saved.getName());
        assertTrue(saved.isEnable());
    }

    @Test
    public void modifierGroupIsSavedWithItsModifiers() {
        MgrModifierActivity activity = open(MgrModifierActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        waitFor(() -> shown(activity) instanceof ModifierGroupFragment && shown(activity).getView() != null);
        View form = shown(activity).getView();
        type(form, R.id.etGroupModifier, "Sauces");
        form.findViewById(R.id.addModifier).performClick();
        Dialog modifierDialog = latestDialog();
        type(modifierDialog.getWindow().getDecorView(), R.id.etName, "Ketchup");
        type(modifierDialog.getWindow().getDecorView(), R.id.etPrice, "0.5");
        modifierDialog.findViewById(R.id.btnSave).performClick();
        form.findViewById(R.id.btnSave).performClick();

        ModifierService modifiers = new ModifierService(app);
        waitFor(() -> data(modifiers.queryModifierGroups()).size() == 1);
        ModifierGroup group = (ModifierGroup) data(modifiers.queryModifierGroups()).get(0);
        assertEquals("Sauces", group.getName());
        assertEquals("Ketchup", group.getModifiers().get(0).getName());
        assertEquals(0.5, group.getModifiers().get(0).getPrice(), 0.001);
    }

    @Test
    public void kitchenNoteGroupIsSavedWithItsNotes() {
        MgrKitchenNoteActivity activity = open(MgrKitchenNoteActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        waitFor(() -> shown(activity) instanceof KitchenNoteEditFragment && shown(activity).getView() != null);
        View form = shown(activity).getView();
        type(form, R.id.etGroupNote, "Spice");
        form.findViewById(R.id.addNote).performClick();
        Dialog noteDialog = latestDialog();
        type(noteDialog.getWindow().getDecorView(), R.id.etNote, "Mild");
        noteDialog.findViewById(R.id.btnSave).performClick();
        form.findViewById(R.id.btnSave).performClick();

        KitchenNoteFacade notes = new KitchenNoteFacade(app);
        waitFor(() -> data(notes.findNotes()).size() == 1);
        KitchenNote group = (KitchenNote) data(notes.findNotes()).get(0);
        assertEquals("Spice", group.getName());
        assertEquals("Mild", group.getListNote().get(0).getName());
    }

    @Test
    public void departmentIsAddedThenDeleted() {
        MgrDepartmentActivity activity = open(MgrDepartmentActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        Dialog dialog = latestDialog();
        type(dialog.getWindow().getDecorView(), R.id.etName, "Bar");
        dialog.findViewById(R.id.btnSave).performClick();
        DepartmentFacade departments = new DepartmentFacade(app);
        waitFor(() -> data(departments.loadAllDepartments()).size() == 1);

        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        latestDialog().findViewById(R.id.btnDelete).performClick();
        waitFor(() -> data(departments.loadAllDepartments()).isEmpty());
    }
}
