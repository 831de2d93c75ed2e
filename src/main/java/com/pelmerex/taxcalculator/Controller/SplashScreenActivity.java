/*
 * Gates app start on the phone-state permission, records device details, then checks a remote
 * version before opening the main screen. Control runs from onCreate to the permission check or
 * request, then to appPermissionGranted, which saves device info and registers a database listener
 * on the App_Version node. Each value the listener delivers is compared with the version written
 * in the code. If the local number is not lower, the activity finishes and opens the tablet or
 * mobile calculator screen; otherwise it shows a toast and stays. A denied permission shows a
 * dialog that retries or exits.
 */
package com.pelmerex.taxcalculator.Controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelmerex.taxcalculator.Controller.Mobile.TaxCalculatorActivityMobile;
import com.pelmerex.taxcalculator.Controller.Tablet.TaxCalculatorActivity;
import com.pelmerex.taxcalculator.R;
import com.pelmerex.taxcalculator.Utility.AndroidDeviceInfo;
import com.pelmerex.taxcalculator.Utility.UtilsClass;

public class SplashScreenActivity extends Activity {

    Context mContext =  this;
    AndroidDeviceInfo androidDeviceInfo;
    /**
     * Request code for the permission request; onRequestPermissionsResult matches on it to tell
     * this request apart.
     */
    private final int READ_PHONE_STATE_PERMISSIONS = 358;
    /**
     * Versions held as integers with the dots removed. nextAppVerconfig starts equal to the local
     * value, so a failed or empty read still lets the app continue.
     */
    int appVerConfig, nextAppVerconfig;
    DatabaseReference myRef;
    ValueEventListener versionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         // Any exception from the layout or the permission flow is printed and swallowed, which
         // leaves the splash screen showing with nothing further scheduled.
         try{
             super.onCreate(savedInstanceState);
             setContentView(R.layout.activity_splash_screen);

             checkAppPermission();
         }catch (Exception e){
             e.printStackTrace();
         }
     }


    private void checkAppPermission() {

        // Before API 23, permissions are granted at install time, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE},
                        READ_PHONE_STATE_PERMISSIONS);

            } else {
                appPermissionGranted();
            }
        }else {
            appPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_PERMISSIONS: {
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    appPermissionGranted();
                } else {
                    appPermissionDenied();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Explains why the permission is needed. Agree reruns checkAppPermission, which asks the
     * system again, while Exit finishes the activity.
     */
    private void appPermissionDenied() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        TextView customtitle = new TextView(this);
        customtitle.setText("Express 1099-Misc");
        customtitle.setTextColor(ContextCompat.getColor(this,R.color.primaryOrangeColor));
        customtitle.setTextSize(20);
        customtitle.setPadding(20, 10, 10, 0);
        builder.setCustomTitle(customtitle);

        // Specifying a listener allows you to take an action before dismissing the dialog.
        builder.setMessage("Some basic information's are required about the device for hassle free experience, click agree to continue");
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkAppPermission();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // When getDeviceType returns true the dialog gets a fixed width of 550 pixels; otherwise
        // it wraps its content.
        if (!AndroidDeviceInfo.getDeviceType(this)) {

            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }else{
            params.width = 550;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);

        // Button colours are set on show because getButton returns the buttons only once the
        // dialog has been shown.
        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);

                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                negativeButton.setTextColor(ContextCompat.getColor(SplashScreenActivity.this,R.color.primaryNegativeColor));
                positiveButton.setTextColor(ContextCompat.getColor(SplashScreenActivity.this,R.color.primaryOrangeColor));
            }
        });
        dialog.show();
    }

 /**
  * Collects five device fields into AndroidDeviceInfo and saves them, and only then starts the
  * version check.
  */
 void appPermissionGranted(){
     androidDeviceInfo = new AndroidDeviceInfo(mContext);
     androidDeviceInfo.addDeviceInfo("AndroidDeviceName", "ANDROID");
     androidDeviceInfo.addDeviceInfo("AndroidDeviceModel", android.os.Build.MODEL);
     androidDeviceInfo.addDeviceInfo("AndroidDeviceOsVersion", android.os.Build.VERSION.RELEASE);
     androidDeviceInfo.addDeviceInfo("AndroidDeviceSdkVersion", String.valueOf(Build.VERSION.SDK_INT));
     androidDeviceInfo.addDeviceInfo("AndroidDeviceManufacturer", Build.MANUFACTURER);

     androidDeviceInfo.saveAndroidDeviceInfo();

     checkAppLatestVersion();
 }

    private void checkAppLatestVersion(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference("App_Version");

        // The local version "2.0.8" becomes the string "208" and the integer 208. A remote "2.1.0"
        // likewise becomes 210, which is greater, so the runnable shows the toast instead of
        // moving on.
        appVerConfig = Integer.parseInt("2.0.8".replace(".", ""));
        nextAppVerconfig = appVerConfig;

        // addValueEventListener keeps listening, so every later change to App_Version runs the
        // runnable again until onDestroy removes the listener.
        myRef.addValueEventListener(versionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String value = dataSnapshot.getValue(String.class);

                // A null value leaves nextAppVerconfig at its previous number.
                if (value != null) {
                    nextAppVerconfig = Integer.parseInt(value.replace(".",""));
                }

                new Handler().post(runnable);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                FirebaseCrash.report(error.toException());
                // On a read failure the previous comparison values stay. With no earlier remote
                // value, the local version equals nextAppVerconfig and the app proceeds.
                new Handler().post(runnable);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // myRef is null when the permission was never granted, because then no listener was added.
        if (myRef != null) {
            myRef.removeEventListener(versionListener);
        }
        super.onDestroy();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Equal versions also proceed; only a strictly higher remote number blocks.
            if (appVerConfig >= nextAppVerconfig) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (UtilsClass.isTablet(mContext)) {
                            Intent intent = new Intent(SplashScreenActivity.this, TaxCalculatorActivity.class);
                            // finish is called before startActivity so the splash leaves the back
                            // stack; the new activity still starts.
                            finish();
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashScreenActivity.this, TaxCalculatorActivityMobile.class);
                            finish();
                            startActivity(intent);
                        }
                    }
                });
            } else {
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
