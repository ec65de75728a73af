package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CsvFileOpener;

/**
 * Shows HTML content in a WebView, with an optional action button and a cancel button.
 */
public class WebViewDialog extends BaseActivity implements View.OnClickListener {

    private final Button actionButton, cancelButton;
    private final WebView webView;

    /**
     * hideButton only hides the action button; the cancel button is always shown.
     */
    public WebViewDialog(Context context, boolean hideButton) {
        super(context, LayoutIds.webViewDialog);

        webView = findViewById(ViewIds.webView);
        // Fully transparent, so the dialog background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);

        actionButton = findViewById(ViewIds.actionButton);
        actionButton.setOnClickListener(this);
        if (hideButton) actionButton.setVisibility(View.GONE);

        cancelButton = findViewById(ViewIds.cancelButton);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Encodes an HTML document as base64 and loads it into the WebView.
     *
     * @param src the source HTML.
     */
    public void loadHtml(String src) {
        // getBytes uses the platform default charset while the MIME type declares UTF-8; both
        // agree only when the default is UTF-8.
        String encodedHtml = Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
        webView.loadData(encodedHtml, "text/html; charset=UTF-8", "base64");
    }

    @Override
    public void onClick(View view) {
        // Either button closes the dialog; only the action button opens the CSV first.
        if (view == actionButton) {
            CsvFileOpener.open(context);
        }
        dismiss();
    }

}
