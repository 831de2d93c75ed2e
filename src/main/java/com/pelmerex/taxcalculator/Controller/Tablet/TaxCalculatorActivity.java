/*
 * Runs a three-step tax calculator screen: the user picks a first used month, which yields a
 * filing due date, then adds rows of weight category and vehicle counts whose rates come from a
 * local database, and finally sees the total and can email a report. On create it asks a service
 * for campaign keys behind a progress dialog, binds views, and parses bundled config data into the
 * database that the row and due-date lookups read. The three steps share activity fields: the
 * chosen month and year, the due date, the grand total, the vehicle count, and the list of live
 * row ids. Handlers reassign the row widget fields to whichever row has focus before they compute.
 * Alerts read message fields that each caller sets just before calling ValidationErrorshowAlert.
 */
package com.pelmerex.taxcalculator.Controller.Tablet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmerex.taxcalculator.Controller.PerFilingPopUpFragment;
import com.pelmerex.taxcalculator.Core.CampaignKeysModel;
import com.pelmerex.taxcalculator.Core.FRB_Holidays_PojoClass;
import com.pelmerex.taxcalculator.Core.GrossWeightModels;
import com.pelmerex.taxcalculator.Core.VehicleTaxModels;
import com.pelmerex.taxcalculator.Parsing.EmailParsing;
import com.pelmerex.taxcalculator.Parsing.FRBHolidayParsing;
import com.pelmerex.taxcalculator.Parsing.GrossWeightParsing;
import com.pelmerex.taxcalculator.Parsing.VehicleTaxParsing;
import com.pelmerex.taxcalculator.R;
import com.pelmerex.taxcalculator.Repository.TaxCalculatorHelper;
import com.pelmerex.taxcalculator.ServiceClass.GetStartUpCampaignKeys;
import com.pelmerex.taxcalculator.Utility.AnimationManager;
import com.pelmerex.taxcalculator.Utility.ApplicationConfig;
import com.pelmerex.taxcalculator.Utility.CustomTypefaceSpan;
import com.pelmerex.taxcalculator.Utility.LocaleUtils;
import com.pelmerex.taxcalculator.Utility.SharedPreferenceClass;
import com.pelmerex.taxcalculator.Utility.UtilsClass;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Silences the lint check that flags Toast objects built without a show() call.
 */
@SuppressLint("ShowToast")
public class TaxCalculatorActivity extends Activity {
    /**
     * The activity itself serves as the Context for dialogs, the database helper, the layout
     * inflater and the preference reads.
     */
    Context mContext = this;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Address taken from the email field when Send is tapped; the background task reads it, so it
     * must be set before sendMail runs.
     */
    String Send_Email_Id = "";
    /**
     * Labels shown in a row's weight spinner, rebuilt by every addcategory call; index 0 is the
     * placeholder, so index p holds database category p-1.
     */
    ArrayList<String> cat_value = new ArrayList<String>();
    /**
     * Category codes kept in parallel with cat_value, with an empty code at index 0 to match the
     * placeholder.
     */
    ArrayList<String> cat_Code = new ArrayList<String>();
    String[] SelectedCategoryItem = new String[100];
    ApplicationConfig applicationConfig;
    /**
     * Message text for the next alert; ValidationErrorshowAlert reads it together with
     * validatemeassage (the title) and ValidationDialog (a type tag passed to the dialog helper).
     */
    String ValidationString = "";
    String ValidationDialog = "appnotok";
    String validatemeassage = "";
    TaxCalculatorHelper taxCalculatorHelper;
    /**
     * Parsed weight categories, replaced by xmlParseAndDateInsert before being written to the
     * database.
     */
    Vector<GrossWeightModels> grossWeightModels = new Vector<GrossWeightModels>();
    GrossWeightParsing grossWeightParsing;
    Vector<VehicleTaxModels> vehicleTaxModels = new Vector<VehicleTaxModels>();
    VehicleTaxParsing vehicleTaxParsing;
    /**
     * Parsed holiday entries; once inserted, the helper's getAllvalues lookup reads them when
     * SelectedDate checks a due date.
     */
    Vector<FRB_Holidays_PojoClass> frbHolidayModels = new Vector<FRB_Holidays_PojoClass>();
    FRBHolidayParsing frbHolidayParsing;
    FRB_Holidays_PojoClass HolidayPojo;
    /**
     * Month choices for step one; position 0 is the placeholder and every other entry is "Month
     * Year", split on the space by SelectedDate.
     */
    ArrayList<String> YearSpinner = new ArrayList<String>();
    /**
     * Label of the chosen first used month, shown in the step headers and results and sent in the
     * email report.
     */
    String FUM = "";
    /**
     * Due date as "month/day/year" with no zero padding, built by SelectedDate.
     */
    String FUM_Duedate = "";
    /**
     * Month name and year taken from FUM; getTaxdetail uses both to pick the rate rows for that
     * month.
     */
    String SelectedMonth = "";
    int SelectedYear = 0;
    String lastday = "";
    int position = 0;
    Double sub_total = 0.0;
    /**
     * Sum of all row subtotals, recomputed from scratch by calculateTotalCost; a value above zero
     * is what lets the user reach the results step.
     */
    Double grand_total = 0.0;
    /**
     * Total of both vehicle count fields over all rows, written to the results view and sent with
     * the report.
     */
    int vehicleCount = 0;
    SQLiteDatabase db;
    Button Calculate_Tax_Next_Button;
    /**
     * When true, OK on the next alert opens the companion app or its store page; the OK handler
     * clears it.
     */
    boolean flagapp = false;
    /**
     * When true, OK on the next alert returns to step one with the month cleared; only a
     * successful send sets it.
     */
    boolean flag = false;
    Typeface AreYouFreakin;
    //view
    LinearLayout First_Used_Month_Body_LinearLayout, Your_Results_Body_Linearlayout, First_Used_Month_Title_LinearLayout, First_Used_Month_Duedate_LinearLayout, Your_Results_Title_Linearlayout,
            Calculate_Tax_Body_Linearlayout, Calculate_Tax_Title_Linearlayout, linear_app;
    TextView copyRightText;
    ImageView First_Used_Month_Title_Imageview, calculate_Tax_Title_Imageview, Your_Results_Title_Imageview, closeicon;
    TextView Title_Textview, Call_Us_Textview, First_Used_Month_Title_TextView, First_Used_Month_Title_Result_TextView, Calculate_Tax_Tiltle_Result_TextView, Choose_First_Used_Month_Textview,
            Calculate_Tax_Tiltle_Textview, Your_Results_Title_TextView, Your_Results_FUM_textview, Your_Results_due_date_textview, Your_Results_Balance_Due_textview,
            Your_Results_FUM_Result_textview, Your_Results_duedate_Results_textview, Your_Results_Balance_Due_Results_textview, Your_Results_Email_Textview, Your_Results_Final_Result_1_Textview, duefinalresulttaxyear, your_result_body_final_textview_2,
            First_Used_Month_Due_Date_Form_Textview, First_Used_Month_Due_Date_Form_Resutl_Textview, Calculate_Tax_Weight_Category_Textview, Calculate_Tax_Vechicle_Expert_Textview, Calculate_Tax_Logging_Vechicle_Textview,
            Calculate_Tax_Total_Textview, Calculate_Tax_Grand_Total_Textview, Grand_total_Text, Sub_Total_Text, Sub_Total_Dollar_Text, your_result_body_Vehicle_Count_result_textview, your_result_body_VehicleCount_textview;
    //button
    Button Your_Results_Email_Send_Button, AddCategoryWeight;
    FrameLayout IrsDashBoard_Click;
    //Editttext
    EditText Your_Results_Send_Email_Id;
    EditText vehicleExceptEdit;
    EditText LoggingVechicleEdit;
    //spinner
    Spinner Choose_First_Used_Month_Spinner;
    Spinner WeightCategorySpinner;
    LinearLayout DisplayWeightCategory;
    Button calculate_tax_refress_button;
    ProgressDialog progress;
    /**
     * Source of row ids; the step-one Next button restarts it at 1, and generateViewId advances
     * it.
     */
    AtomicInteger sNextGeneratedId;
    /**
     * Ids of the rows currently counted as present, in the order they were added; a close tap
     * removes an id before its row leaves the layout.
     */
    List<Integer> productViewId;
    /**
     * Result string from the email parser; onPostExecute treats only "Success", in any case, as a
     * sent report.
     */
    String X1, X2, emailAuthenticationReport;
    Typeface tf, copyrightTypeFace;
    Button First_Used_Month_Next_Button;
    /**
     * Balance text captured when Send is tapped, so the report carries the formatted amount that
     * was on screen.
     */
    private String dueValues;

    /**
     * Handles the campaign-key reply; every branch either dismisses the startup progress dialog or
     * starts the image download, which dismisses it when done.
     */
    GetStartUpCampaignKeys.OnGetStartUpCampaignKeys onGetStartUpCampaignKeys = new GetStartUpCampaignKeys.OnGetStartUpCampaignKeys() {

        @Override
        public void onResultSuccess(CampaignKeysModel campaignKeysModel) {
            // The popup path runs only when a model came back and it asks for a startup popup; any
            // other reply just closes the progress dialog.
            if (campaignKeysModel != null && campaignKeysModel.isStartUpPopup()) {
                // A missing app URI is filled with the companion app's package name before the
                // popup gets the model.
                if (campaignKeysModel.getAndroidAppUri() == null) {
                    campaignKeysModel.setAndroidAppUri("com.spanenterprises.ExpressTruckTax");
                }

                // Shows the popup when no rated date is stored, or when UtilsClass.isAfterDate
                // accepts the stored one; otherwise the popup is skipped.
                if (!(UtilsClass.isValidString(SharedPreferenceClass.mGetAppRatedDate(mContext))) ||
                        UtilsClass.isAfterDate(SharedPreferenceClass.mGetAppRatedDate(mContext))
                ) {
                    // The download's onPostExecute hides the progress dialog and shows the popup,
                    // so nothing else dismisses it on this path.
                    new DownloadImageTask(campaignKeysModel).execute(campaignKeysModel.getStartUpPopupTabURL());
                } else {
                    hideProgress();
                }

            } else {
                hideProgress();
            }

        }

        @Override
        public void onResultFail(int resultCode, String errorMessage) {
            // A failed request leaves no popup; it only removes the blocking dialog.
            hideProgress();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception in setup is logged and swallowed, so the screen can stay partly bound.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.update_layout);
            // Shows the non-cancelable progress dialog and starts the request; the listener set
            // afterwards on the same object closes the dialog.
            getStartUpCampaignKeys();

            // Typefaces are loaded before initialization because initialization applies them to
            // the views.
            tf = Typeface.createFromAsset(getAssets(), "daddysgirl.ttf");
            copyrightTypeFace = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
            AreYouFreakin = Typeface.createFromAsset(getAssets(), "Are You Freakin' Serious.ttf");
            // The placeholder at position 0 is what the spinner shows at first; selection 0 means
            // no month is chosen, and the selection listener ignores it.
            YearSpinner.add("-Select Month-");
            YearSpinner.add("July 2018");
            YearSpinner.add("August 2018");
            YearSpinner.add("September 2018");
            YearSpinner.add("October 2018");
            YearSpinner.add("November 2018");
            YearSpinner.add("December 2018");
            YearSpinner.add("January 2019");
            YearSpinner.add("February 2019");
            YearSpinner.add("March 2019");
            YearSpinner.add("April 2019");
            YearSpinner.add("May 2019");
            YearSpinner.add("June 2019");


            // Binding must come before the adapter lines below, which use the spinner field it
            // fills.
            initialization();
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, YearSpinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            Choose_First_Used_Month_Spinner.setAdapter(dataAdapter);

            // CustomOnItemSelectedListener turns a chosen month into the due date through
            // SelectedDate.
            Choose_First_Used_Month_Spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());

            addListenerOnSpinnerItemSelection();
            // Fills the weight, holiday and rate tables that addcategory, rowCalculation and
            // SelectedDate later read.
            xmlParseAndDateInsert();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStartUpCampaignKeys() {
        showProgress();
        GetStartUpCampaignKeys getStartUpCampaignKeys = new GetStartUpCampaignKeys();
        getStartUpCampaignKeys.getStartUpCampaignKeys(mContext);
        getStartUpCampaignKeys.setOnResultListener(onGetStartUpCampaignKeys);
    }

    /**
     * Parses three data sets from ApplicationConfig and writes each through TaxCalculatorHelper:
     * weight categories, holidays, then vehicle tax rates. The helper is created on first need and
     * reused for the later inserts. It runs on every onCreate.
     */
    private void xmlParseAndDateInsert() {
        applicationConfig = new ApplicationConfig();
        grossWeightParsing = new GrossWeightParsing();
        grossWeightModels = grossWeightParsing
                .parse(applicationConfig.Weight_Category);
        Log.i("grossWeightModels", "grossWeightModels"
                + grossWeightModels.size());
        // Creates the helper the first time; the two later checks find it already set.
        if (taxCalculatorHelper == null) {
            taxCalculatorHelper = new TaxCalculatorHelper(
                    mContext);
        }

        taxCalculatorHelper.insertWeightCategory(grossWeightModels);

        frbHolidayParsing = new FRBHolidayParsing();
        frbHolidayModels = frbHolidayParsing
                .parse(applicationConfig.FRB_Holidays);
        Log.i("frbHolidayModels", "frbHolidayModels"
                + frbHolidayModels.size());
        if (taxCalculatorHelper == null) {
            taxCalculatorHelper = new TaxCalculatorHelper(
                    mContext);
        }
        taxCalculatorHelper.insertFRBHoliday(frbHolidayModels);

        vehicleTaxParsing = new VehicleTaxParsing();
        // The rate data is the two config strings joined by getText.
        vehicleTaxModels = vehicleTaxParsing.parse(getText());
        Log.i("vehicleTaxModels", "vehicleTaxModels"
                + vehicleTaxModels.size());
        if (taxCalculatorHelper == null) {
            taxCalculatorHelper = new TaxCalculatorHelper(
                    mContext);
        }
        taxCalculatorHelper.insertVehicleTax(vehicleTaxModels);
    }

    /**
     * Binds every view, applies typefaces and colors, wires the step headers and buttons, and
     * opens step one. onCreate calls it after the typefaces exist, because they are applied here.
     */
    public void initialization() {

        First_Used_Month_Body_LinearLayout = (LinearLayout) this.findViewById(R.id.first_used_month_body_linearlayout);
        Your_Results_Body_Linearlayout = (LinearLayout) this.findViewById(R.id.your_result_body_linearlayout);
        First_Used_Month_Title_LinearLayout = (LinearLayout) this.findViewById(R.id.first_used_month_title_linearlayout);
        First_Used_Month_Duedate_LinearLayout = (LinearLayout) this.findViewById(R.id.first_used_month_due_date_linearlayout);
        Your_Results_Title_Linearlayout = (LinearLayout) this.findViewById(R.id.your_result_title_linearlayout);
        First_Used_Month_Title_Imageview = (ImageView) this.findViewById(R.id.first_used_month_tile_show_imageview);
        calculate_Tax_Title_Imageview = (ImageView) this.findViewById(R.id.calculate_tax_title_imageview);
        Your_Results_Title_Imageview = (ImageView) this.findViewById(R.id.your_result_title_imageview);
        Title_Textview = (TextView) this.findViewById(R.id.title_textview);
        Call_Us_Textview = (TextView) this.findViewById(R.id.call_us_textview);
        First_Used_Month_Title_TextView = (TextView) this.findViewById(R.id.first_used_month_title_textview);
        First_Used_Month_Title_Result_TextView = (TextView) this.findViewById(R.id.first_used_month_title_result_textview);
        Choose_First_Used_Month_Textview = (TextView) this.findViewById(R.id.choose_first_used_month_textview);
        First_Used_Month_Due_Date_Form_Textview = (TextView) this.findViewById(R.id.first_used_month_due_date_form_textview);
        First_Used_Month_Due_Date_Form_Resutl_Textview = (TextView) this.findViewById(R.id.first_used_month_due_date_form_result_textview);
        copyRightText = (TextView) this.findViewById(R.id.copyRightText);
        copyRightText.setTypeface(copyrightTypeFace);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        copyRightText.setText("\u00a9 " +currentYear+
                " fleetlevy.example, Northwind Ventures LLC, All rights reserved.");

        Calculate_Tax_Tiltle_Textview = (TextView) this.findViewById(R.id.calculate_tax_title_textview);
        your_result_body_Vehicle_Count_result_textview = (TextView) this.findViewById(R.id.your_result_body_Vehicle_Count_result_textview);
        your_result_body_Vehicle_Count_result_textview.setTypeface(tf);
        your_result_body_VehicleCount_textview = (TextView) this.findViewById(R.id.your_result_body_VehicleCount_textview);
        your_result_body_VehicleCount_textview.setTypeface(tf);
        Calculate_Tax_Tiltle_Result_TextView = (TextView) this.findViewById(R.id.calculate_tax_title_result_textview);
        Your_Results_Title_TextView = (TextView) this.findViewById(R.id.your_result_title_textview);
        Your_Results_FUM_textview = (TextView) this.findViewById(R.id.your_result_body_FUM_textview);
        Your_Results_due_date_textview = (TextView) this.findViewById(R.id.your_result_body_due_date_textview);
        Your_Results_Balance_Due_textview = (TextView) this.findViewById(R.id.your_result_body_balance_due_textview);
        Your_Results_FUM_Result_textview = (TextView) this.findViewById(R.id.your_result_body_FUM_result_textview);
        Your_Results_duedate_Results_textview = (TextView) this.findViewById(R.id.your_result_body_due_date_result_textview);
        Your_Results_Balance_Due_Results_textview = (TextView) this.findViewById(R.id.your_result_body_balance_due_result_textview);
        Your_Results_Email_Textview = (TextView) this.findViewById(R.id.your_result_body_email_title_textview);
        Your_Results_Final_Result_1_Textview = (TextView) this.findViewById(R.id.your_result_body_final_textview_1);
        duefinalresulttaxyear = (TextView) this.findViewById(R.id.duefinalresulttaxyear);
        your_result_body_final_textview_2 = (TextView) this.findViewById(R.id.your_result_body_final_textview_2);
        First_Used_Month_Next_Button = (Button) this.findViewById(R.id.first_used_month_next_button);
        Your_Results_Email_Send_Button = (Button) this.findViewById(R.id.your_result_body_email_send_button);
        calculate_tax_refress_button = (Button) this.findViewById(R.id.calculate_tax_refress_button);
        Choose_First_Used_Month_Spinner = (Spinner) this.findViewById(R.id.choose_first_used_month_spinner);
        Your_Results_Send_Email_Id = (EditText) this.findViewById(R.id.your_result_body_email_edittext);
        Your_Results_Send_Email_Id.setTypeface(tf);

        Title_Textview.setTypeface(AreYouFreakin, Typeface.BOLD);
        Call_Us_Textview.setTypeface(AreYouFreakin, Typeface.BOLD);
        First_Used_Month_Title_TextView.setTypeface(tf, Typeface.BOLD);
        First_Used_Month_Title_Result_TextView.setTypeface(tf);
        First_Used_Month_Due_Date_Form_Textview.setTypeface(tf);
        First_Used_Month_Due_Date_Form_Resutl_Textview.setTypeface(tf, Typeface.BOLD);
        Calculate_Tax_Tiltle_Textview.setTypeface(tf, Typeface.BOLD);
        Calculate_Tax_Tiltle_Result_TextView.setTypeface(tf);
        Your_Results_Title_TextView.setTypeface(tf, Typeface.BOLD);
        Your_Results_FUM_textview.setTypeface(tf);
        Your_Results_due_date_textview.setTypeface(tf);
        Your_Results_Balance_Due_textview.setTypeface(tf);
        Your_Results_FUM_Result_textview.setTypeface(tf, Typeface.BOLD);
        Your_Results_duedate_Results_textview.setTypeface(tf, Typeface.BOLD);
        your_result_body_Vehicle_Count_result_textview.setTypeface(tf, Typeface.BOLD);
        Your_Results_Balance_Due_Results_textview.setTypeface(tf, Typeface.BOLD);
        Your_Results_Email_Textview.setTypeface(tf);
        Your_Results_Final_Result_1_Textview.setTypeface(tf);
        duefinalresulttaxyear.setTypeface(tf);
        your_result_body_final_textview_2.setTypeface(tf);
        First_Used_Month_Next_Button.setTypeface(tf, Typeface.BOLD);
        Your_Results_Email_Send_Button.setTypeface(tf, Typeface.BOLD);

        // Color Change Text in First_Used_Month_Title

        First_Used_Month_Title_Result_TextView.setTextColor(Color.RED);
        Calculate_Tax_Tiltle_Result_TextView.setTextColor(Color.RED);


        // Calculate_Tax_Table

        AddCategoryWeight = (Button) this.findViewById(R.id.AddCategoryWeight);
        DisplayWeightCategory = (LinearLayout) this.findViewById(R.id.DisplayWeightCategory);
        linear_app = (LinearLayout) this.findViewById(R.id.linear_app);
        Grand_total_Text = (TextView) this.findViewById(R.id.GrandTotalText);
        Calculate_Tax_Weight_Category_Textview = (TextView) this.findViewById(R.id.calculate_tax_weight_category_textview);
        Calculate_Tax_Vechicle_Expert_Textview = (TextView) this.findViewById(R.id.calculate_tax_vechicle_expert_textview);
        Calculate_Tax_Logging_Vechicle_Textview = (TextView) this.findViewById(R.id.calculate_tax_logging_vechicle_textview);
        Calculate_Tax_Total_Textview = (TextView) this.findViewById(R.id.calculate_tax_total_textview);
        Calculate_Tax_Grand_Total_Textview = (TextView) this.findViewById(R.id.calculate_tax_grand_total_textview);
        Calculate_Tax_Next_Button = (Button) this.findViewById(R.id.calculate_tax_next_button);
        Calculate_Tax_Body_Linearlayout = (LinearLayout) this.findViewById(R.id.calculate_tax_body_linearlayout);
        Calculate_Tax_Title_Linearlayout = (LinearLayout) this.findViewById(R.id.calculate_tax_title_linearlayout);
        Calculate_Tax_Weight_Category_Textview.setTypeface(tf);
        Calculate_Tax_Vechicle_Expert_Textview.setTypeface(tf);
        Calculate_Tax_Logging_Vechicle_Textview.setTypeface(tf);
        Calculate_Tax_Total_Textview.setTypeface(tf);
        Calculate_Tax_Grand_Total_Textview.setTypeface(tf);
        Grand_total_Text.setTypeface(tf, Typeface.BOLD);
        Calculate_Tax_Next_Button.setTypeface(tf, Typeface.BOLD);
        AddCategoryWeight.setTypeface(AreYouFreakin);

        // The due date row stays hidden until SelectedDate fills it, or until step one is reopened
        // with a month chosen.
        First_Used_Month_Duedate_LinearLayout.setVisibility(View.GONE);
        IrsDashBoard_Click = (FrameLayout) this.findViewById(R.id.IrsDashBoard);

        // Asks for the soft keyboard to be hidden, using the window tokens of the two
        // calculate-tax layouts.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(Calculate_Tax_Body_Linearlayout.getWindowToken(), 0);

        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(Calculate_Tax_Title_Linearlayout.getWindowToken(), 0);

        // Tapping the dashboard frame starts the companion app, or falls back to its store page.
        IrsDashBoard_Click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openTruckTaxApp();
            }
        });

        // The screen opens on step one.
        FirstUsedMothMethod();

        First_Used_Month_Title_LinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FirstUsedMothMethod();

            }
        });

        // A tap anywhere on the results body raises an alert whose OK, because flagapp is true,
        // opens the companion app if installed or its store listing if not.
        Your_Results_Body_Linearlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {

                    boolean installed = UtilsClass.appInstalledOrNot(mContext, "com.spanenterprises.ExpressTruckTax");
                    if (installed) {
                        ValidationDialog = "appinstalled";
                        validatemeassage = "Alert";
                        ValidationString = "You will now be switched to FleetLevy App";
                        flagapp = true;
                        ValidationErrorshowAlert();

                    } else {

                        ValidationDialog = "appnotinstalled";
                        validatemeassage = "Alert";
                        ValidationString = "Please download FleetLevy app to avail this discount";
                        flagapp = true;
                        flag = false;
                        ValidationErrorshowAlert();
                    }

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        // Hides the keyboard on touch. When nothing has focus, getCurrentFocus is null and the
        // empty catch absorbs the exception. Returning false lets the touch go on to the click
        // listener.
        Calculate_Tax_Title_Linearlayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                return false;
            }
        });
        Calculate_Tax_Body_Linearlayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                }
                return false;
            }
        });
        // Reopens step two from its header, but only after a month is chosen and some row has a
        // total above zero; with no total the tap does nothing. The first entry to step two is the
        // step-one Next button.
        Calculate_Tax_Title_Linearlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Choose_First_Used_Month_Spinner.getSelectedItemPosition() == 0) {
                    ValidationString = "Please Select Month";
                    ValidationDialog = "appnotok";
                    validatemeassage = "Alert";
                    flagapp = false;
                    flag = false;
                    ValidationErrorshowAlert();
                } else {

                    if (grand_total > 0) {
                        CalculateTaxMethod();

                    }
                }
            }
        });

        // The results header opens step three only with a total above zero; otherwise the alert
        // names the likely cause, judged from the spinner field, which is null until a row exists.
        Your_Results_Title_Linearlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (grand_total > 0) {
                    YourResultMethod();
                } else {
                    // No weight category row exists before the calculate step has been opened
                    if (WeightCategorySpinner == null || WeightCategorySpinner.getSelectedItemPosition() == 0) {
                        ValidationString = "Please Choose Weight Category !";
                        ValidationDialog = "appnotok";
                        validatemeassage = "Alert";
                    } else {
                        ValidationString = "Vehicle count should be greater than zero!";
                        ValidationDialog = "appnotok";
                        validatemeassage = "Alert";
                    }
                    flagapp = false;
                    ValidationErrorshowAlert();
                }
            }
        });

        // Refresh drops every row and starts over with one empty row.
        calculate_tax_refress_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllView();
            }
        });
    }

    /**
     * Shows step one: sets the arrows and header colors, hides the other bodies and the header
     * summaries, styles the label, and installs the Next handler again on every call.
     */
    public void FirstUsedMothMethod() {

        First_Used_Month_Title_Imageview.setBackgroundResource(R.drawable.arrow_a);
        calculate_Tax_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        Your_Results_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        First_Used_Month_Title_TextView.setTextColor(getResources().getColor(R.color.Black));
        Calculate_Tax_Tiltle_Textview.setTextColor(getResources().getColor(R.color.Black));
        Your_Results_Title_TextView.setTextColor(getResources().getColor(R.color.Black));
        First_Used_Month_Body_LinearLayout.setVisibility(View.VISIBLE);
        Calculate_Tax_Body_Linearlayout.setVisibility(View.GONE);
        Your_Results_Body_Linearlayout.setVisibility(View.GONE);
        First_Used_Month_Title_Result_TextView.setVisibility(View.GONE);
        Calculate_Tax_Tiltle_Result_TextView.setVisibility(View.GONE);

        // Red asterisk, custom typeface on the rest of the label

        Choose_First_Used_Month_Textview.setText("*Choose First Used Month:", TextView.BufferType.SPANNABLE);
        // Colors only the first character, the asterisk, red.
        Spannable WordtoSpanState1 = (Spannable) Choose_First_Used_Month_Textview.getText();
        WordtoSpanState1.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Choose_First_Used_Month_Textview.setText(WordtoSpanState1);
        SpannableStringBuilder ss = new SpannableStringBuilder(Choose_First_Used_Month_Textview.getText());
        // The custom typeface covers index 1 up to length-1; for the 25-character label it spans
        // the 23 characters after the asterisk and leaves the final colon outside.
        ss.setSpan(new CustomTypefaceSpan("", tf), 1, Choose_First_Used_Month_Textview.getText().length() - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Choose_First_Used_Month_Textview.setText(ss);

        First_Used_Month_Due_Date_Form_Resutl_Textview.setTextColor(getResources().getColor(R.color.FUMHeading));


        // When step one is reopened with a month already chosen, its due date row stays visible.
        if (Choose_First_Used_Month_Spinner.getSelectedItemPosition() > 0) {

            First_Used_Month_Duedate_LinearLayout.setVisibility(View.VISIBLE);
        } else {
            First_Used_Month_Duedate_LinearLayout.setVisibility(View.GONE);
        }

        // Next starts a fresh calculation. Old rows go, the id counter restarts at 1 and the id
        // list is replaced before addcategory runs, since addcategory takes an id from the counter
        // and appends it to the list. A single new row is added, then step two opens.
        First_Used_Month_Next_Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Choose_First_Used_Month_Spinner.getSelectedItemPosition() > 0) {

                    if (DisplayWeightCategory.getChildCount() > 0) {
                        DisplayWeightCategory.removeAllViews();
                    }

                    sNextGeneratedId = new AtomicInteger(1);
                    productViewId = new ArrayList<Integer>();
                    setOnClickListeners();
                    View view = addcategory();
                    DisplayWeightCategory.addView(view);
                    // The list was just created with one id, so the lone row's close icon is
                    // hidden and that row cannot be removed.
                    if (productViewId.size() == 1) {
                        closeicon.setVisibility(View.INVISIBLE);
                    } else {
                        closeicon.setVisibility(View.VISIBLE);
                    }
                    CalculateTaxMethod();

                } else {
                    ValidationString = "Select First Used Month !";
                    ValidationDialog = "appnotok";
                    validatemeassage = "Alert";
                    flagapp = false;
                    flag = false;
                    ValidationErrorshowAlert();
                }
            }
        });
    }

    /**
     * Shows step two: collapses steps one and three, shows the month summary in the first header,
     * and installs the Next handler that leads to results.
     */
    public void CalculateTaxMethod() {
        First_Used_Month_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        calculate_Tax_Title_Imageview.setBackgroundResource(R.drawable.arrow_a);
        Your_Results_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        First_Used_Month_Body_LinearLayout.setVisibility(View.GONE);
        Calculate_Tax_Body_Linearlayout.setVisibility(View.VISIBLE);
        Your_Results_Body_Linearlayout.setVisibility(View.GONE);
        First_Used_Month_Title_TextView.setTextColor(getResources().getColor(R.color.FUMHeading));
        Calculate_Tax_Tiltle_Textview.setTextColor(getResources().getColor(R.color.Black));
        Your_Results_Title_TextView.setTextColor(getResources().getColor(R.color.Black));
        First_Used_Month_Title_Result_TextView.setVisibility(View.VISIBLE);
        Calculate_Tax_Tiltle_Result_TextView.setVisibility(View.GONE);
        First_Used_Month_Title_Result_TextView.setText(FUM);

        Calculate_Tax_Next_Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A positive total opens results; otherwise the message depends on the spinner
                // currently in WeightCategorySpinner, which is the one most recently assigned by a
                // row handler, not necessarily the first row.
                if (grand_total > 0) {

                    YourResultMethod();

                } else {
                    if (WeightCategorySpinner.getSelectedItemPosition() == 0) {
                        ValidationString = "Please Choose Weight Category !";
                        ValidationDialog = "appnotok";
                        validatemeassage = "Alert";
                    } else {
                        ValidationString = "Vehicle count should be greater than zero!";
                        ValidationDialog = "appnotok";
                        validatemeassage = "Alert";
                    }

                    flagapp = false;
                    flag = false;
                    ValidationErrorshowAlert();
                }
            }
        });
    }

    /**
     * Shows step three and fills it from the shared fields FUM, FUM_Duedate and grand_total. It
     * builds the step-two header summary and the sentence about the due date, then installs the
     * Send handler.
     */
    public void YourResultMethod() {

        First_Used_Month_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        calculate_Tax_Title_Imageview.setBackgroundResource(R.drawable.arrow_n);
        Your_Results_Title_Imageview.setBackgroundResource(R.drawable.arrow_a);
        First_Used_Month_Body_LinearLayout.setVisibility(View.GONE);
        Calculate_Tax_Body_Linearlayout.setVisibility(View.GONE);
        Your_Results_Body_Linearlayout.setVisibility(View.VISIBLE);
        First_Used_Month_Title_TextView.setTextColor(getResources().getColor(R.color.FUMHeading));
        Calculate_Tax_Tiltle_Textview.setTextColor(getResources().getColor(R.color.FUMHeading));
        Your_Results_Title_TextView.setTextColor(getResources().getColor(R.color.Black));
        First_Used_Month_Title_Result_TextView.setVisibility(View.VISIBLE);
        Calculate_Tax_Tiltle_Result_TextView.setVisibility(View.VISIBLE);
        Your_Results_FUM_Result_textview.setTextColor(getResources().getColor(R.color.FUMHeading));
        Your_Results_duedate_Results_textview.setTextColor(getResources().getColor(R.color.FUMHeading));
        Your_Results_Balance_Due_Results_textview.setTextColor(getResources().getColor(R.color.FUMHeading));
        your_result_body_Vehicle_Count_result_textview.setTextColor(getResources().getColor(R.color.FUMHeading));
        First_Used_Month_Title_Result_TextView.setText(FUM);


        Your_Results_FUM_Result_textview.setText(FUM);
        Your_Results_duedate_Results_textview.setText(FUM_Duedate);
        // The balance shows "$" plus the total as formatted by LocaleUtils for the device locale.
        Your_Results_Balance_Due_Results_textview.setText("$" + LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));

        Spannable tax_result1 = new SpannableString(
                "HVUT Tax Due: ");
        tax_result1.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                tax_result1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable tax_result2 = new SpannableString("$" + LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));

        tax_result2.setSpan(new ForegroundColorSpan(Color.RED), 0,
                tax_result2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Clearing first and then appending keeps each span's color: the label black, the amount
        // red.
        Calculate_Tax_Tiltle_Result_TextView.setText("");
        Calculate_Tax_Tiltle_Result_TextView.append(tax_result1);
        Calculate_Tax_Tiltle_Result_TextView.append(tax_result2);


        // The month and due date are appended as separately colored spans inside the plain
        // sentence.
        Spannable spanYou = new SpannableString(FUM);
        duefinalresulttaxyear.setText("Want to file your Form 2290 for the tax year 2018? all you have to do is , visit FleetLevy and file your returns.");

        spanYou.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.FUMHeading)), 0,
                spanYou.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Your_Results_Final_Result_1_Textview.setText("Based on your FUM ");
        Your_Results_Final_Result_1_Textview.append(spanYou);
        Your_Results_Final_Result_1_Textview.append(" the due date to file form 2290 is ");

        Spannable spanYou1 = new SpannableString(FUM_Duedate);
        spanYou1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.FUMHeading)), 0,
                spanYou1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Your_Results_Final_Result_1_Textview.append(spanYou1);
        Your_Results_Final_Result_1_Textview.append(".");


        Your_Results_Email_Send_Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is read at tap time; an invalid one raises an alert and nothing is
                // sent.
                Send_Email_Id = Your_Results_Send_Email_Id.getText().toString();
                if (emailValidator(Send_Email_Id)) {

                    // The formatted balance is captured here, on the UI thread, because the
                    // background task must not read views.
                    dueValues = Your_Results_Balance_Due_Results_textview.getText().toString();
                    new sendMail().execute();
                } else {

                    ValidationString = "Please Enter Valid Email Id";
                    ValidationDialog = "appnotok";
                    validatemeassage = "Alert";
                    flagapp = false;
                    flag = false;
                    ValidationErrorshowAlert();
                }

            }
        });
    }

    public boolean emailValidator(String email) {
        Pattern pattern = Pattern
                .compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void addListenerOnSpinnerItemSelection() {
        Choose_First_Used_Month_Spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }

    /**
     * Returns the last day of a month as a dash-separated string, built through a
     * GregorianCalendar that is set to day 5 and then moved to that month's actual maximum day.
     */
    public String getLostDateofMonth(String month, int year) {

        // getMonthInt gives 1 to 12, but GregorianCalendar counts months from 0, so this lands one
        // month later: "July" gives index 7, which is August. "December" gives 12, which the
        // lenient calendar rolls into January of the next year, so the year field also moves on.
        Calendar calendar = new GregorianCalendar(year, getMonthInt(month), 5);
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = calendar.getTime();
        // The pattern yields five dash-separated fields that SelectedDate reads by index: 0
        // weekday name, 2 day, 3 year, 4 month number. For the July 2018 case this is
        // "Friday-August-31-2018-08". Day and month names are in English, whatever the device's
        // language.
        SimpleDateFormat fmtOut = new SimpleDateFormat("EEEE-MMMM-dd-yyyy-MM", Locale.US);
        return fmtOut.format(lastDayOfMonth);
    }

    /**
     * Turns a month position into the filing due date: it clears the rows and total, splits the
     * label, takes the last day of the following month, moves weekends forward, adds a day for a
     * listed holiday, and shows the result.
     */
    public void SelectedDate(View view, int pos) {
        try {
            // Rates depend on the month and year, so earlier rows and their total are dropped; the
            // Next button builds a new row.
            grand_total = 0.0;
            if (DisplayWeightCategory.getChildCount() > 0) {
                DisplayWeightCategory.removeAllViews();
            }
            TextView v = (TextView) view.findViewById(R.id.spinner_text);
            FUM = YearSpinner.get(pos);
            // "Month Year" splits into two parts; the placeholder never gets here because the
            // listener only calls for positions above 0.
            String[] parts = FUM.split(" ");
            SelectedMonth = parts[0];
            SelectedYear = Integer.parseInt(parts[1]);
            lastday = getLostDateofMonth(SelectedMonth, SelectedYear);
            Log.i("lastday", "lastday" + lastday);
            // Index 0 is the weekday name, 2 the day, 3 the year and 4 the two-digit month number.
            String[] lastdayParts = lastday.split("-");
            String due_day = lastdayParts[0];
            String due_year = lastdayParts[3];
            int due_date = 0;
            int due_month = 0;

            // A due date on a weekend moves to the following Monday


            if (due_day.contains("Sat") || due_day.contains("Sun")) {
                if (due_day.contains("Sat")) {
                    due_date = 2;
                    due_month = Integer.parseInt(lastdayParts[4]) + 1;

                    // A Saturday in month 12 wraps to month 1 and moves the year on by one.
                    if (due_month == 13) {
                        due_month = 1;

                        due_year = String.valueOf(Integer.parseInt(lastdayParts[3]) + 1);


                    }

                } else if (due_day.contains("Sun")) {
                    due_date = 1;
                    due_month = Integer.parseInt(lastdayParts[4]) + 1;
                }
            } else {


                // On weekdays the day and month are used as they are; parseInt turns "08" into 8.
                due_date = Integer.parseInt(lastdayParts[2]);
                due_month = Integer.parseInt(lastdayParts[4]);
            }
            boolean isHoliday = false;
            if (taxCalculatorHelper == null) {
                taxCalculatorHelper = new TaxCalculatorHelper(
                        mContext);
            }


            // The helper looks the computed date up against the stored holidays; a true answer
            // moves the date one day later, so day 2 becomes day 3.
            isHoliday = taxCalculatorHelper.getAllvalues(due_date, due_month, due_year);
            if (isHoliday) {

                due_date++;
            }
            // Month 9, day 3 gives "9/3/" followed by the year string; the same value is shown in
            // step one and reused by the results and the email.
            FUM_Duedate = due_month + "/" + due_date + "/" + due_year;

            First_Used_Month_Duedate_LinearLayout.setVisibility(View.VISIBLE);
            First_Used_Month_Due_Date_Form_Resutl_Textview.setText(FUM_Duedate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restyles the visible spinner text each time a selection lands, and passes real months
     * (position above 0) to SelectedDate.
     */
    public class CustomOnItemSelectedListener implements OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Child 0 is the spinner's displayed view; it can be null before layout, hence the
            // check.
            TextView selectedText = (TextView) parent.getChildAt(0);
            if (selectedText != null) {
                selectedText.setTypeface(AreYouFreakin);
                selectedText.setTextSize(24);
                selectedText.setTextColor(getResources().getColor(R.color.FUMHeading));
            }
            if (pos > 0) {
                SelectedDate(view, pos);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    }

    /**
     * Maps a full or three-letter month name, in any case, to 1 to 12, and returns 0 when nothing
     * matches. Each test runs on its own; since the names do not overlap, at most one test
     * matches.
     */
    private int getMonthInt(String month) {
        int m_int = 0;

        if (month.equalsIgnoreCase("January") || month.equalsIgnoreCase("Jan")) {
            m_int = 1;
        }
        if (month.equalsIgnoreCase("February") || month.equalsIgnoreCase("Feb")) {
            m_int = 2;
        }
        if (month.equalsIgnoreCase("March") || month.equalsIgnoreCase("Mar")) {
            m_int = 3;
        }
        if (month.equalsIgnoreCase("April") || month.equalsIgnoreCase("Apr")) {
            m_int = 4;
        }
        if (month.equalsIgnoreCase("May") || month.equalsIgnoreCase("May")) {
            m_int = 5;
        }
        if (month.equalsIgnoreCase("June") || month.equalsIgnoreCase("Jun")) {
            m_int = 6;
        }
        if (month.equalsIgnoreCase("July") || month.equalsIgnoreCase("Jul")) {
            m_int = 7;
        }
        if (month.equalsIgnoreCase("August") || month.equalsIgnoreCase("Aug")) {
            m_int = 8;
        }
        if (month.equalsIgnoreCase("September") || month.equalsIgnoreCase("Sep")) {
            m_int = 9;
        }
        if (month.equalsIgnoreCase("October") || month.equalsIgnoreCase("Oct")) {
            m_int = 10;
        }
        if (month.equalsIgnoreCase("November") || month.equalsIgnoreCase("Nov")) {
            m_int = 11;
        }
        if (month.equalsIgnoreCase("December") || month.equalsIgnoreCase("Dec")) {
            m_int = 12;
        }
        return m_int;
    }

    /**
     * Maps a month name to the uppercase key passed to the rate lookup: three letters for most
     * months, but "JUNE" and "JULY" in full. An unknown name gives an empty string.
     */
    private String getMonthString(String month) {
        String m_str = "";
        if (month.equalsIgnoreCase("January") || month.equalsIgnoreCase("Jan")) {
            m_str = "JAN";
        }
        if (month.equalsIgnoreCase("February") || month.equalsIgnoreCase("Feb")) {
            m_str = "FEB";
        }
        if (month.equalsIgnoreCase("March") || month.equalsIgnoreCase("Mar")) {
            m_str = "MAR";
        }
        if (month.equalsIgnoreCase("April") || month.equalsIgnoreCase("Apr")) {
            m_str = "APR";
        }
        if (month.equalsIgnoreCase("May") || month.equalsIgnoreCase("May")) {
            m_str = "MAY";
        }
        if (month.equalsIgnoreCase("June") || month.equalsIgnoreCase("Jun")) {
            m_str = "JUNE";
        }
        if (month.equalsIgnoreCase("July") || month.equalsIgnoreCase("Jul")) {
            m_str = "JULY";
        }
        if (month.equalsIgnoreCase("August") || month.equalsIgnoreCase("Aug")) {
            m_str = "AUG";
        }
        if (month.equalsIgnoreCase("September") || month.equalsIgnoreCase("Sep")) {
            m_str = "SEP";
        }
        if (month.equalsIgnoreCase("October") || month.equalsIgnoreCase("Oct")) {
            m_str = "OCT";
        }
        if (month.equalsIgnoreCase("November") || month.equalsIgnoreCase("Nov")) {
            m_str = "NOV";
        }
        if (month.equalsIgnoreCase("December") || month.equalsIgnoreCase("Dec")) {
            m_str = "DEC";
        }
        return m_str;
    }

    /**
     * Creates a new dialog on each call and keeps it in progress; it cannot be cancelled by the
     * user, so only hideProgress or sendMail's onPostExecute closes it.
     */
    private void showProgress() {
        try {
            progress = new ProgressDialog(mContext);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage("Loading");
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //##############################Calculate Tax Table#########

    private void setOnClickListeners() {
        // Add appends a row only when chkSelectValidation passes, so a new row cannot be added
        // while the focused row still shows the placeholder.
        AddCategoryWeight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkSelectValidation()) {
                    try {
                        View view = addcategory();
                        DisplayWeightCategory.addView(view);
                        Log.e("inside", "inside");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ValidationString = "Please Choose Weight Category !";
                    ValidationDialog = "appnotok";
                    validatemeassage = "Alert";
                    flagapp = false;
                    flag = false;
                    ValidationErrorshowAlert();
                }
            }
        });
    }

    /**
     * Returns true when no row has focus, or when the focused row's spinner has a real category.
     * Returns false when the focused row still shows the placeholder or its id is not in
     * productViewId. As a side effect it points WeightCategorySpinner at the focused row's
     * spinner.
     */
    private Boolean chkSelectValidation() {

        View childView = DisplayWeightCategory.getFocusedChild();
        if (childView == null) {
            return true;
        } else {
            for (int i = 0; i < productViewId.size(); i++) {
                if (childView != null && childView.getId() == productViewId.get(i).intValue()) {
                    WeightCategorySpinner = (Spinner) childView.findViewById(R.id.WeightCategorySpinner);
                    if (WeightCategorySpinner.getSelectedItemPosition() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inflates one rate row, gives it the next unique id, records that id, fills its spinner from
     * the stored categories and wires all of its listeners. productViewId and sNextGeneratedId
     * must already exist. Exceptions are logged, and the row is returned as far as it was set up.
     */
    protected View addcategory() {


        View rowView = null;
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.calculate_tax_list, null);
            // The same id is later given to the close icon, so a close tap can find its row by the
            // icon's id.
            int productViewUniqueId = generateViewId();
            rowView.setId(productViewUniqueId);
            productViewId.add(productViewUniqueId);

            // The shared widget fields now point at this new row until another handler reassigns
            // them.
            WeightCategorySpinner = (Spinner) rowView.findViewById(R.id.WeightCategorySpinner);
            WeightCategorySpinner.setFocusableInTouchMode(true);
            vehicleExceptEdit = (EditText) rowView.findViewById(R.id.WehicleExceptEdit);
            LoggingVechicleEdit = (EditText) rowView.findViewById(R.id.LoggingVechicleEdit);
            Sub_Total_Text = (TextView) rowView.findViewById(R.id.Sub_Total_Text);
            Sub_Total_Dollar_Text = (TextView) rowView.findViewById(R.id.Sub_Total_Dollar_Text);
            closeicon = (ImageView) rowView.findViewById(R.id.closeicon);

            vehicleExceptEdit.setTypeface(tf);
            LoggingVechicleEdit.setTypeface(tf);
            Sub_Total_Dollar_Text.setTypeface(tf);
            Sub_Total_Text.setTypeface(tf);

            Log.i("productViewId", "productViewId" + productViewId);

            TaxCalculatorHelper db = new TaxCalculatorHelper(
                    getApplicationContext());

            // Reading all weight categories

            List<GrossWeightModels> category = db.getAllLabels();
            Log.e("category", "" + category);
            cat_value = new ArrayList<String>();
            cat_Code = new ArrayList<String>();
            // The placeholder at index 0 shifts every category by one, which rowCalculation undoes
            // with position-1.
            cat_Code.add("");
            cat_value.add("-Select-");

            for (int i = 0; i < category.size(); i++) {

                // The first category shows only its minimum, code V with a maximum of "0" gets a
                // fixed label, and the rest show "min-max": code "B" with min 100 and max 200
                // reads "B[100-200 lbs]".
                if (i == 0)
                    cat_value.add(category.get(i).getCategoryCode() + "["
                            + category.get(i).getMinGrossWeight() + " lbs]");

                else if (category.get(i).getMaxGrossWeight().equalsIgnoreCase("0") && category.get(i).getCategoryCode().equalsIgnoreCase("V")) {
                    cat_value.add("V[Over 75000 lbs]");
                } else
                    cat_value.add(category.get(i).getCategoryCode() + "["
                            + category.get(i).getMinGrossWeight() + "-"
                            + category.get(i).getMaxGrossWeight() + " lbs]");

                cat_Code.add(category.get(i).getCategoryCode());

            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cat_value);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            WeightCategorySpinner.setAdapter(dataAdapter);

            // Focus makes this row the layout's focused child; every row handler finds "its" row
            // through getFocusedChild, so focus decides which row gets recalculated.
            WeightCategorySpinner.requestFocus();
            // When the spinner gains focus, the row holding it is recalculated, so its subtotal
            // matches its current category and counts.
            WeightCategorySpinner.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View arg0, boolean hasFocus) {

                    if (hasFocus) {
                        try {
                            View childView = DisplayWeightCategory.getFocusedChild();
                            Log.e("hasFocus", "hasFocus" + childView.getId());

                            for (int i = 0; i < productViewId.size(); i++) {
                                if (childView != null && childView.getId() == productViewId.get(i).intValue()) {

                                    // The row is fetched by list index i; this matches the focused
                                    // row only while layout order and productViewId order agree.
                                    View view = DisplayWeightCategory.getChildAt(i);
                                    WeightCategorySpinner = (Spinner) childView.findViewById(R.id.WeightCategorySpinner);
                                    rowCalculation(view);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // On a new category it hides the keyboard, restyles the text, rejects a category
            // already used by another row, and recalculates the focused row. Choosing the
            // placeholder recalculates the row to a zero subtotal.
            WeightCategorySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
                    UtilsClass.hideSoftKeyBoard(view, mContext);
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        selectedText.setTypeface(AreYouFreakin);
                        selectedText.setTextSize(24);
                        selectedText.setTextColor(getResources().getColor(R.color.FUMHeading));
                    }
                    if (pos > 0) {
                        View view1 = null;
                        // This local position is the focused row's index in productViewId and
                        // hides the activity field of the same name.
                        int position = 0;
                        View childView = DisplayWeightCategory.getFocusedChild();

                        for (int i = 0; i < productViewId.size(); i++) {
                            if (childView != null && childView.getId() == productViewId.get(i).intValue()) {
                                position = i;
                                view1 = DisplayWeightCategory.getChildAt(i);
                            }
                        }

                        if (pos > 0) {
                            // Duplicates are found by comparing the displayed label text with
                            // every other row's selection.
                            if (calculateSelecteSpinnerItem(WeightCategorySpinner.getSelectedItem().toString(), position)) {
                                view1 = null;
                                // The duplicate check leaves WeightCategorySpinner on the last row
                                // it looked at, so the focused row is looked up again before it is
                                // reset.
                                childView = DisplayWeightCategory.getFocusedChild();
                                for (int i = 0; i < productViewId.size(); i++) {
                                    if (childView != null && childView.getId() == productViewId.get(i).intValue()) {
                                        view1 = DisplayWeightCategory.getChildAt(i);
                                    }
                                }
                                WeightCategorySpinner = (Spinner) view1.findViewById(R.id.WeightCategorySpinner);
                                vehicleExceptEdit = (EditText) view1.findViewById(R.id.WehicleExceptEdit);
                                // Both counts are cleared and the spinner is set back to the
                                // placeholder, so the repeated category never reaches a subtotal.
                                vehicleExceptEdit.setText("");
                                LoggingVechicleEdit = (EditText) view1.findViewById(R.id.LoggingVechicleEdit);
                                LoggingVechicleEdit.setText("");
                                WeightCategorySpinner.setSelection(0);
                                ValidationString = "This Weight Category is already Selected. " + "\n" + "Please Select another";
                                ValidationDialog = "appnotok";
                                validatemeassage = "Alert";
                                flagapp = false;
                                flag = false;

                                ValidationErrorshowAlert();
                            } else {
                                view1 = null;
                                try {
                                    childView = DisplayWeightCategory.getFocusedChild();
                                    for (int i = 0; i < productViewId.size(); i++) {
                                        if (childView != null && childView.getId() == productViewId.get(i).intValue()) {
                                            view1 = DisplayWeightCategory.getChildAt(i);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs after both branches, so a rejected row is recalculated with its
                        // reset values.
                        rowCalculation(view1);
                    } else {
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for (int i = 0; i < productViewId.size(); i++) {
                            if (childView != null && childView.getId() == productViewId.get(i).intValue()) {
                                position = i;
                                view = DisplayWeightCategory.getChildAt(i);
                                rowCalculation(view);
                            }
                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Entering a count before choosing a category drops focus, hides the cursor and
            // keyboard, and shows an alert; with a category chosen the cursor is shown again.
            vehicleExceptEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        // The check uses the layout's focused row, which is the row holding this
                        // field.
                        if (((Spinner) DisplayWeightCategory.getFocusedChild().findViewById(R.id.WeightCategorySpinner)).getSelectedItemPosition() == 0) {
                            v.clearFocus();
                            ((EditText) v).setCursorVisible(false);

                            UtilsClass.hideSoftKeyBoard(v, mContext);
                            flag = false;
                            flagapp = false;
                            ValidationString = "Please Choose Weight Category !";
                            ValidationDialog = "appnotok";
                            validatemeassage = "Alert";
                            ValidationErrorshowAlert();
                        } else {
                            ((EditText) v).setCursorVisible(true);
                        }

                    }

                }
            });

            LoggingVechicleEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {

                        if (((Spinner) DisplayWeightCategory.getFocusedChild().findViewById(R.id.WeightCategorySpinner)).getSelectedItemPosition() == 0) {
                            v.clearFocus();
                            ((EditText) v).setCursorVisible(false);
                            UtilsClass.hideSoftKeyBoard(v, mContext);
                            flag = false;
                            flagapp = false;
                            ValidationString = "Please Choose Weight Category !";
                            ValidationDialog = "appnotok";
                            validatemeassage = "Alert";
                            ValidationErrorshowAlert();
                        } else {
                            ((EditText) v).setCursorVisible(true);
                        }
                    }

                }
            });

            // Every edit of the non-logging count recalculates the focused row and the total;
            // parse errors from the edit are caught and logged here.
            vehicleExceptEdit.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    try {
                        View childView = DisplayWeightCategory.getFocusedChild();
                        Log.e("childView", "" + childView);
                        for (int i = 0; i < productViewId.size(); i++) {
                            if (childView != null && childView.getId() == productViewId.get(i).intValue()) {

                                View view = DisplayWeightCategory.getChildAt(i);
                                WeightCategorySpinner = (Spinner) childView.findViewById(R.id.WeightCategorySpinner);
                                rowCalculation(view);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }

            });

            // Every edit of the logging count recalculates the focused row and the total in the
            // same way.
            LoggingVechicleEdit.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    try {
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for (int i = 0; i < productViewId.size(); i++) {
                            if (childView != null && childView.getId() == productViewId.get(i).intValue()) {

                                View view = DisplayWeightCategory.getChildAt(i);
                                WeightCategorySpinner = (Spinner) childView.findViewById(R.id.WeightCategorySpinner);
                                rowCalculation(view);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }

            });

            closeicon.setId(productViewUniqueId);
            // A close tap removes the row's id from productViewId at once and slides the row out
            // over 300 ms. The row leaves the layout and the total is recomputed only when the
            // slide ends.
            closeicon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        for (int i = 0; i < productViewId.size(); i++) {
                            if (v.getId() == productViewId.get(i).intValue()) {
                                // The row carries the icon's id. Rows slide out before they leave
                                // the layout, so the index in productViewId may no longer match.
                                View view = DisplayWeightCategory.findViewById(v.getId());

                                Animation animation = AnimationManager.translateToRightParent(300L);
                                animation.setAnimationListener(new AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Each animation removes its own row, so quick taps on two
                                        // rows remove both.
                                        DisplayWeightCategory.removeView(view);
                                        calculateTotalCost();
                                    }
                                });

                                // With a single id left nothing happens, so the last row always
                                // stays.
                                if (productViewId.size() > 1) {
                                    view.startAnimation(animation);
                                    // Removing while looping is fine here because ids are unique,
                                    // so no later index can match again.
                                    productViewId.remove(i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Points the shared widget fields at the given row and sets its subtotal. With a category
     * chosen, the subtotal is each count times its rate, using the non-logging and logging rates
     * for the selected month and year. Without one it is zero. It then recomputes the grand total.
     * Empty count fields count as zero.
     */
    protected void rowCalculation(View view) {
        WeightCategorySpinner = (Spinner) view.findViewById(R.id.WeightCategorySpinner);
        vehicleExceptEdit = (EditText) view.findViewById(R.id.WehicleExceptEdit);
        LoggingVechicleEdit = (EditText) view.findViewById(R.id.LoggingVechicleEdit);
        Sub_Total_Text = (TextView) view.findViewById(R.id.Sub_Total_Text);
        closeicon = (ImageView) view.findViewById(R.id.closeicon);
        Double vehicleExceptEditD = 0.0;
        Double LoggingVechicleEditD = 0.0;
        if (WeightCategorySpinner.getSelectedItemPosition() > 0) {
            TaxCalculatorHelper db = new TaxCalculatorHelper(
                    getApplicationContext());
            List<GrossWeightModels> category = db.getAllLabels();
            // Spinner position p maps to database category p-1 because of the placeholder; this
            // relies on getAllLabels returning the same order addcategory used.
            String WeightCategoryId = category.get(WeightCategorySpinner.getSelectedItemPosition() - 1).getWeightCategoryId();
            // strings[0] is the non-logging rate and strings[1] the logging rate, both as text.
            String[] strings = getTaxdetail(WeightCategoryId);
            if (vehicleExceptEdit.getText().toString() != null && vehicleExceptEdit.getText().toString().length() > 0) {
                // Two vehicles at a rate of 100 plus one logging vehicle at 75 give 275.0, which
                // goes through String.valueOf to "275.0" before LocaleUtils formats it.
                vehicleExceptEditD = Double.parseDouble(vehicleExceptEdit.getText().toString()) * Double.parseDouble(strings[0]);
            }
            if (LoggingVechicleEdit.getText().toString() != null && LoggingVechicleEdit.getText().toString().length() > 0) {
                LoggingVechicleEditD = Double.parseDouble(LoggingVechicleEdit.getText().toString()) * Double.parseDouble(strings[1]);
            }

            Sub_Total_Text.setText(LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD + LoggingVechicleEditD), mContext));
            calculateTotalCost();

        } else {

            if (vehicleExceptEdit.getText().toString() != null && vehicleExceptEdit.getText().toString().length() > 0) {
                // With no category the counts are still parsed but multiplied by zero, so the
                // subtotal shows zero.
                vehicleExceptEditD = Double.parseDouble(vehicleExceptEdit.getText().toString()) * 0.00;
            }
            if (LoggingVechicleEdit.getText().toString() != null && LoggingVechicleEdit.getText().toString().length() > 0) {
                LoggingVechicleEditD = Double.parseDouble(LoggingVechicleEdit.getText().toString()) * 0.00;
            }

            Sub_Total_Text.setText(LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD + LoggingVechicleEditD), mContext));
            calculateTotalCost();

        }
    }

    /**
     * Returns the counter's current value and moves it on by one with compareAndSet, retrying if
     * the value changed in between. After Next resets it to 1, the rows get ids 1, 2, 3 in turn.
     */
    public int generateViewId() {

        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range
            // under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Rebuilds vehicleCount and grand_total from every row still in the layout, including a row
     * whose close slide has not ended yet. Counts are added as whole numbers and subtotals are
     * read back from their text with Double.parseDouble. Rows with 275.0 and 100.0 give "$" plus
     * 375.0 as formatted by LocaleUtils. The shared widget fields end up on the last row.
     */
    private void calculateTotalCost() {
        grand_total = 0.0;
        vehicleCount = 0;
        for (int i = 0; i < DisplayWeightCategory.getChildCount(); i++) {
            View view = DisplayWeightCategory.getChildAt(i);
            Sub_Total_Text = (TextView) view.findViewById(R.id.Sub_Total_Text);
            vehicleExceptEdit = (EditText) view.findViewById(R.id.WehicleExceptEdit);
            LoggingVechicleEdit = (EditText) view.findViewById(R.id.LoggingVechicleEdit);


            if (vehicleExceptEdit.getText().toString() != null && vehicleExceptEdit.getText().toString().length() > 0) {
                vehicleCount = vehicleCount + Integer.parseInt(vehicleExceptEdit.getText().toString());
            }
            if (LoggingVechicleEdit.getText().toString() != null && LoggingVechicleEdit.getText().toString().length() > 0) {
                vehicleCount = vehicleCount + Integer.parseInt(LoggingVechicleEdit.getText().toString());
            }

            if (Sub_Total_Text.getText().toString() != null && Sub_Total_Text.getText().toString().length() > 0) {
                Log.i("Sub_Total_Text", "Sub_Total_Text" + Sub_Total_Text.getText().toString());
                grand_total = grand_total + Double.parseDouble(Sub_Total_Text.getText().toString());
                Log.i("grand_total", "grand_total" + grand_total);
            } else {
                // An empty subtotal adds nothing.
                grand_total = grand_total + 0.0;
            }
        }
        your_result_body_Vehicle_Count_result_textview.setText(String.valueOf(vehicleCount));

        Grand_total_Text.setText("$" + LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));

    }

    /**
     * Returns the two rate strings from the first record the helper finds for the category, month
     * key and year. If the lookup fails or finds nothing, the exception is logged and both entries
     * stay null.
     */
    private String[] getTaxdetail(String WeightCategoryId) {
        String[] value = new String[2];
        try {
            TaxCalculatorHelper db = new TaxCalculatorHelper(
                    getApplicationContext());
            // The month key comes from getMonthString, so it is uppercase and four letters long
            // for June and July.
            List<VehicleTaxModels> category = db.getAlltaxdetail(WeightCategoryId, getMonthString(SelectedMonth), SelectedYear);
            value[0] = category.get(0).getExceptLoggingTax();
            value[1] = category.get(0).getLoggingTax();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Clears every row, starts a new id list and adds one row with its close icon hidden, then
     * zeroes the totals. The id counter is not reset, so new ids keep rising from where they were.
     */
    protected void clearAllView() {
        DisplayWeightCategory.removeAllViews();
        productViewId = new ArrayList<Integer>();
        View view = addcategory();
        DisplayWeightCategory.addView(view);
        closeicon.setVisibility(View.INVISIBLE);
        calculateTotalCost();
    }

    /**
     * When the package is absent, getLaunchIntentForPackage returns null and the start call
     * throws, which sends the user to the store page instead.
     */
    protected void openTruckTaxApp() {
        try {
            Intent i = mContext.getPackageManager()
                    .getLaunchIntentForPackage(
                            "com.spanenterprises.ExpressTruckTax");
            mContext.startActivity(i);
        } catch (Exception e) {
            callPlayStore();
        }
    }

    /**
     * Opens the store's market link for the companion app, then closes this activity. If no
     * activity handles the link, the error is logged and the screen stays open.
     */
    private void callPlayStore() {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("market://details?id=com.spanenterprises.ExpressTruckTax"));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when any row other than index pos shows the same label, compared without regard
     * to case. It leaves WeightCategorySpinner pointing at the last row's spinner.
     */
    private boolean calculateSelecteSpinnerItem(String weightCategory, int pos) {

        for (int i = 0; i < DisplayWeightCategory.getChildCount(); i++) {
            View view = DisplayWeightCategory.getChildAt(i);
            WeightCategorySpinner = (Spinner) view.findViewById(R.id.WeightCategorySpinner);

            if (i != pos) {
                if (weightCategory.equalsIgnoreCase(WeightCategorySpinner.getSelectedItem().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the alert from ValidationString, validatemeassage and ValidationDialog, so callers
     * set those and flagapp before calling. OK returns to step one when flag is set and opens
     * the companion app when flagapp is.
     */
    private void ValidationErrorshowAlert() {
        DialogInterface.OnClickListener yeslistener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before either action runs, and both flags are read after that.
                // flagapp is set at the same time as flag only when each caller sets them
                // together.
                dialog.dismiss();
                // flag is set only after a report was sent: back to step one with the month cleared.
                if (flag) {
                    flag = false;
                    Choose_First_Used_Month_Spinner.setSelection(0);
                    FirstUsedMothMethod();
                }
                if (flagapp) {
                    // Flags are cleared before acting so a later alert does not repeat the app
                    // launch.
                    flagapp = false;

                    ValidationDialog = "appnotok";
                    boolean installed = UtilsClass.appInstalledOrNot(
                            mContext, "com.spanenterprises.ExpressTruckTax");
                    // Installed: start the companion app's launch intent. Not installed: open its
                    // store listing in whatever app handles the web link.
                    if (installed) {
                        Intent launchIntent = TaxCalculatorActivity.this
                                .getPackageManager()
                                .getLaunchIntentForPackage(
                                        "com.spanenterprises.ExpressTruckTax");
                        startActivity(launchIntent);

                    } else {
                        ValidationDialog = "appnotok";

                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.spanenterprises.ExpressTruckTax"));
                        startActivity(viewIntent);


                    }

                }

            }
        };
        // Both branches make the same call; the dialog's behavior depends only on the fields and
        // the listener.
        if (flagapp) {
            UtilsClass.show_confirmationDialog(
                    mContext, ValidationString,
                    validatemeassage, false,
                    yeslistener, null, ValidationDialog);
        } else {
            UtilsClass.show_confirmationDialog(
                    mContext, ValidationString,
                    validatemeassage, false,
                    yeslistener, null, ValidationDialog);
        }
    }

    /**
     * Sends the results email off the UI thread. onPreExecute shows the progress dialog,
     * doInBackground passes the shared results to EmailParsing, and onPostExecute closes the
     * dialog and reports success.
     */
    class sendMail extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                EmailParsing emailParsing = new EmailParsing();
                // Reads fields filled on the UI thread before execute(): FUM, FUM_Duedate,
                // dueValues, vehicleCount and Send_Email_Id. A failure leaves the previous report
                // value in place.
                emailAuthenticationReport = emailParsing.parseContent(FUM, FUM_Duedate, dueValues, vehicleCount, Send_Email_Id);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The report is acted on only while the dialog is still showing; any report other than
            // "Success" just closes it with no message.
            if (progress.isShowing()) {
                progress.dismiss();
                if (emailAuthenticationReport != null && emailAuthenticationReport.equalsIgnoreCase("Success")) {
                    Your_Results_Send_Email_Id.setText("");
                    ValidationString = "Your report has been sent successfully";
                    ValidationDialog = "appnotok";
                    validatemeassage = "Success";
                    flagapp = false;
                    // flag makes the OK button reset the month and return to step one, and the
                    // email field is cleared first.
                    flag = true;
                    ValidationErrorshowAlert();
                }
            }

        }
    }

    /**
     * Joins the two vehicle-tax config strings into the single text that VehicleTaxParsing reads.
     */
    private String getText() {
        return applicationConfig.vehicle_Tax + applicationConfig.vehicle_Tax1;
    }

    /**
     * Downloads the popup image for a campaign model, then attaches it and shows the popup on the
     * UI thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        CampaignKeysModel campaignKeysModel;

        public DownloadImageTask(CampaignKeysModel campaignKeysModel) {
            this.campaignKeysModel = campaignKeysModel;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // try-with-resources closes the stream whether or not decoding succeeds; a failed
            // download or decode leaves the bitmap null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {

            // The popup is shown even when the bitmap is null, after the startup progress dialog
            // is closed.
            campaignKeysModel.setBitmap(result);
            hideProgress();
            PerFilingPopUpFragment perFilingPopUpFragment = new PerFilingPopUpFragment(mContext, campaignKeysModel);
            perFilingPopUpFragment.show();
        }
    }

    /**
     * Dismisses the most recent progress dialog if one was created; it is called from the campaign
     * callback, the image download and onDestroy.
     */
    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here means a dialog still showing is not left attached to a destroyed
        // activity's window.
        hideProgress();
    }
}
