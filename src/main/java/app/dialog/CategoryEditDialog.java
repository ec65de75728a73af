/*
 * Edits one category in a dialog: a name, an enabled switch, a background and a font colour, and
 * an optional image. The constructor either copies a given category into the widgets or, when
 * handed null, creates a new enabled category with a white background and black font and hides the
 * delete button. The colour pickers and the reset button keep the backgroundColor and fontColor
 * fields, the swatch buttons, the preview button and the colour labels in step. collectInput
 * copies the fields into the category only when the name is non-empty. Image changes go through
 * the popup menu, then cropImage, then onImageResult, which share one cache file.
 */
package app.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.core.CrashReporter;
import app.util.DeviceUtil;
import app.util.ThemeUtils;
import app.util2.FileUtil;

import com.dormevo.pos.bean.Category;
import com.dormevo.restpos.MgrCategoryActivity;
import com.dormevo.retail.pos.server.R;
import com.bumptech.glide.Glide;
import com.soundcloud.android.crop.Crop;

import model.DebouncedMenuItemClickListener;

import yuku.ambilwarna.ColorPickerDialog;
import yuku.ambilwarna.ColorPickerListener;

import java.io.File;
import java.io.IOException;

public class CategoryEditDialog extends EditDialog {

    /**
     * Host activity: supplies the fragment manager for the colour pickers and the cache directory
     * for the cropped image, and is the target of the camera, pick and crop requests.
     */
    private final MgrCategoryActivity categoryActivity;
    private final EditText nameEdit;
    private final TextView backgroundView;
    private final TextView fontView;
    private final Button backgroundButton;
    private final Button fontColorButton;
    private final Button defaultColorButton;
    private final Button previewButton;
    private final SwitchCompat enableSwitch;
    /**
     * Colour strings read from the black and white colour resources, used as the new-category and
     * reset defaults.
     */
    private final String blackColor;
    private final String whiteColor;
    private final ImageView imageView;
    /**
     * Never null after the constructor, because a null argument is replaced by a new instance, so
     * the save listener always receives an object.
     */
    private Category category;
    /**
     * Current colour choices as strings; parsed with ThemeUtils.parseColor for display and written
     * into the category only on a valid save.
     */
    private String backgroundColor;
    private String fontColor;

    public CategoryEditDialog(final MgrCategoryActivity activity, Category category) {
        super(activity, R.layout.dialog_mgr_category);
        categoryActivity = activity;
        this.category = category;

        // Get widgets
        nameEdit = findViewById(R.id.etName);
        backgroundView = findViewById(R.id.tvBackground);
        fontView = findViewById(R.id.tvFont);
        backgroundButton = findViewById(R.id.btnBackground);
        backgroundButton.setOnClickListener(this);
        fontColorButton = findViewById(R.id.btnFontColor);
        fontColorButton.setOnClickListener(this);
        previewButton = findViewById(R.id.btnPreview);
        defaultColorButton = findViewById(R.id.btnColorDefault);
        defaultColorButton.setOnClickListener(this);

        enableSwitch = findViewById(R.id.cbEnable);
        // Only swaps the label between enable and disable; the checked state itself is read in
        // collectInput.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    enableSwitch.setText(R.string.enable);
                }else{
                    enableSwitch.setText(R.string.disable);
                }
            }
        });



        whiteColor = activity.getString(R.color.white);
        blackColor = activity.getString(R.color.black);
        // If cat in null, it is add new cat, hide delete button.
        // Otherwise, set all fields.
        if (this.category == null) {
            deleteButton.setVisibility(View.GONE);
            this.category = new Category();
            this.category.setEnable(true);
            // A new category starts with a black font; its background is still null here and
            // becomes white just below, as does a missing background on an existing category.
            fontColor = blackColor;
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            backgroundColor = this.category.getBackgroundColor();
            fontColor = this.category.getFontColor();
        }
        if (backgroundColor == null) {
            backgroundColor = whiteColor;
        }

        imageView = (ImageView) findViewById(R.id.ivChooseImg);
        imageView.setOnClickListener(this);
        byte[] imgByte = this.category.getImage();
        if (this.category.getImage() != null) {
            Glide.with(context).asBitmap().load(imgByte).into(imageView);
        }
        imageView.setVisibility(View.GONE);


        // Set all data.
        enableSwitch.setChecked(this.category.isEnable());
        nameEdit.setText(this.category.getName());
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(backgroundColor));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(fontColor));
        previewButton.setBackgroundColor(ThemeUtils.parseColor(backgroundColor));
        previewButton.setTextColor(ThemeUtils.parseColor(fontColor));
        defaultColorButton.setBackgroundColor(ThemeUtils.parseColor(whiteColor));
        defaultColorButton.setTextColor(ThemeUtils.parseColor(blackColor));
        backgroundView.setText(backgroundColor);
        fontView.setText(fontColor);

    }

    /**
     * Restores a white background and black font, repainting the same widgets the pickers update;
     * the category itself changes only on save.
     */
    private void resetColors() {
        backgroundColor = whiteColor;
        fontColor = blackColor;
        backgroundButton.setBackgroundColor(ThemeUtils.parseColor(backgroundColor));
        fontColorButton.setBackgroundColor(ThemeUtils.parseColor(fontColor));
        previewButton.setBackgroundColor(ThemeUtils.parseColor(backgroundColor));
        previewButton.setTextColor(ThemeUtils.parseColor(fontColor));
        fontView.setText(fontColor);
        backgroundView.setText(backgroundColor);
    }

    /**
     * Opens the colour picker seeded with the current font colour; a pick updates fontColor, the
     * font swatch, the preview text colour and the label, while cancelling leaves them unchanged.
     */
    private void pickFontColor() {
        ColorPickerListener pickListener = new ColorPickerListener() {
            @Override
            public void onColorPicked(ColorPickerDialog dialog, String s) {
                int colorInt = ThemeUtils.parseColor(s);
                fontColor = s;
                fontColorButton.setBackgroundColor(colorInt);
                previewButton.setTextColor(colorInt);
                fontView.setText(s);
            }

            @Override
            public void onCancel(ColorPickerDialog dialog) {

            }
        };
        FragmentTransaction ft = categoryActivity.getSupportFragmentManager().beginTransaction();
        ColorPickerDialog pd = ColorPickerDialog.newInstance(ThemeUtils.parseColor(fontColor));
        pd.setListener(pickListener);
        pd.show(ft, "color_picker_dialog");
    }

    /**
     * Mirror of pickFontColor for the background: seeded with backgroundColor, a pick repaints the
     * background swatch, the preview button background and the label.
     */
    private void pickBackgroundColor() {
        ColorPickerListener pickListener = new ColorPickerListener() {
            public void onColorPicked(ColorPickerDialog dialog, String s) {
                int colorInt = ThemeUtils.parseColor(s);
                backgroundColor = s;
                backgroundButton.setBackgroundColor(colorInt);
                previewButton.setBackgroundColor(colorInt);
                backgroundView.setText(s);
            }

            public void onCancel(ColorPickerDialog dialog) {

            }
        };
        FragmentTransaction ft = categoryActivity.getSupportFragmentManager().beginTransaction();
        ColorPickerDialog pd = ColorPickerDialog.newInstance(ThemeUtils.parseColor(backgroundColor));
        pd.setListener(pickListener);
        pd.show(ft, "color_picker_dialog");
    }

    /**
     * Popup anchored on the image view; the delete entry is removed when the category has no
     * image, so it appears only when there is one to clear.
     */
    private void showImageMenu() {
        PopupMenu popupMenu = new PopupMenu(categoryActivity, imageView);
        popupMenu.setOnMenuItemClickListener(new DebouncedMenuItemClickListener(resources) {
            @Override
            protected void onDebouncedMenuItemClick(MenuItem item) {
                // Without a camera a toast is shown. Without CAMERA permission, the permission is
                // requested with code 200 and nothing is captured, so Add must be chosen again
                // after granting it. With permission, a capture intent is started on the activity
                // with code 301.
                if (item.getItemId() == R.id.menuAdd) {
                    if (DeviceUtil.hasCamera()) {
                        if (ContextCompat.checkSelfPermission(categoryActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            String[] perms = {Manifest.permission.CAMERA};
                            ActivityCompat.requestPermissions(categoryActivity, perms, 200);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            categoryActivity.startActivityForResult(intent, 301);
                        }
                    } else {
                        Toast.makeText(categoryActivity, R.string.lbNoCamera, Toast.LENGTH_LONG).show();
                    }

                } else if (item.getItemId() == R.id.menuUpdate) {
                    // Update starts the crop library's image picker from the activity.
                    Crop.pickImage(categoryActivity);
                } else if (item.getItemId() == R.id.menuDelete) {
                    // Clears the image bytes at once, so a later save stores the category without
                    // an image, and shows the camera placeholder.
                    category.setImage(null);
                    imageView.setImageResource(R.drawable.ic_camera);
                }
            }
        });
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.popup_mgr_item_edit_image, menu);
        if (category.getImage() == null) {
            menu.removeItem(R.id.menuDelete);
        }
        popupMenu.show();
    }

    /**
     * An empty name sets an error on the field and returns false with the category untouched;
     * otherwise the name, enabled state and both colour strings are written into the category and
     * true is returned.
     */
    private boolean collectInput() {
        boolean flag = true;
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            nameEdit.setError(resources
                    .getString(R.string.errorEmpty));
            flag = false;
        }

        if (flag) {
            category.setName(nameEdit.getText().toString());
            category.setEnable(enableSwitch.isChecked());
            category.setBackgroundColor(backgroundColor);
            category.setFontColor(fontColor);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. A save that passes collectInput reaches the listener and
        // closes the dialog; with no save listener, the dialog stays open even though the category
        // was already updated.
        if (view == backgroundButton) {
            pickBackgroundColor();
        } else if (view == imageView) {
            showImageMenu();
        } else if (view == fontColorButton) {
            pickFontColor();
        } else if (view == defaultColorButton) {
            resetColors();
        } else  if (view == saveButton) {
            if (collectInput()) {
                if (saveListener != null) {
                    saveListener.onSave(category);
                    dismiss();
                }
            }
        }
        // Every click, including those handled above, is also passed on to EditDialog.onClick.
        super.onClick(view);
    }

    /**
     * Crops the given image into cropImage.jpg in the activity's cache directory, the same file
     * onImageResult reads. Aspect ratio and maximum size come from the category grid width and
     * item height dimensions, truncated to whole pixels.
     */
    public void cropImage(Uri source) {
        Uri destination = Uri.fromFile(new File(categoryActivity.getCacheDir().getPath() + "//cropImage.jpg"));
        int width = (int) resources.getDimension(R.dimen.order_category_gridview_width);
        int height = (int) resources.getDimension(R.dimen.order_item_h);
        Crop.of(source, destination).withAspect(width, height).withMaxSize(width, height).start(categoryActivity);

    }

    /**
     * On success the cropped file is read; more than 65535 bytes is refused with its size in whole
     * kilobytes, so 70000 bytes shows "70KB" and the previous image stays. Smaller images are
     * stored in the category and decoded for display. A read failure is logged and reported by
     * toast, a crop error shows the library's message, and other result codes do nothing.
     */
    public void onImageResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                byte[] byteArray = FileUtil.readBytes(categoryActivity.getCacheDir().getPath()
                        + "//cropImage.jpg");
                if (byteArray != null) {
                    if (byteArray.length > 65535) {
                        String msg = String.format(resources.getString(R.string.msgErrorImageSize), byteArray.length / 1000 + "KB");
                        Toast.makeText(categoryActivity, msg, Toast.LENGTH_LONG).show();
                    } else {
                        category.setImage(byteArray);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            } catch (IOException e) {
                CrashReporter.logException(e);
                Toast.makeText(categoryActivity, R.string.errorLoadImageFile, Toast.LENGTH_LONG)
                        .show();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Throwable error = Crop.getError(result);
            Toast.makeText(categoryActivity, error.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
