/*
 * Covers the splash screen's start-up path: saving device details to preferences, handing over to
 * the phone or tablet calculator, the dialog loop when the permission is refused, and the
 * App_Version value read from the database, which can either hold the splash with a toast or,
 * after handover, must open nothing. In the stubbed database a listener hears the current value
 * when added and every later change, each posted to the main looper, so the order of setValue,
 * launch and idling matters.
 */
package com.pelmerex.taxcalculator.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelmerex.taxcalculator.AppDriver;
import com.pelmerex.taxcalculator.Controller.Mobile.TaxCalculatorActivityMobile;
import com.pelmerex.taxcalculator.Controller.Tablet.TaxCalculatorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Clears App_Version after each test so a version published by one test does not reach the
     * next through the shared database instance.
     */
    @After
    public void unpublishVersion() {
        FirebaseDatabase.getInstance().getReference("App_Version").setValue(null);
    }

    @Test
    public void startSavesDeviceDetailsAndOpensPhoneScreen() throws Exception {
        Activity main = AppDriver.launchAppPaused();
        assertTrue(main instanceof TaxCalculatorActivityMobile);
        SharedPreferences info = main.getSharedPreferences("AndroidDeviceInfo", Context.MODE_PRIVATE);
        // The device name is a fixed value; model and SDK level come from Build, with the SDK
        // level stored as a string.
        assertEquals("ANDROID", info.getString("AndroidDeviceName", null));
        assertEquals(Build.MODEL, info.getString("AndroidDeviceModel", null));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getString("AndroidDeviceSdkVersion", null));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void startOpensTabletScreenOnTablet() throws Exception {
        // The default configuration gives the phone activity, as the first test checks; only the
        // xlarge-land qualifier selects the tablet one.
        assertTrue(AppDriver.launchAppPaused() instanceof TaxCalculatorActivity);
    }

    @Test
    public void refusedPermissionAsksAgainOnAgreeAndFinishesOnExit() {
        ActivityController<SplashScreenActivity> splash = AppDriver.launchSplash();
        // Kept to prove below that Agree issues a fresh permission request rather than leaving the
        // old one as the last.
        ShadowActivity.PermissionsRequest first = shadowOf(splash.get()).getLastRequestedPermission();
        AppDriver.answerPermission(splash.get(), false);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Some basic information's are required about the device for hassle free experience, click agree to continue",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Agree", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        AppDriver.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotSame(first, shadowOf(splash.get()).getLastRequestedPermission());

        // A second refusal brings the alert back; this time its Exit button is pressed.
        AppDriver.answerPermission(splash.get(), false);
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        AppDriver.click(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(splash.get().isFinishing());
        // Exit finishes the splash without starting any screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void laterVersionChangeAfterHandoverOpensNothing() {
        ActivityController<SplashScreenActivity> splash = AppDriver.launchSplash();
        AppDriver.answerPermission(splash.get(), true);
        assertTrue(splash.get().isFinishing());
        // Takes the handover activity off Robolectric's queue, so the check at the end sees only
        // what the later change starts.
        shadowOf(splash.get()).getNextStartedActivity();
        // The splash is destroyed before the value changes, so any start seen afterwards would
        // come from a listener that outlived the screen.
        splash.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("App_Version").setValue("2.0.7");
        // The stubbed database posts the change to the main looper, so the listener can only run
        // once that posted work is processed.
        AppDriver.idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void newerPublishedVersionKeepsSplashWithToast() {
        // Published before launch, so the splash hears this value as soon as its listener is
        // added.
        FirebaseDatabase.getInstance().getReference("App_Version").setValue("2.1.0");
        ActivityController<SplashScreenActivity> splash = AppDriver.launchSplash();
        AppDriver.answerPermission(splash.get(), true);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The splash neither hands over nor finishes; it stays open behind the toast.
        assertFalse(splash.get().isFinishing());
    }
}
