package com.pelmerex.taxcalculator;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import com.pelmerex.taxcalculator.Controller.PerFilingPopUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the device: starts the app on a phone-sized and on a
 * tablet-sized screen and saves a picture of each under target/. Not part of the test run:
 * mvn test -Dtest=AppLauncher, with the backend stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @Config(qualifiers = "w411dp-h891dp-normal-port")
    public void phone() throws Exception {
        show("phone");
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void tablet() throws Exception {
        show("tablet");
    }

    private void show(String screen) throws Exception {
        Activity main = AppDriver.launchApp();
        System.out.println(screen + ": opened " + main.getClass().getName());
        save(main.getWindow().getDecorView(), "target/screen-" + screen + ".png");
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup instanceof PerFilingPopUpFragment && popup.isShowing()) {
            save(popup.getWindow().getDecorView(), "target/popup-" + screen + ".png");
        }
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + new File(path).getAbsolutePath());
    }
}
