/*
 * Gathers key/value pairs in insertion order and writes them all to one private SharedPreferences
 * file only when saveAndroidDeviceInfo is called. Nothing reaches storage before that call.
 */
package com.pelmerex.taxcalculator.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects device details and stores them in SharedPreferences.
 */
public class AndroidDeviceInfo {

    static final String PREFERENCES = "AndroidDeviceInfo";
    Context mContext;
    /**
     * LinkedHashMap keeps the order in which keys were added, and a repeated key replaces its
     * earlier value.
     */
    Map<String, String> deviceInfo = new LinkedHashMap<String, String>();

    public AndroidDeviceInfo(Context context) {
        mContext = context;
    }

    public void addDeviceInfo(String key, String value) {
        deviceInfo.put(key, value);
    }

    public void saveAndroidDeviceInfo() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply sends every put above as one batch and writes to disk in the background.
        editor.apply();
    }

    /**
     * True on a tablet.
     */
    public static boolean getDeviceType(Context context) {
        return UtilsClass.isTablet(context);
    }
}
