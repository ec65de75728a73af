/*
 * Shows a small untitled dialog with a message and a cancel button that only dismisses it. The
 * message travels through the fragment arguments under "message", so newInstance is the way to
 * build the dialog, and the text is kept when the fragment is re-created.
 */
package app.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.dormevo.retail.pos.server.R;

public class ProcessingDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private String message;
    private Button cancelButton;
    private TextView messageView;

    public static ProcessingDialogFragment newInstance(String message) {
        ProcessingDialogFragment f = new ProcessingDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE, theme = 0;
        setStyle(style, theme);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key gives an empty string; with no arguments at all the message stays
            // null.
            message = args.getString("message", "");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_process, container, false);
        cancelButton = (Button) v.findViewById(R.id.process_cancel);
        messageView = (TextView) v.findViewById(R.id.process_message);
        cancelButton.setOnClickListener(this);
        // Uses the message read in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        messageView.setText(message);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
