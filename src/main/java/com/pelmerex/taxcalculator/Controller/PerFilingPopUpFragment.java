/*
 * Shows a promotional dialog built from a campaign model, applying the button text, footer text
 * and image only when the model supplies them. Creating the dialog also stores a follow-up date in
 * shared preferences. The close icon only dismisses. The action button dismisses and then opens
 * the promoted app if its package is installed, or its store page if not.
 */
package com.pelmerex.taxcalculator.Controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmerex.taxcalculator.Core.CampaignKeysModel;
import com.pelmerex.taxcalculator.R;
import com.pelmerex.taxcalculator.Utility.SharedPreferenceClass;
import com.pelmerex.taxcalculator.Utility.UtilsClass;

public class PerFilingPopUpFragment extends CommonDialog {

    Context mContext;
    CampaignKeysModel campaignKeysModel;
    ImageView promoImg,imgCloseBtn;
    TextView btnGetETT,StartUpFooterText;

    /**
     * Keeps the context for launching activities, and the model that supplies every piece of
     * content and the target package name.
     */
    public PerFilingPopUpFragment(Context mContext, CampaignKeysModel campaignKeysModel) {
        super(mContext);
        this.mContext = mContext;
        this.campaignKeysModel = campaignKeysModel;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promotion);
        initialization();
        // With outside touches disabled, the two wired buttons are the on-screen ways to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        initialization();
        onClick();

        // Runs on every creation, overwriting any earlier stored date with the one
        // UtilsClass.get15thDateFromCurrentDate returns.
        SharedPreferenceClass.mSaveAppRatedDate(mContext, UtilsClass.get15thDateFromCurrentDate());

    }

    /**
     * Despite its name, this sets the footer text and attaches both click listeners, so
     * initialization must have bound the views first.
     */
    private void onClick(){
        if(campaignKeysModel.getStartUpFooterText() != null){
            StartUpFooterText.setText(campaignKeysModel.getStartUpFooterText());
        }
        imgCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnGetETT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                applicationInstalled();
            }
        });
    }
    /**
     * Uses the same model value as the package name for both the installed check and the launch
     * intent. When the package is missing, the check itself has already opened the store page, so
     * nothing more happens here.
     */
    private void applicationInstalled(){
        PackageManager pm = mContext.getPackageManager();
        boolean isInstalled = isPackageInstalled(campaignKeysModel.getAndroidAppUri(), pm);
        if(isInstalled) {
            // Any failure to start the launch intent is printed and otherwise ignored, and the
            // dialog stays closed.
            try {
                Intent intent = pm.getLaunchIntentForPackage(campaignKeysModel.getAndroidAppUri());
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Opens the store page when the package is missing.
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean installed = false;
        try {
            // Flags of 0 ask for no extra package details; the call matters only for whether it
            // throws NameNotFoundException.
            packageManager.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + campaignKeysModel.getAndroidAppUri()));
            mContext.startActivity(intent);
            installed = false;
        }
        return installed;
    }
    private void initialization(){
        imgCloseBtn = (ImageView) findViewById(R.id.imgCloseBtn);
        btnGetETT = (TextView) findViewById(R.id.btnGetETT);
        if(campaignKeysModel.getAndroidAppUriText() != null){
            btnGetETT.setText(campaignKeysModel.getAndroidAppUriText());
        }
        StartUpFooterText = (TextView) findViewById(R.id.StartUpFooterText);
        promoImg = (ImageView) findViewById(R.id.promoImg);

        if(campaignKeysModel.getBitmap() != null){
            promoImg.setImageBitmap(campaignKeysModel.getBitmap());
        }
    }
}
