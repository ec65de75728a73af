package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.presenter.WeakHolder;

import com.dormevo.retail.pos.server.R;

public abstract class DualPaneActivity<V, T extends WeakHolder<V>> extends BaseDrawerActivity<V, T> implements
        View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout must be set before looking up the detail frame below.
        setContentView(R.layout.activity_fragment_middle);

        View detailsFrame = findViewById(R.id.detailFragment);
        // Dual pane only when the detail frame exists in the chosen layout and is visible; a
        // missing frame means single pane.
        dualPane = detailsFrame != null && detailsFrame.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows a detail fragment: in the detail frame beside the list on a wide screen, in the
     * list's place (on the back stack) otherwise.
     */
    protected void showDetail(Fragment fragment) {
        if (dualPane) {
            fragmentManager.beginTransaction().replace(R.id.detailFragment, fragment).commit();
        } else {
            fragmentManager.beginTransaction().replace(R.id.listFragment, fragment)
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Closes the detail fragment; on a narrow screen the list comes back from the back stack.
     */
    protected void closeDetail() {
        if (dualPane) {
            Fragment detail = fragmentManager.findFragmentById(R.id.detailFragment);
            if (detail != null) {
                fragmentManager.beginTransaction().remove(detail).commit();
            }
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 200 starts image capture with request code 301; an empty or denied result
        // does nothing.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Dispatch Intent to capture photo
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, 301);
            }
        }
    }

}
