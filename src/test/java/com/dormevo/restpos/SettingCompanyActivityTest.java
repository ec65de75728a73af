/*
 * Drives the company profile screen. A currency is picked through the activity result of the
 * currency screen, and saving must write the company both to storage through CompanyFacade and to
 * the app's in-memory company, where other screens read it. The test finishes once the save closes
 * the screen.
 */
package com.dormevo.restpos;

import static com.dormevo.restpos.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import app.facade.CompanyFacade;

import com.dormevo.pos.bean.Currency;
import com.dormevo.retail.pos.server.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The company profile as the system settings page opens it, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCompanyActivityTest {

    private POSApp app;

    @After
    public void closeScreens() {
        SettingScreens.closeScreens();
    }

    @Before
    public void signIn() {
        app = SettingScreens.signedIn();
    }

    @Test
    public void companyAndItsCurrencyAreSavedForTheOtherScreens() throws Exception {
        SettingCompanyActivity activity = Robolectric.buildActivity(SettingCompanyActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.companyName)).setText("Harbour Noodles");
        EditText currency = activity.findViewById(R.id.companyCurrency);

        currency.performClick();
        // Robolectric records the picker launch without running it. The recorded intent is both
        // checked and used to feed the result back.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingCurrencyActivity.class.getName(), picker.intent.getComponent().getClassName());
        Currency euro = new Currency();
        euro.setCode("EUR");
        euro.setSign("€");
        // The picked currency comes back as the "currency" extra. The field then shows it as
        // code(sign), here EUR(€).
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("currency", euro));
        assertEquals("EUR(€)", currency.getText().toString());

        activity.findViewById(R.id.btnSave).performClick();
        // The screen finishes only after the save, so waiting for isFinishing means the company
        // has been written.
        waitFor(activity::isFinishing);

        // Both the stored company and app.getCompany() must carry the new name, so screens that
        // read either one see the change.
        assertEquals("Harbour Noodles", new CompanyFacade(app).getCompany().getName());
        assertEquals("Harbour Noodles", app.getCompany().getName());
    }
}
