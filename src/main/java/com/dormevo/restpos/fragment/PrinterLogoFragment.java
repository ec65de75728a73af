/*
 * Lets the user pick and crop two printer images, a logo and a bottom image, for one printer
 * setting. A click on an image records which slot was chosen in the static logoSelected flag and
 * opens the crop library's picker. The picked URI returns in onActivityResult and is cropped into
 * the app's files directory under a name built from the setting id. A successful crop stores that
 * name on the setting and hands it to the presenter for upload. refreshImage and refreshImages
 * update the views and the delete button and finish any pending refresh in the activity.
 */
package com.dormevo.restpos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevo.pos.bean.POSPrinterSetting;
import com.dormevo.restpos.SettingPrinterActivity;
import com.dormevo.retail.pos.server.R;
import com.soundcloud.android.crop.Crop;

import app.presenter.PrinterSettingPresenter;

import java.io.File;

/**
 * Logo Fragment.
 */
public class PrinterLogoFragment extends BaseAppFragment {

    /**
     * Read from arguments in onCreate; onActivityCreated reads its bitmap width, so the argument
     * has to be present.
     */
    private POSPrinterSetting printerSetting;
    private SettingPrinterActivity activity;
    private PrinterSettingPresenter printerSettingPresenter;
    /**
     * Used for both sides of the crop aspect ratio, so every crop is square.
     */
    private int bitmapWidth;
    /**
     * Static, so it is shared by all instances; it is set on click and read again when the pick
     * and crop results return.
     */
    private static boolean logoSelected = true;
    private ImageView logoImage;
    private ImageView bottomImage;
    private TextView logoHint;
    private TextView bottomHint;
    private Button deleteLogoButton;

    /**
     * The app's internal files directory, where cropped images are saved.
     */
    private String imageDirectory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_printer_logo, container, false);
        deleteLogoButton = (Button) view.findViewById(R.id.btnDeleteLogo);
        logoImage = (ImageView) view.findViewById(R.id.logoImage);
        bottomImage = (ImageView) view.findViewById(R.id.bottomImage);
        logoHint = (TextView) view.findViewById(R.id.logoHint);
        bottomHint = (TextView) view.findViewById(R.id.bottomHint);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            printerSetting = bundle.getParcelable("bundlePrinter");
        }

    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (SettingPrinterActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        printerSettingPresenter = activity.getPresenter();
        bitmapWidth = printerSetting.getBitmapWidth();

        // Listeners are attached here, after the presenter is available, because onClick uses it.
        deleteLogoButton.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);

        imageDirectory = activity.getFilesDir().getPath();
        refreshImages();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A successful pick starts cropping, while a crop result is handled for any result code so
        // that errors can be shown.
        if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            Uri sourceUri = result.getData();
            cropImage(sourceUri);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, result);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnDeleteLogo:
                // The presenter clears the images; no view is updated here.
                printerSettingPresenter.clearImages(printerSetting);

                break;
            case R.id.logoImage:
                logoSelected = true;
                Crop.pickImage(activity);
                break;
            case R.id.bottomImage:
                logoSelected = false;
                Crop.pickImage(activity);
                break;
        }

    }

    private void cropImage(Uri sourceUri) {
        String imageName;
        if (logoSelected) {
            // Example: setting id 7 gives "7logo.jpg" or "7bottomImage.jpg", the same names that
            // handleCropResult rebuilds.
            imageName = printerSetting.getId() + "logo.jpg";
        } else {
            imageName = printerSetting.getId() + "bottomImage.jpg";
        }
        Uri destinationUri = Uri.fromFile(new File(imageDirectory, imageName));
        Crop.of(sourceUri, destinationUri)
                .withAspect(bitmapWidth, bitmapWidth)
                .start(activity);
    }

    private void handleCropResult(int resultCode, Intent result) {
        // Only a successful crop stores the name on the setting and starts the upload; a crop
        // error shows its message, and any other result does nothing.
        if (resultCode == Activity.RESULT_OK) {
            String imageName;
            if (logoSelected) {
                imageName = printerSetting.getId() + "logo.jpg";
                printerSetting.setLogoName(imageName);
            } else {
                imageName = printerSetting.getId() + "bottomImage.jpg";
                printerSetting.setBottomImageName(imageName);
            }
            printerSettingPresenter.uploadLogo(printerSetting, imageName, logoSelected);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Throwable err = Crop.getError(result);
            Toast.makeText(activity, err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the camera placeholder and hint when no file exists at the path, and otherwise shows
     * the image and hides the hint.
     */
    private void showImage(String imagePath, boolean isLogo) {
        Drawable bitmapDra = Drawable.createFromPath(imagePath);
        ImageView imgView;
        TextView hintText;
        if (isLogo) {
            imgView = logoImage;
            hintText = logoHint;
        } else {
            imgView = bottomImage;
            hintText = bottomHint;
        }
        File bitmapFile = new File(imagePath);
        if (!bitmapFile.exists()) {
            imgView.setImageResource(R.drawable.ic_camera);
            hintText.setVisibility(View.VISIBLE);
        } else {
            imgView.setImageDrawable(bitmapDra);
            hintText.setVisibility(View.GONE);
        }

    }

    public void refreshImage(String logoPath,boolean isLogo) {
        showImage(logoPath,isLogo);

        //Show/hide "Delete" button.
        if (TextUtils.isEmpty(printerSetting.getBottomImageName())
                && TextUtils.isEmpty(printerSetting.getLogoName())) {
            deleteLogoButton.setVisibility(View.GONE);
        } else {
            deleteLogoButton.setVisibility(View.VISIBLE);
        }
        if(activity.hasPendingRefresh()){
            activity.finishRefresh();
        }
    }

    /**
     * An empty name shows the placeholder for that slot; otherwise the presenter loads the image.
     * This method only hides the delete button when both names are empty and never shows it.
     */
    public void refreshImages() {
            if(TextUtils.isEmpty(printerSetting.getLogoName())){
                logoImage.setImageResource(R.drawable.ic_camera);
                logoHint.setVisibility(View.VISIBLE);
            }else{
                printerSettingPresenter.loadImage(printerSetting, true);
            }

        if(TextUtils.isEmpty(printerSetting.getBottomImageName())){
            bottomImage.setImageResource(R.drawable.ic_camera);
            bottomHint.setVisibility(View.VISIBLE);
        }else{
            printerSettingPresenter.loadImage(printerSetting, false);
        }


        //Hide "Delete" button when there is no image.
        if (TextUtils.isEmpty(printerSetting.getBottomImageName())
                && TextUtils.isEmpty(printerSetting.getLogoName())) {
            deleteLogoButton.setVisibility(View.GONE);
        }
        if(activity.hasPendingRefresh()){
            activity.finishRefresh();
        }
    }

}
