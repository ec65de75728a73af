/*
 * Calls ActivitySupport.install on each subclass right after its base context is attached, which
 * happens before onCreate.
 */
package app.ui;

import android.content.Context;

import app.base.BaseCompatActivity;
import app.support.ActivitySupport;

public abstract class LocalizedActivity extends BaseCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ActivitySupport.install(this);
    }
}
