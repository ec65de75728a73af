package com.dormevo.restpos;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevo.retail.pos.server.R;

import app.presenter.Presenter;
import app.setting.SupportFragment;

/**
 * Support: SupportFragment's list (remote help, e-mail the database, the log or a picture).
 */
public class SupportActivity extends BaseActivity<SupportActivity, Presenter<SupportActivity>> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prefSupportTitle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SupportFragment()).commit();
        }
    }

    /**
     * The picture picked to e-mail goes back to the support page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
