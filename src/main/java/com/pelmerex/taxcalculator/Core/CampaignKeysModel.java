/*
 * Holds one set of start-up campaign settings as plain mutable fields: a popup flag, separate
 * phone and tablet URLs, footer text, an Android app URI with its label text, and a Bitmap. Each
 * getter and setter reads or replaces exactly one field and does no checking or copying of its
 * own.
 */
package com.pelmerex.taxcalculator.Core;

import android.graphics.Bitmap;

public class CampaignKeysModel {
    /**
     * None of these fields has an initializer, so the flag reads false and the strings and bitmap
     * read null until a setter runs. They are package-private, so other classes in this package
     * can also write them directly.
     */
    boolean IsStartUpPopup;
    String StartUpPopupPhoneURL;
    String StartUpPopupTabURL;
    String StartUpFooterText;
    String AndroidAppUri;
    String AndroidAppUriText;
    Bitmap bitmap;

    public boolean isStartUpPopup() {
        return IsStartUpPopup;
    }

    public void setStartUpPopup(boolean startUpPopup) {
        IsStartUpPopup = startUpPopup;
    }

    public String getStartUpPopupPhoneURL() {
        return StartUpPopupPhoneURL;
    }

    public void setStartUpPopupPhoneURL(String startUpPopupPhoneURL) {
        StartUpPopupPhoneURL = startUpPopupPhoneURL;
    }

    public String getStartUpPopupTabURL() {
        return StartUpPopupTabURL;
    }

    public void setStartUpPopupTabURL(String startUpPopupTabURL) {
        StartUpPopupTabURL = startUpPopupTabURL;
    }

    public String getStartUpFooterText() {
        return StartUpFooterText;
    }

    public void setStartUpFooterText(String startUpFooterText) {
        StartUpFooterText = startUpFooterText;
    }

    public String getAndroidAppUri() {
        return AndroidAppUri;
    }

    public void setAndroidAppUri(String androidAppUri) {
        AndroidAppUri = androidAppUri;
    }

    public String getAndroidAppUriText() {
        return AndroidAppUriText;
    }

    public void setAndroidAppUriText(String androidAppUriText) {
        AndroidAppUriText = androidAppUriText;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
