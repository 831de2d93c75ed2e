package com.pelmerex.taxcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerex.taxcalculator.Controller.SplashScreenActivity;
import com.pelmerex.taxcalculator.Utility.SharedPreferenceClass;
import com.pelmerex.taxcalculator.Utility.UtilsClass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the tests and the launcher: starts the backend stand-in from stubs/,
 * launches the splash, answers its permission request and opens the screen it hands over to.
 */
public final class AppDriver {

    public static synchronized void startBackend() throws Exception {
        if (backendAnswers()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process started = new ProcessBuilder(java, "stubs/backend/BackendStub.java").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!backendAnswers()) {
            if (System.currentTimeMillis() > end || !started.isAlive()) {
                throw new IllegalStateException("the backend stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    /** Stops the backend stand-in, whoever started it. */
    public static synchronized void stopBackend() throws Exception {
        ProcessHandle.allProcesses()
                .filter(process -> process.info().commandLine().orElse("").contains("BackendStub.java"))
                .forEach(process -> process.destroy());
        while (backendAnswers()) {
            Thread.sleep(100);
        }
    }

    static boolean backendAnswers() {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Launches the splash as the launcher does; its permission request is left unanswered. */
    public static ActivityController<SplashScreenActivity> launchSplash() {
        return Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    /** Answers the splash's READ_PHONE_STATE request as the system's permission dialog does. */
    public static void answerPermission(Activity splash, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        if (granted) {
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
    }

    /** Starts the app and returns the main screen it opens, once its campaign call is over. */
    public static Activity launchApp() throws Exception {
        ActivityController<SplashScreenActivity> splash = launchSplash();
        if (shadowOf(splash.get()).getLastRequestedPermission() != null) {
            answerPermission(splash.get(), true);
        }
        idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        return main;
    }

    /** The app with the backend up and the promotion popup paused, as after it was once shown. */
    public static Activity launchAppPaused() throws Exception {
        startBackend();
        SharedPreferenceClass.mSaveAppRatedDate(RuntimeEnvironment.getApplication(), UtilsClass.get15thDateFromCurrentDate());
        return launchApp();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Chooses a spinner entry as a touch does: the spinner takes focus, then the entry. */
    public static void select(Spinner spinner, int position) {
        spinner.requestFocus();
        spinner.setSelection(position);
        idle();
    }

    /** Types into a field as a user does: the field takes focus, then the text. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The message of the alert shown last (UtilsClass.show_confirmationDialog). */
    public static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Presses the positive button of the alert shown last and returns its label. */
    public static String confirmAlert() {
        Button button = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        String label = button.getText().toString();
        click(button);
        return label;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static final String COMPANION = "com.spanenterprises.ExpressTruckTax";

    /** Installs the companion app with a launcher activity and returns that activity. */
    public static ComponentName installCompanion(Activity activity) {
        ComponentName launcher = new ComponentName(COMPANION, COMPANION + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    /** The category rows of either screen. */
    public static LinearLayout rows(Activity screen) {
        return screen.findViewById(R.id.DisplayWeightCategory);
    }

    /** The sub total shown in that category row. */
    public static String subtotal(Activity screen, int index) {
        return ((TextView) rows(screen).getChildAt(index).findViewById(R.id.Sub_Total_Text)).getText().toString();
    }

    /** Step one on either screen: chooses the first used month and presses Next. */
    public static void chooseMonthAndNext(Activity screen, int monthPosition) {
        select(month(screen), monthPosition);
        click(screen.findViewById(R.id.first_used_month_next_button));
    }

    /** Chooses a row's category and types its non-logging and logging counts. */
    public static void fillRow(Activity screen, int index, int category, String nonLogging, String logging) {
        View row = rows(screen).getChildAt(index);
        select(row.findViewById(R.id.WeightCategorySpinner), category);
        type(row.findViewById(R.id.WehicleExceptEdit), nonLogging);
        type(row.findViewById(R.id.LoggingVechicleEdit), logging);
    }

    /** The first used month spinner of either screen. */
    public static Spinner month(Activity screen) {
        return screen.findViewById(R.id.choose_first_used_month_spinner);
    }

    /** Steps one and two on either screen: July 2018, 2 non-logging and 1 logging vehicle of V, Next. */
    public static void toResults(Activity screen) {
        chooseMonthAndNext(screen, 1);
        fillRow(screen, 0, 22, "2", "1");
        click(screen.findViewById(R.id.calculate_tax_next_button));
    }

    /**
     * On the results step of either screen: types a new address, presses that screen's send button,
     * waits for the success alert and returns the mail the backend stand-in wrote to that address.
     */
    public static String sendReport(Activity screen, int sendButton) throws Exception {
        String address = "driver" + System.nanoTime() + "@example.com";
        type(screen.findViewById(R.id.your_result_body_email_edittext), address);
        click(screen.findViewById(sendButton));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage().equals("Your report has been sent successfully"));
        String mail = new String(Files.readAllBytes(Paths.get("target/sent-mail.txt")), StandardCharsets.UTF_8);
        return mail.substring(mail.indexOf("To: " + address));
    }
}
