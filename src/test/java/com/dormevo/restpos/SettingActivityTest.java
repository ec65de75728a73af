/*
 * Opens settings with the "settingGo" extra, which names the page to show in settingDetail, and
 * checks that each page writes its changes where other code reads them, mostly PosPreferences.
 * Before each test, signIn takes a signed-in app from SettingScreens. The open helper builds
 * SettingActivity and then idles the main looper, so the requested page is in place before page()
 * reads it. Dialog-based pages are driven through ShadowDialog's latest dialog, and waitFor waits
 * for saves that finish without blocking.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.dialog.CourseSettingDialog;
import app.dialog.InvoiceNumberDialog;
import app.facade.CourseFacade;
import app.setting.DineInSettingFragment;
import app.setting.BarTabSettingFragment;
import app.setting.InvoiceNumberFragment;
import app.setting.OtherSettingsFragment;
import app.setting.ServerUpgradeFragment;
import model.DefaultData;
import model.PosPreferences;

import com.dormevo.pos.bean.Course;
import com.dormevo.pos.bean.User;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;


/**
 * Settings as home opens them (ActivityLauncher.openSettingsForResult, extra settingGo), behind
 * the licence check: the pages keep what is changed where the other screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Replaced before every test by the signed-in app that the assertions read from.
     */
    private POSApp app;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void signIn() {
        app = SettingScreens.signedIn();
    }


    private SettingActivity open(Class<? extends Fragment> page) {
        Intent intent = new Intent(app, SettingActivity.class);
        // The extra carries the page's class name, and SettingActivity shows that page in
        // settingDetail.
        intent.putExtra("settingGo", page.getName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Fragment transactions posted during setup run only when the main looper idles. Without
        // this, page() could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment page(SettingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settingDetail);
    }

    @Test
    public void barTabSwitchedOffIsWhatTheScreensRead() {
        SettingActivity activity = open(BarTabSettingFragment.class);
        // A new install starts with the bar tab on, so a single click must switch it off.
        assertTrue(new PosPreferences(app).isBarTab());

        CheckBoxPreference barTab = ((PreferenceFragmentCompat) page(activity)).findPreference("prefBarTab");
        barTab.performClick();

        assertFalse(new PosPreferences(app).isBarTab());
    }

    @Test
    public void headerListOpensThePageItNames() {
        SettingActivity activity = open(BarTabSettingFragment.class);
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settingHeaders);
        // Header 8 is expected to be the invoice-number entry. Moving headers changes this index.
        Preference invoice = headers.getPreferenceScreen().getPreference(8);
        invoice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof InvoiceNumberFragment);
    }

    @Test
    public void cashierSeesNoCompanyCatalogueOrAdministratorEntries() {
        User cashier = DefaultData.createSuperAdmin(app);
        // Role 2 is given to a copy of the super administrator, which hides the headers checked
        // below.
        cashier.setRole(2);
        app.setLoginUser(cashier);
        SettingActivity activity = SettingScreens.open(SettingActivity.class);
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settingHeaders);
        // The key is passed as the assertion message, so a failure names the header that stayed
        // visible.
        for (String key : new String[]{"prefSystem", "prefProducts", "prefPosInfo", "prefServer", "prefSupport"}) {
            assertFalse(key, headers.findPreference(key).isVisible());
        }
        // the first page it may open shows
        assertTrue(page(activity) instanceof DineInSettingFragment);
    }

    @Test
    public void francaisChosenOnTheLanguagePageIsTheLanguageOfTheLoginScreen() {
        // Changing the language changes the JVM default locale. The finally block restores it so
        // later tests are not affected.
        Locale before = Locale.getDefault();
        try {
            SettingActivity activity = open(OtherSettingsFragment.class);
            ListPreference language = ((PreferenceFragmentCompat) page(activity)).findPreference("prefLang");
            // The value "7" is the entry the test expects to be labelled with ACTV_SET_FR.
            language.setValue("7");
            assertEquals(app.getString(R.string.ACTV_SET_FR), language.getEntry());
            // The language change starts the login screen after the looper runs. That intent is
            // then taken on 493.
            shadowOf(Looper.getMainLooper()).idle();

            LoginActivity login = SettingScreens.open(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
            assertEquals(Locale.FRANCE, login.getResources().getConfiguration().getLocales().get(0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void licencePageShowsAnUnregisteredInstallAsTrialWithTheEditionsFunctions() {
        SettingActivity activity = open(ServerUpgradeFragment.class);
        android.view.View page = page(activity).getView();
        String shown = ((android.widget.TextView) page.findViewById(R.id.tvVersionInfo)).getText().toString();
        assertTrue(shown, shown.endsWith(app.getString(R.string.lbTrialVersion)));
        // The function list has one row per name in retailFunctionVersionNames.
        assertEquals(app.getResources().getStringArray(R.array.retailFunctionVersionNames).length,
                ((android.widget.ListView) page.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void newInvoiceNumberingStartsAgainFromItsInitialNumber() throws Exception {
        PosPreferences settings = new PosPreferences(app);
        // An existing counter of 00042 is stored, so the test can show that new numbering does not
        // continue from it.
        settings.putString("prefInvoiceNum", "00042");
        SettingActivity activity = open(InvoiceNumberFragment.class);

        ((PreferenceFragmentCompat) page(activity)).findPreference("prefInvoiceNumber").performClick();
        // The dialog opens after the click has been handled, so the test waits for it before
        // casting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InvoiceNumberDialog);
        InvoiceNumberDialog dialog = (InvoiceNumberDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPrefix)).setText("B-");
        ((EditText) dialog.findViewById(R.id.etInitial)).setText("00100");
        ((EditText) dialog.findViewById(R.id.etSuffix)).setText("");
        dialog.findViewById(R.id.btnSave).performClick();

        waitFor(() -> "B-".equals(settings.getInvoiceNumPrefix()));
        assertEquals("00100", settings.getInvoiceNumInitial());
        // The running number is cleared, so the next invoice starts again from the initial 00100.
        assertEquals("", settings.getInvoiceNum());
    }

    @Test
    public void coursesOfANewInstallAreRenamed() throws Exception {
        SettingActivity activity = open(DineInSettingFragment.class);

        ((PreferenceFragmentCompat) page(activity)).findPreference("prefEditCourse").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CourseSettingDialog);
        CourseSettingDialog dialog = (CourseSettingDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCourse1Name)).setText("Starters");
        dialog.findViewById(R.id.btnSave).performClick();

        CourseFacade courses = new CourseFacade(app);
        // The rename is saved without blocking. The test waits until the first stored course
        // carries the new name.
        waitFor(() -> "Starters".equals(((List<Course>) courses.getCourses().get("serviceData")).get(0).getName()));
        // A new install holds six courses, and renaming one leaves the count unchanged.
        assertEquals(6, ((List<?>) courses.getCourses().get("serviceData")).size());
    }
}
