package app.dialog2;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.res.ViewIds;

/**
 * Title-less AppCompat dialog whose layout must contain a ViewIds.title TextView; setTitle writes
 * there.
 */
public class BaseActivity extends AppCompatDialog {

    /**
     * Static, so the most recently built instance of any subclass sets the tag for all.
     */
    protected static String TAG;
    public final Context context;

    public final TextView titleView;
    public final Resources resources;

    public BaseActivity(Context context, int contentViewLayoutRes) {
        super(context);

        // Tag for this dialog.
        TAG = this.getClass().getSimpleName();

        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentViewLayoutRes);

        this.context = context;
        this.resources = context.getResources();

        // Null if the layout lacks the title view, and setTitle would then throw.
        titleView = findViewById(ViewIds.title);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sets the dialog title.
     *
     * @param title the dialog title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Sets the dialog title.
     *
     * @param titleId the dialog title string resource ID.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

}
