/*
 * Runs a three-page Android flow for estimating a heavy-vehicle tax: the user picks a first used
 * month, the page works out a filing due date, then the user enters weight-category rows of
 * vehicle counts, priced from local database tables, and finally sees the results and can email
 * them. On creation it seeds those tables from parsed config strings, starts a campaign-popup
 * request and wires the tab and button handlers. The row widgets are held in shared fields such as
 * WeightCategorySpinner, and each handler points them at whichever row it is working on.
 * productViewId tracks row ids in layout order. The ValidationString, validatemeassage,
 * appinstalled, flagapp and flag fields must be set before ValidationErrorshowAlert is called,
 * because its OK handler acts on them.
 */
package com.pelmerex.taxcalculator.Controller.Mobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public class TaxCalculatorActivityMobile extends Activity {
    /**
     * The activity itself, passed as the Context to the dialogs, the database helper, LocaleUtils
     * formatting and the campaign and popup classes.
     */
    Context mContext = this;

    TextView Calculate_Tax_Grand_Total_Textview,First_Used_Month_Due_Date_Form_Textview,fumtextview,trucktextview,resuktstextview,resultfumtextview,resultdueddatetextview,resulthvuttextview,resultvehicletextview,duefinalresulttext,duefinalresulttaxyear;
    EditText your_result_body_email_edittext;
    ImageView closeicon;
    ProgressDialog progress;
    /**
     * Ids of the weight-category rows in the order they were added, kept parallel to the children
     * of DisplayWeightCategory. Handlers match the focused child's id against this list to learn
     * the row's index. The close icon removes an id here at once, before its row leaves the
     * layout.
     */
    List<Integer> productViewId;
    /**
     * Counter behind generateViewId. It is recreated at 1 each time the truck page is rebuilt from
     * the month page, so row ids start again from 1.
     */
    AtomicInteger sNextGeneratedId;

    /**
     * Result string returned by EmailParsing in the background task. Only a case-insensitive
     * "Success" makes onPostExecute report the mail as sent.
     */
    String   emailAuthenticationReport;

    LinearLayout DisplayWeightCategory ;
    /**
     * Parallel lists that addcategory rebuilds for every new row: cat_value holds the spinner
     * labels and cat_Code the category codes. Index 0 of both is a placeholder, so list index i
     * matches database category i-1.
     */
    ArrayList<String> cat_value =new ArrayList<>();
    ArrayList<String> cat_Code =new ArrayList<>();
    /**
     * Labels for the first-used-month spinner. Index 0 is a prompt, and every later entry has the
     * form "Month Year", which SelectedDate splits on the space.
     */
    ArrayList<String> YearSpinner =new ArrayList<>();

    GrossWeightParsing grossWeightParsing;

    VehicleTaxParsing vehicleTaxParsing;
    FRBHolidayParsing frbHolidayParsing;
    ApplicationConfig applicationConfig;
    TaxCalculatorHelper taxCalculatorHelper;

    /**
     * Models parsed from ApplicationConfig strings in xmlParseAndDateInsert and written to the
     * database through TaxCalculatorHelper. Later lookups read the database, not these vectors.
     */
    Vector<GrossWeightModels> grossWeightModels = new Vector<GrossWeightModels>();
    Vector<VehicleTaxModels> vehicleTaxModels = new Vector<VehicleTaxModels>();
    Vector<FRB_Holidays_PojoClass> frbHolidayModels = new Vector<FRB_Holidays_PojoClass>();

    Typeface tf,copyrightTypeFace,AreYouFreakin;
    TextView first_used_month_due_date_form_result_textview, choose_first_used_month_textview,calculate_tax_weight_category_textview,calculate_tax_weight_logging_textview,calculate_tax_weight_logging_vehicle_textview,
            total_textview,Grand_total_Text,title_textview,emailtext,resultduedatetext,resultfumtext,resulthuvttext,resulttext,taxcalctext,fumtext,resultvehicletext,truckfumtext,truckfumtextview;
    /**
     * WeightCategorySpinner is reassigned by nearly every row handler, as are vehicleExceptEdit,
     * LoggingVechicleEdit, Sub_Total_Text and closeicon, so at any moment they point at whichever
     * row was last inflated, focused or scanned.
     */
    Spinner Choose_First_Used_Month_Spinner, WeightCategorySpinner;

    LinearLayout linear_resultduefinaltext;
    LinearLayout fumlayout,first_used_month_due_date_linearlayout;
    Button Calculate_Tax_Next_Button, First_Used_Month_Next_Button, AddCategoryWeight,calculate_tax_refress_button;
    LinearLayout  calculate_tax_next_button_layout, first_used_month_next_button_layout,send_button_layout;
    ScrollView truckslayout, resultlayout;
    Button send_button;
    /**
     * FUM keeps the chosen label, for example "July 2018". FUM_Duedate keeps the computed date as
     * month/day/year without zero padding. SelectedMonth and SelectedYear are the two halves of
     * FUM, which getTaxdetail uses as lookup keys.
     */
    String FUM = "",FUM_Duedate="",SelectedMonth="";
    int SelectedYear=0;
    String lastday = "";
    /**
     * vehicleCount is the sum of both count fields over all rows, recomputed by calculateTotalCost
     * and shown on the results page and in the emailed report.
     */
    int position=0,vehicleCount=0;
    EditText vehicleExceptEdit, LoggingVechicleEdit;
    TextView Sub_Total_Text;
    /**
     * Message text and title for the next ValidationErrorshowAlert call. Callers overwrite them
     * each time before showing a dialog.
     */
    String ValidationString="",validatemeassage="";
    String Send_Email_Id="";
    /**
     * The last row subtotal as a formatted string. It is reset to "0.00" when rows are removed or
     * cleared.
     */
    String Sub_Total_Text_str="0.00";
    /**
     * Sum of all row subtotals. A value above zero is what lets the Calculate button and the
     * Results tab open the results page.
     */
    Double grand_total = 0.0;
    /**
     * Set only after a report is emailed successfully. On the dialog's OK it sends the user back
     * to the month page with the month cleared.
     */
    boolean flag=false;
    /**
     * When true, the dialog's OK launches the ExpressTruckTax app, or opens its store page if the
     * app is absent. Only the discount banner sets it, and most other paths reset it to false.
     */
    boolean flagapp=false;
    /**
     * Mode string passed to UtilsClass.show_confirmationDialog with the message. It is reset to
     * "appnotok" whenever a dialog is dismissed.
     */
    String appinstalled="appnotok";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters: typefaces must be loaded before any view uses tf,
        // views must be found before the spinner adapter and spans are set, and listeners come
        // last. One try covers every step, so an exception in any step skips all the steps after
        // it.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.taxcalc);
            // The loading dialog appears here and is dismissed by the campaign callback or by
            // DownloadImageTask.
            getStartUpCampaignKeys();

            DefaultDeclartion();
            initialization();
            SetAdapter();
            SetSpan();
            setClickListener();

        }catch(Exception e){e.printStackTrace();}

    }

    /**
     * Shows the loading dialog, then asks GetStartUpCampaignKeys for campaign settings. The result
     * arrives through onGetStartUpCampaignKeys.
     */
    private void getStartUpCampaignKeys(){
        showProgress();
                GetStartUpCampaignKeys getStartUpCampaignKeys = new GetStartUpCampaignKeys();
                getStartUpCampaignKeys.getStartUpCampaignKeys(mContext);
                getStartUpCampaignKeys.setOnResultListener(onGetStartUpCampaignKeys);
            }

    GetStartUpCampaignKeys.OnGetStartUpCampaignKeys onGetStartUpCampaignKeys = new GetStartUpCampaignKeys.OnGetStartUpCampaignKeys() {
        @Override
        public void onResultSuccess(CampaignKeysModel campaignKeysModel) {
            // The popup is shown only when a model arrives with its startup-popup flag set. Every
            // other outcome just dismisses the loading dialog.
            if(campaignKeysModel!=null&&campaignKeysModel.isStartUpPopup()){
                // A missing app URI is replaced with the ExpressTruckTax package name before the
                // model reaches the popup.
                if(campaignKeysModel.getAndroidAppUri()==null){
                    campaignKeysModel.setAndroidAppUri("com.spanenterprises.ExpressTruckTax");
            }
                // A stored app-rated date that passes isValidString, and for which isAfterDate
                // returns false, suppresses the popup. Without a valid date, the image is fetched
                // and the popup is shown.
                if(UtilsClass.isValidString(SharedPreferenceClass.mGetAppRatedDate(mContext))&&!UtilsClass.isAfterDate(SharedPreferenceClass.mGetAppRatedDate(mContext))){
                    hideProgress();
                }else {
                    // The progress dialog stays up while the image downloads.
                    // DownloadImageTask.onPostExecute dismisses it and shows the popup.
                    new DownloadImageTask(campaignKeysModel).execute(campaignKeysModel.getStartUpPopupTabURL());
                }
            }else{
                hideProgress();
            }
        }

        @Override
        public void onResultFail(int resultCode, String errorMessage) {
            hideProgress();
        }
    };

    /**
     * Registers the refresh and add-row handlers. It is called each time the truck page is
     * rebuilt, and every call replaces the previous listeners on the same buttons.
     */
    private void setOnClickListeners() {
        calculate_tax_refress_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces every row with one empty row and zeroes the totals.
                clearAllView();
            }
        });
        AddCategoryWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new row may be added only when no row has focus or the focused row already has
                // a category chosen. Otherwise the "choose category" alert is shown.
                if( chkSelectValidation()){
                    try{

                        View view=addcategory();
                        DisplayWeightCategory.addView(view);



                    }catch(Exception e){e.printStackTrace();}}
                else{
                    flagapp=false;
                    ValidationString="Please Choose Weight Category !";
                    appinstalled="appnotok";
                    validatemeassage="Alert";
                    ValidationErrorshowAlert();
                }
            }
        });
    }

    /**
     * Wires the three tab headers, the two Next buttons and the discount banner. Together they
     * move the user between the month, truck and results pages.
     */
    private void setClickListener(){
        Calculate_Tax_Next_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // grand_total above zero means at least one row has a positive subtotal. The error
                // text tells a missing category apart from a zero count by checking the shared
                // spinner field.
                if(grand_total>0){
                    YourResultMethod();
                }else{
                    flagapp=false;
                    if(WeightCategorySpinner==null || WeightCategorySpinner.getSelectedItemPosition()==0){
                        ValidationString="Please Choose Weight Category !";
                        appinstalled="appnotok";}
                    else{
                        ValidationString="Vehicle count should be greater than zero!";
                        appinstalled="appnotok";
                    }
                    validatemeassage="Alert";
                    ValidationErrorshowAlert();
                }
            }
        });



        // Sets flagapp before showing the dialog, so that its OK button launches the
        // ExpressTruckTax app or opens its store page.
        linear_resultduefinaltext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try{
                    // The same package check runs again when OK is pressed, so the action taken
                    // follows the state at that moment.
                    boolean installApp=UtilsClass.appInstalledOrNot(mContext,"com.spanenterprises.ExpressTruckTax");
                    if(installApp)
                    {
                        flagapp=true;
                        appinstalled="appinstalled";
                        ValidationString="You will now be switched to ExpressTruckTax App";
                        ValidationErrorshowAlert();
                    }else
                    {
                        flagapp=true;
                        validatemeassage="";
                        appinstalled="appnotinstalled";
                        ValidationString="Please download ExpressTruckTax app to avail this dicount";
                        ValidationErrorshowAlert();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        fumtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fumtaxmethod();
            }
        });
        taxcalctext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a month, the user is sent back to the month page with an alert, because
                // pricing needs SelectedMonth and SelectedYear.
                if(Choose_First_Used_Month_Spinner.getSelectedItemPosition()==0){
                    fumtaxmethod();
                    flagapp=false;
                    ValidationString="Please Select Month";
                    appinstalled="appnotok";
                    validatemeassage="Alert";
                    ValidationErrorshowAlert();
                }else	if(grand_total>0){
                    truckfumtext.setText(FUM);
                    TaxclacMethod();
                }
                else{
                    truckfumtext.setText(FUM);
                    TaxclacMethod();
                    if(Choose_First_Used_Month_Spinner.getSelectedItemPosition()>0){

                        first_used_month_next_button_layout.setVisibility(View.GONE);
                        calculate_tax_next_button_layout.setVisibility(View.VISIBLE);
                        fumlayout.setVisibility(View.GONE);
                        truckslayout.setVisibility(View.VISIBLE);
                        if(DisplayWeightCategory.getChildCount()>0) {
                            DisplayWeightCategory.removeAllViews();
                        }
                        // Rebuilding starts the ids again at 1, makes a fresh id list and a single
                        // empty row, and registers the row buttons again.
                        sNextGeneratedId = new AtomicInteger(1);
                        productViewId = new ArrayList<Integer>();
                        setOnClickListeners();
                        View view1=addcategory();
                        DisplayWeightCategory.addView(view1);
                        // A lone row hides its close icon, because the close handler removes a row
                        // only while more than one row remains.
                        if(productViewId.size()==1)
                            closeicon.setVisibility(View.INVISIBLE);
                        else
                            closeicon.setVisibility(View.VISIBLE);
                        CalculateTaxMethod();
                    }else{
                        flagapp=false;
                        ValidationString="Select First Used Month !";
                        appinstalled="appnotok";
                        validatemeassage = "Alert";
                        ValidationErrorshowAlert();
                    }
                }

            }
        });
        // The Results tab opens only with a positive total. Otherwise it opens the truck page and
        // shows the same two-way error as the Calculate button.
        resulttext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(grand_total>0)
                    YourResultMethod();
                else{
                    TaxclacMethod();
                    flagapp=false;
                    if(WeightCategorySpinner==null || WeightCategorySpinner.getSelectedItemPosition()==0){
                        ValidationString="Please Choose Weight Category !";
                        appinstalled="appnotok";}
                    else{
                        ValidationString="Vehicle count should be greater than zero!";
                        appinstalled="appnotok";
                    }
                    validatemeassage="Alert";
                    ValidationErrorshowAlert();
                }

            }
        });
        // Moving to the truck page always discards the existing rows and starts one fresh row. The
        // month must already be chosen, since it drives the due date and the rate lookup.
        First_Used_Month_Next_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Choose_First_Used_Month_Spinner.getSelectedItemPosition()>0){
                    TaxclacMethod();
                    truckfumtext.setText(FUM);
                    if(DisplayWeightCategory.getChildCount()>0) {
                        DisplayWeightCategory.removeAllViews();
                    }
                    sNextGeneratedId = new AtomicInteger(1);
                    productViewId = new ArrayList<Integer>();
                    setOnClickListeners();
                    View view1=addcategory();
                    DisplayWeightCategory.addView(view1);
                    if(productViewId.size()==1)
                        closeicon.setVisibility(View.INVISIBLE);
                    else
                        closeicon.setVisibility(View.VISIBLE);
                    CalculateTaxMethod();
                }
                else{
                    flagapp=false;
                    ValidationString="Select First Used Month !";
                    appinstalled="appnotok";
                    validatemeassage = "Alert";
                    ValidationErrorshowAlert();
                }

            }
        });
    }




    public void CalculateTaxMethod() {
    }

    /**
     * Inflates one weight-category row, gives it a fresh id and records that id in productViewId.
     * It fills the category spinner from the database and attaches listeners that recompute this
     * row and the grand total. Any exception is printed and may return null, or a partly set-up
     * row. The row is not added to the layout here; the caller does that.
     */
    protected View addcategory() {

        View categoryView = null;
        try{
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            categoryView = inflater.inflate(R.layout.calculate_tax_list_mobile, null);
            // The row and its close icon share this id, which is how the close handler finds the
            // row in productViewId.
            int productViewUniqueId = generateViewId();
            categoryView.setId(productViewUniqueId);
            productViewId.add(productViewUniqueId);
            WeightCategorySpinner=(Spinner)categoryView.findViewById(R.id.WeightCategorySpinner);
            calculate_tax_weight_category_textview=(TextView)categoryView.findViewById(R.id.calculate_tax_weight_category_textview);
            calculate_tax_weight_logging_textview=(TextView)categoryView.findViewById(R.id.calculate_tax_weight_logging_textview);
            calculate_tax_weight_logging_vehicle_textview=(TextView)categoryView.findViewById(R.id.calculate_tax_weight_logging_vehicle_textview);
            total_textview=(TextView)categoryView.findViewById(R.id.total_textview);
            WeightCategorySpinner.setFocusableInTouchMode(true);
            vehicleExceptEdit=(EditText)categoryView.findViewById(R.id.WehicleExceptEdit);
            LoggingVechicleEdit=(EditText)categoryView.findViewById(R.id.LoggingVechicleEdit);
            Sub_Total_Text=(TextView)categoryView.findViewById(R.id.Sub_Total_Text);
            // From here on the shared widget fields point at the new row until another handler
            // reassigns them.
            closeicon=(ImageView)categoryView.findViewById(R.id.closeicon);


            total_textview.setTypeface(tf);
            calculate_tax_weight_logging_textview.setTypeface(tf);
            calculate_tax_weight_logging_vehicle_textview.setTypeface(tf);
            calculate_tax_weight_category_textview.setTypeface(tf);
            Grand_total_Text.setTypeface(tf,Typeface.BOLD);
            Calculate_Tax_Next_Button.setTypeface(tf, Typeface.BOLD);
            AddCategoryWeight.setTypeface(AreYouFreakin);
            vehicleExceptEdit.setTypeface(tf);
            LoggingVechicleEdit.setTypeface(tf);
            Sub_Total_Text.setTypeface(tf);
            Sub_Total_Text.setTypeface(tf,Typeface.BOLD);

            TaxCalculatorHelper db = new TaxCalculatorHelper(getApplicationContext());
            // Categories come from the table that xmlParseAndDateInsert filled. Their order fixes
            // how spinner position p maps to category p-1 in rowCalculation.
            List<GrossWeightModels> category= db.getAllLabels();
            cat_value =new ArrayList<String>();
            cat_Code =new ArrayList<String>();
            // The placeholder sits at index 0 of both lists, so "no category" is spinner position
            // 0 everywhere.
            cat_Code.add("");
            cat_value.add("-Select-");



            for (int i=0;i<category.size();i++){
                // The first category shows only its minimum weight, a "V" category with maximum
                // "0" shows as over 75000 lbs, and every other category shows as a range, such as
                // code "A" with 55000 and 55500 becoming "A[55000-55500 lbs]".
                if(i==0) {
                    cat_value.add(category.get(i).getCategoryCode()+"["+category.get(i).getMinGrossWeight()+" lbs]");
                }else if(category.get(i).getMaxGrossWeight().equalsIgnoreCase("0")&&category.get(i).getCategoryCode().equalsIgnoreCase("V")){
                    cat_value.add("V[Over 75000 lbs]");
                }
                else{
                    cat_value.add(category.get(i).getCategoryCode()+"["+category.get(i).getMinGrossWeight()+"-"+category.get(i).getMaxGrossWeight()+" lbs]");
                }
                cat_Code.add(category.get(i).getCategoryCode());
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, cat_value);
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            WeightCategorySpinner.setAdapter(dataAdapter);
            // Focus is requested so that this row is the focused child, which the other handlers
            // use to find the row they are acting on.
            WeightCategorySpinner.requestFocus();

            // When the spinner gains focus, the row holding focus is looked up by id and
            // recomputed.
            WeightCategorySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View arg0, boolean arg1) {

                    if(arg1){
                        try{
                            View childView = DisplayWeightCategory.getFocusedChild();
                            Log.e("hasFocus","hasFocus"+childView.getId());
                            for(int i=0;i<productViewId.size();i++)
                            {
                                if(childView!=null&&childView.getId()==productViewId.get(i))
                                {
                                    View categoryView = DisplayWeightCategory.getChildAt(i);
                                    WeightCategorySpinner=(Spinner)childView.findViewById(R.id.WeightCategorySpinner);
                                    rowCalculation(categoryView);
                                }
                            }
                        }catch(Exception e){e.printStackTrace();}
                    }

                }
            });



            WeightCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The visible selected item is restyled each time, because the default adapter
                    // view has plain styling.
                    TextView selectedText = (TextView) parent.getChildAt(0);
                    if (selectedText != null) {
                        selectedText.setTypeface(AreYouFreakin);
                        selectedText.setTextSize(24);
                        selectedText.setTextColor(getResources().getColor(R.color.FUMHeading));
                    }



                    if(pos>0){
                        int position = 0;
                        View categoryView = null;
                        // The row index comes from the focused child. If no child is focused,
                        // position stays 0 and categoryView stays null.
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for(int i=0;i<productViewId.size();i++)
                        {
                            if(childView!=null&&childView.getId()==productViewId.get(i))
                            {
                                position = i;
                                categoryView = DisplayWeightCategory.getChildAt(i);

                            }

                        }


                        if(pos>0){

                            // The same label chosen in a different row counts as a duplicate. The
                            // check scans every row and leaves WeightCategorySpinner pointing at
                            // the last row it looked at.
                            if(calculateSelecteSpinnerItem(WeightCategorySpinner.getSelectedItem().toString(),position)){
                                categoryView = null;
                                childView = DisplayWeightCategory.getFocusedChild();
                                for(int i=0;i<productViewId.size();i++)
                                {
                                    if(childView!=null&&childView.getId()==productViewId.get(i))
                                    {
                                        categoryView = DisplayWeightCategory.getChildAt(i);

                                    }
                                }
                                // The focused row is looked up again, because the duplicate scan
                                // moved the shared spinner field to another row.
                                WeightCategorySpinner=(Spinner)categoryView.findViewById(R.id.WeightCategorySpinner);
                                vehicleExceptEdit=(EditText)categoryView.findViewById(R.id.WehicleExceptEdit);
                                vehicleExceptEdit.setText("");
                                LoggingVechicleEdit=(EditText)categoryView.findViewById(R.id.LoggingVechicleEdit);
                                LoggingVechicleEdit.setText("");
                                // Resetting to position 0 clears the duplicate choice. Once the
                                // spinner reports the change, the pos-0 branch recomputes this row
                                // with zero rates.
                                WeightCategorySpinner.setSelection(0);
                                flagapp=false;
                                ValidationString="This Weight Category is already Selected. \nPlease Select another";
                                appinstalled="appnotok";
                                validatemeassage="Alert";
                                ValidationErrorshowAlert();
                            }else{
                                categoryView = null;
                                try {
                                    childView = DisplayWeightCategory.getFocusedChild();

                                    for(int i=0;i<productViewId.size();i++)
                                    {
                                        if(childView!=null&&childView.getId()==productViewId.get(i))
                                        {
                                            categoryView = DisplayWeightCategory.getChildAt(i);

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                        // Recomputes the row, then the grand total, for the row found above.
                        rowCalculation(categoryView);
                    }else{
                        // With the placeholder selected, the focused row is recomputed and its
                        // subtotal falls to zero.
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for(int i=0;i<productViewId.size();i++)
                            if(childView != null && childView.getId() == productViewId.get(i))
                            {
                                position = i;
                                View categoryView = DisplayWeightCategory.getChildAt(i);
                                rowCalculation(categoryView);
                            }

                    }




                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

            // Each keystroke in the non-logging count recomputes the focused row's subtotal and
            // the grand total. Errors are caught and printed.
            vehicleExceptEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for(int i=0;i<productViewId.size();i++)
                        {
                            if(childView != null && childView.getId() == productViewId.get(i))
                            {
                                View categoryView = DisplayWeightCategory.getChildAt(i);
                                WeightCategorySpinner=(Spinner)childView.findViewById(R.id.WeightCategorySpinner);
                                rowCalculation(categoryView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            vehicleExceptEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus)
                    {
                        // The alert reads the focused row's own spinner rather than the shared
                        // field, so it judges the row actually being typed into.
                        if(((Spinner)DisplayWeightCategory.getFocusedChild().findViewById(R.id.WeightCategorySpinner)).getSelectedItemPosition()==0){
                            flagapp=false;
                            ValidationString="Please Choose Weight Category !";
                            appinstalled="appnotok";
                            ValidationErrorshowAlert();
                        }
                        // The keyboard is shown on focus and hidden on blur. The blur branch uses
                        // this row's non-logging field only for its window token.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    }else{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vehicleExceptEdit.getWindowToken(), 0);
                    }
                }
            });

            LoggingVechicleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus)
                    {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        if(((Spinner)DisplayWeightCategory.getFocusedChild().findViewById(R.id.WeightCategorySpinner)).getSelectedItemPosition()==0){
                            flagapp=false;
                            ValidationString="Please Choose Weight Category !";
                            appinstalled="appnotok";
                            ValidationErrorshowAlert();
                        }
                    }else{
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vehicleExceptEdit.getWindowToken(), 0);
                    }
                }
            });
            // Each keystroke in the logging count recomputes the row the same way as the other
            // count field.
            LoggingVechicleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        View childView = DisplayWeightCategory.getFocusedChild();
                        for(int i=0;i<productViewId.size();i++)
                        {
                            if(childView != null && childView.getId() == productViewId.get(i))
                            {
                                View categoryView = DisplayWeightCategory.getChildAt(i);
                                WeightCategorySpinner=(Spinner)childView.findViewById(R.id.WeightCategorySpinner);
                                rowCalculation(categoryView);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Giving the icon the row's id lets the click handler below match the icon to its row
            // in productViewId.
            closeicon.setId(productViewUniqueId);
            closeicon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        for(int i=0;i<productViewId.size();i++)
                        {
                            if(v.getId() == productViewId.get(i))
                            {
                                // The row carries the icon's id. Rows slide out before they leave
                                // the layout, so the index in productViewId may no longer match.
                                View view = DisplayWeightCategory.findViewById(v.getId());
                                Animation animation = AnimationManager.translateToRightParent(300);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation){

                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation){

                                    }
                                    @Override
                                    public void onAnimationEnd(Animation animation){
                                        // Each animation removes its own row, so quick taps on two
                                        // rows remove both. The total is rebuilt from the rows that
                                        // remain, so the removed row's subtotal drops out.
                                        DisplayWeightCategory.removeView(view);
                                        Sub_Total_Text_str = "0.00";
                                        calculateTotalCost(Sub_Total_Text_str);
                                    }
                                });
                                // A row is removed only while more than one remains, so at least
                                // one row is always left.
                                if(productViewId.size()>1){

                                    view.startAnimation(animation);
                                    // The id leaves the list at once, but the row leaves the
                                    // layout only when its 300 ms animation ends, so the list can
                                    // be shorter than the child count for that moment.
                                    productViewId.remove(i);
                                }

                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                }
            });



        }catch(Exception e){e.printStackTrace();}
        return categoryView;
    }



    /**
     * Loads the three asset fonts used across all pages. This must run before initialization and
     * addcategory, which apply tf and AreYouFreakin.
     */
    private void DefaultDeclartion(){

        tf = Typeface.createFromAsset(getAssets(), "daddysgirl.ttf");
        copyrightTypeFace = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        AreYouFreakin = Typeface.createFromAsset(getAssets(), "Are You Freakin' Serious.ttf");
    }

    private void initialization()  {
        // The page starts with the app-launch action turned off.
        flagapp=false;

        choose_first_used_month_textview = (TextView) findViewById(R.id.choose_first_used_month_textview);
        First_Used_Month_Due_Date_Form_Textview = (TextView)findViewById(R.id.first_used_month_due_date_form_textview);
        first_used_month_due_date_form_result_textview = (TextView)findViewById(R.id.first_used_month_due_date_form_result_textview);
        Choose_First_Used_Month_Spinner = (Spinner) findViewById(R.id.choose_first_used_month_spinner);
        first_used_month_due_date_linearlayout = (LinearLayout)findViewById(R.id.first_used_month_due_date_linearlayout);
        DisplayWeightCategory = (LinearLayout)findViewById(R.id.DisplayWeightCategory);
        fumlayout=(LinearLayout)findViewById(R.id.fumlayout);
        linear_resultduefinaltext=(LinearLayout)findViewById(R.id.linear_resultduefinaltext);
        first_used_month_next_button_layout=(LinearLayout)findViewById(R.id.first_used_month_next_button_layout);
        calculate_tax_next_button_layout=(LinearLayout)findViewById(R.id.calculate_tax_next_button_layout);
        title_textview=(TextView)findViewById(R.id.title_textview);
        send_button_layout=(LinearLayout)findViewById(R.id.send_button_layout);
        truckslayout=(ScrollView)findViewById(R.id.truckslayout);
        resultlayout=(ScrollView)findViewById(R.id.resultlayout);
        First_Used_Month_Next_Button = (Button) findViewById(R.id.first_used_month_next_button);
        AddCategoryWeight = (Button) findViewById(R.id.AddCategoryWeight);
        calculate_tax_refress_button = (Button) findViewById(R.id.calculate_tax_refress_button);
        send_button=(Button)findViewById(R.id.send_button);
        resulttext=(TextView)findViewById(R.id.resulttext);
        taxcalctext=(TextView)findViewById(R.id.taxcalctext);
        fumtext=(TextView)findViewById(R.id.fumtext);
        fumtextview=(TextView)findViewById(R.id.fumtextview);
        trucktextview=(TextView)findViewById(R.id.trucktextview);
        resuktstextview=(TextView)findViewById(R.id.resuktstextview);
        Calculate_Tax_Next_Button = (Button)findViewById(R.id.calculate_tax_next_button);
        Calculate_Tax_Grand_Total_Textview = (TextView) findViewById(R.id.calculate_tax_grand_total_textview);
        Grand_total_Text = (TextView) findViewById(R.id.GrandTotalText);
        resulthuvttext=(TextView)findViewById(R.id.resulthuvttext);
        resultduedatetext=(TextView)findViewById(R.id.resultduedatetext);
        resultdueddatetextview=(TextView)findViewById(R.id.resultdueddatetextview);
        resultfumtext=(TextView)findViewById(R.id.resultfumtext);
        resultfumtextview=(TextView)findViewById(R.id.resultfumtextview);
        resulthvuttextview=(TextView)findViewById(R.id.resulthvuttextview);
        resultvehicletext=(TextView)findViewById(R.id.resultvehicletext);
        resultvehicletextview=(TextView)findViewById(R.id.resultvehicletextview);
        duefinalresulttext=(TextView)findViewById(R.id.duefinalresulttext);
        duefinalresulttaxyear=(TextView)findViewById(R.id.duefinalresulttaxyear);
        emailtext=(TextView)findViewById(R.id.emailtext);
        your_result_body_email_edittext=(EditText)findViewById(R.id.your_result_body_email_edittext);
        truckfumtext=(TextView)findViewById(R.id.truckfumtext);
        truckfumtextview=(TextView)findViewById(R.id.truckfumtextview);

    }

    /**
     * Styles the month prompt and applies the custom fonts to the static views.
     */
    private void SetSpan(){
        choose_first_used_month_textview.setText("*Choose First Used Month:", TextView.BufferType.SPANNABLE);
        Spannable WordtoSpanState1 = (Spannable) choose_first_used_month_textview.getText();
        // Only the first character, the asterisk, is colored red.
        WordtoSpanState1.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        choose_first_used_month_textview.setText(WordtoSpanState1);
        SpannableStringBuilder ss=new SpannableStringBuilder(choose_first_used_month_textview.getText());
        // The span runs from index 1 to length-1. For the 25-character "*Choose First Used Month:"
        // that is characters 1 to 24, so the font covers "Choose First Used Month" but not the
        // asterisk or the colon.
        ss.setSpan (new CustomTypefaceSpan("", tf), 1, choose_first_used_month_textview.getText().length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        choose_first_used_month_textview.setText(ss);
        first_used_month_due_date_form_result_textview.setTypeface(tf,Typeface.BOLD);
        First_Used_Month_Due_Date_Form_Textview.setTypeface(tf);
        fumtextview.setTypeface(tf);
        trucktextview.setTypeface(tf);
        resuktstextview.setTypeface(tf);
        resultvehicletextview.setTypeface(tf);
        resultfumtext.setTypeface(tf,Typeface.BOLD);
        resultfumtextview.setTypeface(tf);
        resultvehicletext.setTypeface(tf,Typeface.BOLD);
        resultdueddatetextview.setTypeface(tf);
        resultduedatetext.setTypeface(tf,Typeface.BOLD);
        resulthvuttextview.setTypeface(tf);
        resulthuvttext.setTypeface(tf, Typeface.BOLD);
        truckfumtext.setTypeface(tf);
        truckfumtextview.setTypeface(tf);
        title_textview.setTypeface(tf);
        First_Used_Month_Next_Button.setTypeface(tf, Typeface.BOLD);
        Calculate_Tax_Grand_Total_Textview.setTypeface(tf);
        Grand_total_Text.setTypeface(tf,Typeface.BOLD);
        your_result_body_email_edittext.setTypeface(tf);
        duefinalresulttext.setTypeface(tf);
        duefinalresulttaxyear.setTypeface(tf);
        fumtext.setTypeface(tf);
        taxcalctext.setTypeface(tf);
        resulttext.setTypeface(tf);
        emailtext.setTypeface(tf);

        // The due-date row stays hidden until a month is selected, since SelectedDate is what
        // fills and shows it.
        if(Choose_First_Used_Month_Spinner.getSelectedItemPosition() >0) {
            first_used_month_due_date_linearlayout.setVisibility(View.VISIBLE);
        }else{
            first_used_month_due_date_linearlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the month spinner, attaches its selection listener and seeds the database tables, in
     * that order.
     */
    private void SetAdapter(){
        YearSpinner.add("-Select Month-");
        // Each label must be a month name, a space and a year. SelectedDate splits on that space,
        // and getMonthInt and getMonthString match the name.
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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, YearSpinner);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        Choose_First_Used_Month_Spinner.setAdapter(dataAdapter);
        Choose_First_Used_Month_Spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
        // This sets the same listener class a second time, replacing the instance attached just
        // above.
        addListenerOnSpinnerItemSelection();


        xmlParseAndDateInsert();



    }


    public void addListenerOnSpinnerItemSelection(){
        Choose_First_Used_Month_Spinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
    }


    /**
     * Parses three ApplicationConfig strings into models and inserts them through one shared
     * TaxCalculatorHelper. addcategory reads the weight categories, SelectedDate reads the
     * holidays and getTaxdetail reads the vehicle taxes from these tables.
     */
    private void xmlParseAndDateInsert() {
        applicationConfig=new ApplicationConfig();
        grossWeightParsing=new GrossWeightParsing();
        grossWeightModels=grossWeightParsing.parse(applicationConfig.Weight_Category);
        if(taxCalculatorHelper==null)taxCalculatorHelper=new TaxCalculatorHelper(mContext);
        taxCalculatorHelper.insertWeightCategory(grossWeightModels);

        frbHolidayParsing=new FRBHolidayParsing();
        frbHolidayModels=frbHolidayParsing.parse(applicationConfig.FRB_Holidays);
        if(taxCalculatorHelper==null)taxCalculatorHelper=new TaxCalculatorHelper(mContext);
        taxCalculatorHelper.insertFRBHoliday(frbHolidayModels);

        vehicleTaxParsing=new VehicleTaxParsing();
        // The vehicle tax data is the concatenation of two config fields, built in getText.
        vehicleTaxModels=vehicleTaxParsing.parse(getText());
        if(taxCalculatorHelper==null)taxCalculatorHelper=new TaxCalculatorHelper(mContext);
        taxCalculatorHelper.insertVehicleTax(vehicleTaxModels);

    }

    /**
     * Runs for each month choice above the prompt. It records the month, works out the due date
     * from the last day of the month getLostDateofMonth returns, moves the date off weekends and a
     * matched holiday, and shows the result.
     */
    public void SelectedDate(View view,int pos){
        try{
            // Rows are removed and the total is zeroed, so no row keeps a subtotal priced with a
            // previously chosen month.
            grand_total=0.0;
            if(DisplayWeightCategory.getChildCount()>0) {
                DisplayWeightCategory.removeAllViews();
            }

            TextView View1=(TextView)view.findViewById(R.id.spinner_text);

            String string=YearSpinner.get(pos);
            FUM=string;
            // "July 2018" splits into SelectedMonth "July" and SelectedYear 2018. A label without
            // a space, such as the prompt, would throw here, and the outer catch would swallow it.
            String stringArr[]=string.split(" ");
            SelectedMonth=stringArr[0];
            SelectedYear=Integer.parseInt(stringArr[1]);
            lastday=getLostDateofMonth(SelectedMonth,SelectedYear);

            // getLostDateofMonth's pattern gives five parts: weekday name, month name, day, year
            // and two-digit month number, so index 2 is the day, 3 the year and 4 the month.
            String lastdayParts[]=(lastday.split("-"));
            String due_day=lastdayParts[0];
            int due_date=0;
            String due_year=lastdayParts[3];
            int due_month=0;


            // A Saturday last day becomes the 2nd of the next month number, and month 13 wraps to
            // 1 with the year raised by one. A Sunday becomes the 1st of the next month number.
            // Any other weekday keeps its own date.
            if(due_day.contains("Sat") || due_day.contains("Sun")){
                if(due_day.contains("Sat")){
                    due_date=2;
                    due_month=Integer.parseInt(lastdayParts[4])+1;
                    if(due_month==13){
                        due_month=1;
                        int due_yearnew = Integer.parseInt(lastdayParts[3])+1;
                        due_year=String.valueOf(due_yearnew);
                    }
                }else{
                    due_date=1;
                    due_month=Integer.parseInt(lastdayParts[4])+1;
                }
            }else{
                due_date=Integer.parseInt(lastdayParts[2]);
                due_month=Integer.parseInt(lastdayParts[4]);
            }

            if(taxCalculatorHelper==null)taxCalculatorHelper=new TaxCalculatorHelper(mContext);
            // When the holiday table matches the chosen date, the day moves forward by one.
            boolean isHoliday=taxCalculatorHelper.getAllvalues(due_date,due_month,due_year);
            if(isHoliday){
                due_date=due_date+1;
            }

            // The due date is built as month/day/year without padding, such as "10/1/2018".
            FUM_Duedate=due_month+"/"+due_date+"/"+due_year;
            first_used_month_due_date_linearlayout.setVisibility(View.VISIBLE);
            first_used_month_due_date_form_result_textview.setText(FUM_Duedate);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Returns the last day of a month as "EEEE-MMMM-dd-yyyy-MM" in US English. getMonthInt's 1-12
     * value is passed as GregorianCalendar's month field, which counts from zero, so "August",
     * 2018 becomes index 8, September, whose last day gives "Sunday-September-30-2018-09", and
     * SelectedDate turns that into 10/1/2018.
     */
    public String getLostDateofMonth(String month,int year){
        GregorianCalendar calendar = new GregorianCalendar(year,getMonthInt(month),5);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lastDayOfMonth = calendar.getTime();
        SimpleDateFormat fmtOut = new SimpleDateFormat("EEEE-MMMM-dd-yyyy-MM", Locale.US);
        return fmtOut.format(lastDayOfMonth);
    }

    /**
     * Maps a full or three-letter month name, in any case, to 1-12. Unknown text gives 0.
     */
    private int getMonthInt(String month){
        int m_int=0;
        if(month.equalsIgnoreCase("January") || month.equalsIgnoreCase("Jan")){
            m_int=1;
        }
        if(month.equalsIgnoreCase("February") || month.equalsIgnoreCase("Feb")){
            m_int=2;
        }
        if(month.equalsIgnoreCase("March") || month.equalsIgnoreCase("Mar")){
            m_int=3;
        }
        if(month.equalsIgnoreCase("April") || month.equalsIgnoreCase("Apr")){
            m_int=4;
        }
        if(month.equalsIgnoreCase("May") || month.equalsIgnoreCase("May")){
            m_int=5;
        }
        if(month.equalsIgnoreCase("June") || month.equalsIgnoreCase("Jun")){
            m_int=6;
        }
        if(month.equalsIgnoreCase("July") || month.equalsIgnoreCase("Jul")){
            m_int=7;
        }
        if(month.equalsIgnoreCase("August") || month.equalsIgnoreCase("Aug")){
            m_int=8;
        }
        if(month.equalsIgnoreCase("September") || month.equalsIgnoreCase("Sep")){
            m_int=9;
        }
        if(month.equalsIgnoreCase("October") || month.equalsIgnoreCase("Oct")){
            m_int=10;
        }
        if(month.equalsIgnoreCase("November") || month.equalsIgnoreCase("Nov")){
            m_int=11;
        }
        if(month.equalsIgnoreCase("December") || month.equalsIgnoreCase("Dec")){
            m_int=12;
        }
        return m_int;
    }

    /**
     * Maps a month name to the month key used in the vehicle-tax lookup, such as "September" to
     * "SEP". June and July map to the four-letter "JUNE" and "JULY". Unknown text gives "".
     */
    private String getMonthString(String month){
        String m_str="";
        if(month.equalsIgnoreCase("January") || month.equalsIgnoreCase("Jan")){
            m_str="JAN";
        }
        if(month.equalsIgnoreCase("February") || month.equalsIgnoreCase("Feb")){
            m_str="FEB";
        }
        if(month.equalsIgnoreCase("March") || month.equalsIgnoreCase("Mar")){
            m_str="MAR";
        }
        if(month.equalsIgnoreCase("April") || month.equalsIgnoreCase("Apr")){
            m_str="APR";
        }
        if(month.equalsIgnoreCase("May") || month.equalsIgnoreCase("May")){
            m_str="MAY";
        }
        if(month.equalsIgnoreCase("June") || month.equalsIgnoreCase("Jun")){
            m_str="JUNE";
        }
        if(month.equalsIgnoreCase("July") || month.equalsIgnoreCase("Jul")){
            m_str="JULY";
        }
        if(month.equalsIgnoreCase("August") || month.equalsIgnoreCase("Aug")){
            m_str="AUG";
        }
        if(month.equalsIgnoreCase("September") || month.equalsIgnoreCase("Sep")){
            m_str="SEP";
        }
        if(month.equalsIgnoreCase("October") || month.equalsIgnoreCase("Oct")){
            m_str="OCT";
        }
        if(month.equalsIgnoreCase("November") || month.equalsIgnoreCase("Nov")){
            m_str="NOV";
        }
        if(month.equalsIgnoreCase("December") || month.equalsIgnoreCase("Dec")){
            m_str="DEC";
        }
        return m_str;
    }
    /**
     * Hands out the counter's current value and advances it with compare-and-set, retrying if the
     * value changed in between. The first call after a reset returns 1.
     */
    public int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so hideProgress and onPostExecute can
     * dismiss only the most recent one.
     */
    private void showProgress() {
        try{
            progress = new ProgressDialog(mContext);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage("Loading");
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Rebuilds both totals from scratch over every row now in the layout, reading each row's count
     * fields and subtotal text, so removed rows drop out. The argument is not read. The widget
     * fields are left pointing at the last row.
     */
    private void calculateTotalCost( String Sub_Total_Text_str) {
        grand_total=0.0;
        vehicleCount=0;
        for(int i=0;i<DisplayWeightCategory.getChildCount();i++){
            View view=DisplayWeightCategory.getChildAt(i);

            Sub_Total_Text=(TextView)view.findViewById(R.id.Sub_Total_Text);
            vehicleExceptEdit=(EditText)view.findViewById(R.id.WehicleExceptEdit);
            LoggingVechicleEdit=(EditText)view.findViewById(R.id.LoggingVechicleEdit);
            // An empty field adds nothing. Non-numeric text would throw from parseInt.
            if(vehicleExceptEdit.getText().toString()!=null&&vehicleExceptEdit.getText().toString().length()>0){
                vehicleCount+=Integer.parseInt(vehicleExceptEdit.getText().toString());
            }
            if(LoggingVechicleEdit.getText().toString()!=null&&LoggingVechicleEdit.getText().toString().length()>0){
                vehicleCount+=Integer.parseInt(LoggingVechicleEdit.getText().toString());
            }
            if(Sub_Total_Text.getText().toString()!=null&&Sub_Total_Text.getText().toString().length()>0){
                grand_total=grand_total+Double.parseDouble(Sub_Total_Text.getText().toString());
            }
            else{
                grand_total=grand_total+0.00;
            }
        }

        resultvehicletext.setText(String.valueOf(vehicleCount));
        // Shows the same grand total with a dollar sign, formatted by LocaleUtils for the device
        // locale.
        Grand_total_Text.setText("$"+LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));

    }

    /**
     * Switches to the results page and fills it from FUM, FUM_Duedate and grand_total. It also
     * rebinds the send button on every call, so the send button only works after the results page
     * has been shown.
     */
    public void YourResultMethod() {
        reulttaxmethod();
        resultfumtext.setText(FUM);
        resultduedatetext.setText(FUM_Duedate);
        resulthuvttext.setText("$"+LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));
        // The plain text set just above is replaced by a colored span holding the same formatted
        // amount.
        Spannable tax_result2 = new SpannableString(LocaleUtils.convertDouble2LocaleValue(grand_total, mContext));
        tax_result2.setSpan(new ForegroundColorSpan(getResources().getColor( R.color.titleblue)), 0, tax_result2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resulthuvttext.setText("");
        resulthuvttext.append(tax_result2);



        Spannable spanYou = new SpannableString(FUM);
        duefinalresulttaxyear.setText("Want to file your Form 2290 for the tax year 2018? all you have to do is , visit ExpressTruckTax and file your returns.");
        spanYou.setSpan(new ForegroundColorSpan(getResources().getColor( R.color.FUMHeading)), 0, spanYou.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Builds "Based on your FUM <month> the due date to file form 2290 is <date>.", with the
        // month and date colored.
        duefinalresulttext.setText("Based on your FUM ");
        duefinalresulttext.append(spanYou);
        duefinalresulttext.append(" the due date to file form 2290 is ");
        Spannable spanYou1= new SpannableString(FUM_Duedate);
        spanYou1.setSpan(new ForegroundColorSpan(getResources().getColor( R.color.FUMHeading)), 0, spanYou1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        duefinalresulttext.append(spanYou1);
        duefinalresulttext.append(".");

        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Send_Email_Id=your_result_body_email_edittext.getText().toString();
                boolean emailvalid=emailValidator(Send_Email_Id);
                // Only an address that emailValidator accepts starts the background send.
                if(emailvalid){
                    new sendMail().execute();
                }else{
                    ValidationString="Please Enter Valid Email Id";
                    appinstalled="appnotok";
                    validatemeassage="Alert";
                    ValidationErrorshowAlert();
                }
            }
        });

    }

    public boolean emailValidator(final String email) {

        Pattern pattern;
        Matcher matcher;

        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        pattern=Pattern.compile(EMAIL_PATTERN);
        matcher=pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Points the shared widget fields at the given row, recomputes its subtotal and then
     * recalculates the grand total over all rows. A null row throws at the first lookup, and
     * callers that wrap this in try print the error.
     */
    protected void rowCalculation(View categoryView) {
        WeightCategorySpinner=(Spinner)categoryView.findViewById(R.id.WeightCategorySpinner);
        vehicleExceptEdit=(EditText)categoryView.findViewById(R.id.WehicleExceptEdit);
        LoggingVechicleEdit=(EditText)categoryView.findViewById(R.id.LoggingVechicleEdit);
        Sub_Total_Text=(TextView)categoryView.findViewById(R.id.Sub_Total_Text);

        closeicon=(ImageView)categoryView.findViewById(R.id.closeicon);
        Double vehicleExceptEditD = 0.00;
        Double LoggingVechicleEditD = 0.00;
        if(WeightCategorySpinner.getSelectedItemPosition()>0){
            TaxCalculatorHelper db = new TaxCalculatorHelper(getApplicationContext());
            List<GrossWeightModels> category= db.getAllLabels();
            // Spinner position p maps to database category p-1, because index 0 is the placeholder
            // added in addcategory.
            String WeightCategoryId=category.get(WeightCategorySpinner.getSelectedItemPosition()-1).getWeightCategoryId();
            String strings[]=getTaxdetail(WeightCategoryId);

            if(vehicleExceptEdit.getText().toString()!=null&&vehicleExceptEdit.getText().toString().length()>0){
                // Each count is multiplied by its rate from getTaxdetail. With 3 non-logging
                // vehicles at a rate of 100.00 and 1 logging vehicle at 75.00, the subtotal is
                // 3*100.00 + 1*75.00 = 375.0, which LocaleUtils then formats.
                vehicleExceptEditD=Double.parseDouble(vehicleExceptEdit.getText().toString())*Double.parseDouble(strings[0]);
            }
            if(LoggingVechicleEdit.getText().toString()!=null&&LoggingVechicleEdit.getText().toString().length()>0){
                LoggingVechicleEditD=Double.parseDouble(LoggingVechicleEdit.getText().toString())* Double.parseDouble(strings[1]);
            }
            Sub_Total_Text_str=LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD+LoggingVechicleEditD), mContext);
            Sub_Total_Text.setText(LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD+LoggingVechicleEditD), mContext));

            calculateTotalCost(Sub_Total_Text_str);
        }else{

            // With no category chosen, both counts are multiplied by zero, so the row's subtotal
            // shows zero while its counts still count towards vehicleCount.
            if(vehicleExceptEdit.getText().toString()!=null&&vehicleExceptEdit.getText().toString().length()>0){
                vehicleExceptEditD=Double.parseDouble(vehicleExceptEdit.getText().toString())*0.00;
            }
            if(LoggingVechicleEdit.getText().toString()!=null&&LoggingVechicleEdit.getText().toString().length()>0){
                LoggingVechicleEditD=Double.parseDouble(LoggingVechicleEdit.getText().toString())* 0.00;
            }
            Sub_Total_Text_str=LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD+LoggingVechicleEditD), mContext);
            Sub_Total_Text.setText(LocaleUtils.convertStringLocale2DoubleString(String.valueOf(vehicleExceptEditD+LoggingVechicleEditD), mContext));
            calculateTotalCost(Sub_Total_Text_str);
        }

    }

    /**
     * Returns true as soon as a row other than the given index shows the same label, ignoring
     * case. With no match, or with only the given row, it returns false. The shared spinner field
     * is left on the last row scanned.
     */
    private boolean calculateSelecteSpinnerItem(String SelectedItem,int position) {
        boolean  flag=false;
        for(int i=0;i<DisplayWeightCategory.getChildCount();i++){
            View view=DisplayWeightCategory.getChildAt(i);
            WeightCategorySpinner=(Spinner)view.findViewById(R.id.WeightCategorySpinner);
            if(i!=position&&SelectedItem.equalsIgnoreCase(WeightCategorySpinner.getSelectedItem().toString())){
                flag = true;
                break;
            }
            else{
                flag =false;
            }
        }
        return flag;
    }

    /**
     * Looks up the non-logging and logging rates for a category id, the selected month key and the
     * year, and takes the first match. If the lookup throws or returns nothing, both entries stay
     * null.
     */
    private String[] getTaxdetail(String WeightCategoryId) {
        String[] value=new String[2];
        try{
            TaxCalculatorHelper db = new TaxCalculatorHelper(getApplicationContext());

            List<VehicleTaxModels> category= db.getAlltaxdetail(WeightCategoryId,getMonthString(SelectedMonth),SelectedYear);
            value[0]=category.get(0).getExceptLoggingTax();
            value[1]=category.get(0).getLoggingTax();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Shows a one-button dialog built from ValidationString, validatemeassage and appinstalled.
     * The OK handler reads flag and flagapp when it runs, not when the dialog was built.
     */
    private void ValidationErrorshowAlert() {
        DialogInterface.OnClickListener yeslistener=new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                appinstalled="appnotok";
                // After a successful send, the month is cleared, the due-date row is hidden and
                // the user returns to the month page. fumtaxmethod then resets flag and flagapp.
                if(flag){
                    Choose_First_Used_Month_Spinner.setSelection(0);
                    first_used_month_due_date_linearlayout.setVisibility(View.GONE);
                    fumtaxmethod();
                }

                // flagapp is cleared before launching, so a later dialog does not launch the app
                // again.
                if(flagapp)
                {
                    flagapp=false;
                    boolean installApp=UtilsClass.appInstalledOrNot(mContext,"com.spanenterprises.ExpressTruckTax");
                    if(installApp)
                    {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.spanenterprises.ExpressTruckTax");
                        startActivity(launchIntent);
                    }else {
                        appinstalled="appnotok";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.spanenterprises.ExpressTruckTax"));
                        startActivity(intent);
                    }
                }
            }
        };
        if(flagapp)
            UtilsClass.show_confirmationDialog(mContext,ValidationString,validatemeassage,false,yeslistener,null,appinstalled);
        else
            UtilsClass.show_confirmationDialog(mContext,ValidationString,validatemeassage,false,yeslistener,null,appinstalled);
    }
    //To clear all data from the calculate tax view.
    protected void clearAllView(){
        // Unlike the month-page rebuild, the id counter is not reset here, so new row ids keep
        // counting up.
        DisplayWeightCategory.removeAllViews();
        productViewId = new ArrayList<Integer>();
        View view = addcategory();
        DisplayWeightCategory.addView(view);
        // After addcategory, closeicon refers to the new lone row, whose icon is hidden because a
        // single row cannot be removed.
        closeicon.setVisibility(View.INVISIBLE);
        Sub_Total_Text_str="0.00";
        calculateTotalCost(Sub_Total_Text_str);
    }


    /**
     * Returns true when no row has focus, or when the focused row's spinner has a category
     * selected. It returns false if the focused row has no selection or its id is not in
     * productViewId.
     */
    private boolean chkSelectValidation() {

        View childView = DisplayWeightCategory.getFocusedChild();
        if(childView==null) return true;
        for(int i=0;i<productViewId.size();i++)
        {
            if(childView!=null&&childView.getId()==productViewId.get(i))
            {
                WeightCategorySpinner =(Spinner)childView.findViewById(R.id.WeightCategorySpinner);
                if(WeightCategorySpinner.getSelectedItemPosition()>0){
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * The two vehicle-tax config fields are concatenated into one text for VehicleTaxParsing.
     */
    private String getText(){
        return applicationConfig.vehicle_Tax+applicationConfig.vehicle_Tax1 ;
    }






    /**
     * Shows the truck page and its Calculate button, and styles the tabs for that step. It does
     * not touch the rows.
     */
    private void TaxclacMethod(){
        flagapp=false;


        title_textview.setText("Trucks");
        taxcalctext.setTextColor(getResources().getColor(R.color.White));
        resulttext.setTextColor(getResources().getColor(R.color.Black));
        fumtext.setTextColor(getResources().getColor(R.color.White));
        fumlayout.setVisibility(View.GONE);
        truckslayout.setVisibility(View.VISIBLE);
        resultlayout.setVisibility(View.GONE);
        send_button_layout.setVisibility(View.GONE);
        taxcalctext.setBackgroundResource(R.drawable.shadedround);
        fumtext.setBackgroundResource(R.drawable.shadedround);
        resulttext.setBackgroundResource(R.drawable.nonshadedround);
        fumtextview.setTextColor(getResources().getColor(R.color.titleblue));
        trucktextview.setTextColor(getResources().getColor(R.color.titleblue));
        resuktstextview.setTextColor(getResources().getColor(R.color.Black));
        first_used_month_next_button_layout.setVisibility(View.GONE);
        calculate_tax_next_button_layout.setVisibility(View.VISIBLE);
        send_button_layout.setVisibility(View.GONE);

    }

    /**
     * Shows the month page and its Next button, and clears flag and flagapp so that no pending
     * dialog action carries over.
     */
    private void fumtaxmethod(){
        title_textview.setText("First used month");
        taxcalctext.setTextColor(getResources().getColor(R.color.Black));
        resulttext.setTextColor(getResources().getColor(R.color.Black));
        fumtext.setTextColor(getResources().getColor(R.color.White));
        flag=false;
        flagapp=false;
        fumlayout.setVisibility(View.VISIBLE);
        truckslayout.setVisibility(View.GONE);
        resultlayout.setVisibility(View.GONE);
        taxcalctext.setBackgroundResource(R.drawable.nonshadedround);
        fumtext.setBackgroundResource(R.drawable.shadedround);
        resulttext.setBackgroundResource(R.drawable.nonshadedround);
        fumtextview.setTextColor(getResources().getColor(R.color.Black));
        trucktextview.setTextColor(getResources().getColor(R.color.Black));
        resuktstextview.setTextColor(getResources().getColor(R.color.Black));
        first_used_month_next_button_layout.setVisibility(View.VISIBLE);
        calculate_tax_next_button_layout.setVisibility(View.GONE);
        send_button_layout.setVisibility(View.GONE);

    }
    /**
     * Shows the results page and the send button, and marks all three tabs as reached.
     */
    private void reulttaxmethod(){
        taxcalctext.setTextColor(getResources().getColor(R.color.White));
        resulttext.setTextColor(getResources().getColor(R.color.White));
        fumtext.setTextColor(getResources().getColor(R.color.White));
        title_textview.setText("Results");
        fumtext.setBackgroundResource(R.drawable.shadedround);
        taxcalctext.setBackgroundResource(R.drawable.shadedround);
        resulttext.setBackgroundResource(R.drawable.shadedround);
        calculate_tax_next_button_layout.setVisibility(View.GONE);
        send_button_layout.setVisibility(View.VISIBLE);
        first_used_month_next_button_layout.setVisibility(View.GONE);
        resultlayout.setVisibility(View.VISIBLE);
        truckslayout.setVisibility(View.GONE);
        fumlayout.setVisibility(View.GONE);
        fumtextview.setTextColor(getResources().getColor(R.color.titleblue));
        trucktextview.setTextColor(getResources().getColor(R.color.titleblue));
        resuktstextview.setTextColor(getResources().getColor(R.color.titleblue));

    }

    /**
     * Dismisses only the dialog most recently created by showProgress.
     */
    public void hideProgress(){
        if (progress!=null)
            progress.dismiss();
    }

    /**
     * Sends the results report off the main thread with a loading dialog. Only a "Success" result
     * gives feedback, by clearing the address and showing a dialog that returns to the month page;
     * any other result just closes the loading dialog.
     */
    class sendMail extends AsyncTask<String, Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Void doInBackground(String... params) {
            try
            {
                EmailParsing emailParsing=new EmailParsing();
                String st="$"+LocaleUtils.convertDouble2LocaleValue(grand_total, mContext);
                // The report carries the month, due date, formatted total, vehicle count and
                // address. An exception leaves emailAuthenticationReport at its previous value.
                emailAuthenticationReport=emailParsing.parseContent(FUM,FUM_Duedate,st,vehicleCount,Send_Email_Id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Result handling runs only while the loading dialog is still showing.
            if(progress.isShowing()){
                progress.dismiss();
                if(emailAuthenticationReport!=null&&emailAuthenticationReport.equalsIgnoreCase("Success")){
                    your_result_body_email_edittext.setText("");
                    flagapp=false;
                    ValidationString="Your report has been sent successfully";
                    appinstalled="appnotok";
                    validatemeassage="Success";
                    flag=true;
                    flagapp=false;
                    ValidationErrorshowAlert();
                }
            }

        }
    }

    /**
     * Restyles the selected month text and, for any choice past the prompt, computes the due date
     * through SelectedDate. The prompt at position 0 only gets restyled.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            TextView selectedText = (TextView) parent.getChildAt(0);
            if (selectedText != null) {
                selectedText.setTypeface(AreYouFreakin);
                selectedText.setTextSize(24);
                selectedText.setTextColor(getResources().getColor(R.color.FUMHeading));
            }
            if(pos>0)
                SelectedDate(view,pos);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be up when the activity closes.
        if (progress != null)
            progress.dismiss();
    }



    /**
     * Downloads the campaign image off the main thread, stores it on the model and then shows the
     * startup popup.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        CampaignKeysModel campaignKeysModel;
        public DownloadImageTask(CampaignKeysModel campaignKeysModel) {
            this.campaignKeysModel=campaignKeysModel;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // The stream is closed automatically. Any failure is logged and leaves the bitmap
            // null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * The popup is shown even when the download failed, with a null bitmap set on the model.
         */
        protected void onPostExecute(Bitmap result) {
            campaignKeysModel.setBitmap(result);
            hideProgress();
            PerFilingPopUpFragment perFilingPopUpFragment=new PerFilingPopUpFragment(mContext,campaignKeysModel);
            perFilingPopUpFragment.show();
        }
    }
}
