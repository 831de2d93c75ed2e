/*
 * Drives the app through start-up to check the promotion popup: its texts, image and close button,
 * the stored pause date that keeps it away on later launches, the store page or app its button
 * opens, and that it stays hidden when the campaign call fails. Both helpers read Robolectric's
 * list of shown dialogs, which keeps growing over every launch within one test, so their counts
 * are running totals.
 */
package com.pelmerex.taxcalculator.Controller;

import static com.pelmerex.taxcalculator.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmerex.taxcalculator.AppDriver;
import com.pelmerex.taxcalculator.R;
import com.pelmerex.taxcalculator.Utility.SharedPreferenceClass;
import com.pelmerex.taxcalculator.Utility.UtilsClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PerFilingPopUpFragmentTest {

    /**
     * Counts popups among every dialog shown so far in the test, not just those from the latest
     * launch.
     */
    static long popupsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PerFilingPopUpFragment).count();
    }

    /**
     * Picks the most recently shown popup; get throws NoSuchElementException when no popup has
     * been shown.
     */
    static PerFilingPopUpFragment popup() {
        return (PerFilingPopUpFragment) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PerFilingPopUpFragment).reduce((a, b) -> b).get();
    }

    @Test
    public void promotionShowsBackendTextsAndImageThenPausesFor15Days() throws Exception {
        AppDriver.startBackend();
        Activity main = AppDriver.launchApp();
        PerFilingPopUpFragment popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("E-file your Form 2290 in minutes and get your Schedule 1 by email.",
                ((TextView) popup.findViewById(R.id.StartUpFooterText)).getText().toString());
        assertEquals("Get the App", ((TextView) popup.findViewById(R.id.btnGetETT)).getText().toString());
        assertEquals(300, ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.promoImg)).getDrawable()).getBitmap().getWidth());
        // The pause date is already stored while the popup is showing, before it is closed.
        assertEquals(UtilsClass.get15thDateFromCurrentDate(), SharedPreferenceClass.mGetAppRatedDate(main));
        click(popup.findViewById(R.id.imgCloseBtn));
        assertFalse(popup.isShowing());

        AppDriver.launchApp();
        // Still one: a relaunch inside the pause shows no new popup.
        assertEquals(1, popupsShown());
        // Setting the stored date to a past one ends the pause, so the next launch shows a second
        // popup.
        SharedPreferenceClass.mSaveAppRatedDate(main, "01/01/2020");
        AppDriver.launchApp();
        assertEquals(2, popupsShown());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void getOpensStorePageOfMissingAppOrTheInstalledApp() throws Exception {
        AppDriver.startBackend();
        Activity main = AppDriver.launchApp();
        PerFilingPopUpFragment popup = popup();
        click(popup.findViewById(R.id.btnGetETT));
        assertFalse(popup.isShowing());
        // No companion app is installed yet, so the button is expected to open the store page for
        // the companion package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + AppDriver.COMPANION, store.getDataString());

        ComponentName launcher = AppDriver.installCompanion(main);
        // The popup must show again for the second check, so the pause date is set back to a past
        // one.
        SharedPreferenceClass.mSaveAppRatedDate(main, "01/01/2020");
        main = AppDriver.launchApp();
        // popup() returns the newest popup; the closed one from the first launch is still in the
        // shown list.
        click(popup().findViewById(R.id.btnGetETT));
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void failedCampaignCallShowsNoPopup() throws Exception {
        AppDriver.stopBackend();
        AppDriver.launchApp();
        assertEquals(0, popupsShown());
    }
}
