/*
 * Static helpers shared across screens: a tablet test, a blank-string check, MM/dd/yyyy date
 * helpers, a package lookup, one alert builder and keyboard hiding. get15thDateFromCurrentDate
 * writes dates in the same pattern and locale that isAfterDate reads, so the two work as a pair.
 */
package com.pelmerex.taxcalculator.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilsClass {

    static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // screenLayout packs several flags. The mask keeps only the size, whose constants rise
        // from small (1) to xlarge (4), so >= LARGE admits both large and xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isValidString(String value) {
        // A whitespace-only value such as "  " trims to "" and counts as invalid.
        return value != null && value.trim().length() > 0;
    }

    /**
     * Today plus 15 days, as MM/dd/yyyy.
     */
    public static String get15thDateFromCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 15);
        // Locale.US keeps the digits ASCII on any device, so isAfterDate can parse the result
        // back.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }

    /**
     * True once today is after the given MM/dd/yyyy date; a date that can't be read has passed.
     */
    public static boolean isAfterDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            // Formatting today and parsing it again drops the time of day. With a stored
            // 07/16/2018, the result is false all of 07/16 and true from 07/17 on.
            return format.parse(format.format(new Date())).after(format.parse(date));
        } catch (ParseException e) {
            return true;
        }
    }

    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. Flags 0 ask
            // for no extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * appinstalled names the alert: "appinstalled" switches to the companion app (Open),
     * "appnotinstalled" asks to download it (Download), anything else is a plain alert (OK).
     */
    public static void show_confirmationDialog(Context context, String message, String title, boolean cancelable,
                                               DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no,
                                               String appinstalled) {
        String positive = "OK";
        if ("appinstalled".equals(appinstalled)) {
            positive = "Open";
        } else if ("appnotinstalled".equals(appinstalled)) {
            positive = "Download";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positive, yes);
        // With no listener for the negative side, the alert shows only the positive button.
        if (no != null) {
            builder.setNegativeButton("Cancel", no);
        }
        builder.show();
    }

    public static void hideSoftKeyBoard(View view, Context context) {
        // A null view is skipped, so no keyboard is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
