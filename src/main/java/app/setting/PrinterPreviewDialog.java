/*
 * Dialog that shows the printer preview bitmap from the hosting SettingPrinterActivity in a
 * zoomable image, with no title. onCreateView finds the image and onActivityCreated fills it.
 */
package app.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.view.ZoomImageView;
import com.dormevo.retail.pos.server.R;

public class PrinterPreviewDialog extends AppCompatDialogFragment {
    private ZoomImageView previewImage;
    private SettingPrinterActivity printerActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so previewImage is already set when the bitmap is applied.
        previewImage.setImageBitmap(printerActivity.getPreviewBitmap());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the dialog to be shown from a SettingPrinterActivity.
        printerActivity = (SettingPrinterActivity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style is set before super builds the dialog, so the dialog is created without a
        // title bar.
        this.setStyle(STYLE_NO_TITLE, 0);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_printer_preview, container, false);
        this.previewImage = (ZoomImageView)rootView.findViewById(R.id.iv_preview);
        return rootView;
    }
}
