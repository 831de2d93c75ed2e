package com.pelmerex.taxcalculator.Utility;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Money with two decimals and grouping in the device's locale: 1512.5 gives "1,512.50" in US
     * English.
     */
    public static String convertDouble2LocaleValue(double value, Context context) {
        NumberFormat format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return format.format(value);
    }

    /**
     * A number as String.valueOf(double) gives it, back with two decimals in the form
     * Double.parseDouble reads, whatever the locale: "1512.5" gives "1512.50".
     */
    public static String convertStringLocale2DoubleString(String value, Context context) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(value));
    }
}
