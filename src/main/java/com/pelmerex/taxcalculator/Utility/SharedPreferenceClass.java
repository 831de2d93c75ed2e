/*
 * Stores and reads one string under a single key in one private preferences file.
 */
package com.pelmerex.taxcalculator.Utility;

import android.content.Context;

/**
 * Keeps the promotion popup's pause date in the app's SharedPreferences.
 */
public class SharedPreferenceClass {

    static final String PREFERENCES = "TaxCalculatorPreferences";
    static final String APP_RATED_DATE = "AppRatedDate";

    public static void mSaveAppRatedDate(Context context, String date) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(APP_RATED_DATE, date).apply();
    }

    public static String mGetAppRatedDate(Context context) {
        // Returns null until mSaveAppRatedDate has stored a date, so callers must handle null.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(APP_RATED_DATE, null);
    }
}
