package com.dormevo.restpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import license.RefusingLicenseServer;
import model.PosPreferences;
import posst.PosServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see the README), not a test: starts the program under Robolectric from the
 * manifest (POSApp, then the launcher), with the licence server's refusing stand-in and the POS
 * server's stand-in (setting serverIp 127.0.0.1) on this machine, prints what the first screen
 * shows and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ProgramStart {

    @Test
    public void start() throws Exception {
        try (RefusingLicenseServer licenceServer = new RefusingLicenseServer();
             PosServerStandIn posServer = new PosServerStandIn()) {
            System.setProperty("license.server.url", licenceServer.url());
            POSApp app = (POSApp) RuntimeEnvironment.getApplication();
            new PosPreferences(app).setServerIp("127.0.0.1");
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
            // Polls at most 60 times, 50 ms apart (about 3 s). Each round idles the main looper so
            // posted work runs, and the loop stops as soon as any dialog has been shown.
            for (int i = 0; i < 60 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getTitle());
            print(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View top = screen;
            // The latest dialog may already be dismissed, hence the isShowing check; only a
            // showing dialog is printed and drawn on top.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                top = dialog.getWindow().getDecorView();
                print(top);
            }
            File picture = new File("target/start.png");
            save(screen, top, picture);
            System.out.println("== picture: " + picture.getAbsolutePath());
        } finally {
            System.clearProperty("license.server.url");
        }
    }

    /**
     * Depth-first walk; a view that is not VISIBLE is skipped together with its whole subtree, and
     * buttons and edit fields print too, as they are TextViews.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /**
     * Draws the full screen at its own size, then the dialog centred over it; for a 1280×800
     * screen and a 600×400 dialog the canvas moves by (340, 200).
     */
    private static void save(View screen, View top, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (top != screen) {
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // Creates the target directory, relative to the working directory, when it does not exist
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
