/*
 * Fragment form of the printer preview: onCreateView finds the zoomable image, and
 * onActivityCreated fills it with the bitmap from the hosting SettingPrinterActivity.
 */
package app.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.restpos.fragment.BaseAppFragment;
import com.dormevo.restpos.view.ZoomImageView;
import com.dormevo.retail.pos.server.R;

public class PrinterPreviewFragment extends BaseAppFragment {
    private ZoomImageView previewImage;
    private SettingPrinterActivity printerActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having set previewImage. The bitmap is read once, when the
        // activity is created.
        previewImage.setImageBitmap(printerActivity.getPreviewBitmap());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast fails if the fragment is hosted in any other activity.
        printerActivity = (SettingPrinterActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_printer_preview, container, false);
        previewImage = (ZoomImageView) rootView.findViewById(R.id.printerImage);
        return rootView;
    }
}
