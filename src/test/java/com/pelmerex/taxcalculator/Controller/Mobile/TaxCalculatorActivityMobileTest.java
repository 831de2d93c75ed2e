package com.pelmerex.taxcalculator.Controller.Mobile;

import static com.pelmerex.taxcalculator.AppDriver.alertMessage;
import static com.pelmerex.taxcalculator.AppDriver.chooseMonthAndNext;
import static com.pelmerex.taxcalculator.AppDriver.click;
import static com.pelmerex.taxcalculator.AppDriver.confirmAlert;
import static com.pelmerex.taxcalculator.AppDriver.fillRow;
import static com.pelmerex.taxcalculator.AppDriver.month;
import static com.pelmerex.taxcalculator.AppDriver.rows;
import static com.pelmerex.taxcalculator.AppDriver.select;
import static com.pelmerex.taxcalculator.AppDriver.subtotal;
import static com.pelmerex.taxcalculator.AppDriver.text;
import static com.pelmerex.taxcalculator.AppDriver.toResults;
import static com.pelmerex.taxcalculator.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.pelmerex.taxcalculator.AppDriver;
import com.pelmerex.taxcalculator.Core.FRB_Holidays_PojoClass;
import com.pelmerex.taxcalculator.Parsing.EmailParsing;
import com.pelmerex.taxcalculator.R;
import com.pelmerex.taxcalculator.Repository.TaxCalculatorHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class TaxCalculatorActivityMobileTest {

    /**
     * Set fresh for every test by start.
     */
    TaxCalculatorActivityMobile app;

    @Before
    public void start() throws Exception {
        app = (TaxCalculatorActivityMobile) AppDriver.launchAppPaused();
    }

    @Test
    public void dueDateOfEveryFirstUsedMonth() {
        // Entry i-1 is the due date for spinner position i, since position 1 is July 2018. Weekend
        // dates move to Monday: position 2 (August 2018) falls on Sunday 9/30/2018 and becomes
        // 10/1/2018.
        String[] expected = {"8/31/2018", "10/1/2018", "10/31/2018", "11/30/2018", "12/31/2018", "1/31/2019",
                "2/28/2019", "4/1/2019", "4/30/2019", "5/31/2019", "7/1/2019", "7/31/2019"};
        for (int i = 1; i <= 12; i++) {
            select(month(app), i);
            // The selected month is the assert message, so a failure names the month.
            assertEquals(month(app).getSelectedItem().toString(), expected[i - 1],
                    text(app, R.id.first_used_month_due_date_form_result_textview));
        }
    }

    @Test
    public void dueDateOnSaturdayInDecemberMovesToJanuaryOfNextYear() {
        // The new entry lands at position 13, after the 12 months and position 0. Its due date,
        // 12/31/2022, is a Saturday, and Sunday 1/1/2023 is skipped too, giving 1/2/2023.
        app.YearSpinner.add("November 2022");
        ((ArrayAdapter<?>) month(app).getAdapter()).notifyDataSetChanged();
        select(month(app), 13);
        assertEquals("1/2/2023", text(app, R.id.first_used_month_due_date_form_result_textview));
    }

    @Test
    @Config(qualifiers = "fr")
    public void weekendDueDateMovesInAnyLanguage() {
        // Position 8 is February 2019, whose due date 3/31/2019 is a Sunday. The French locale
        // must not stop the move to Monday.
        select(month(app), 8);
        assertEquals("4/1/2019", text(app, R.id.first_used_month_due_date_form_result_textview));
    }

    @Test
    public void storedHolidayMovesDueDateOneDay() {
        FRB_Holidays_PojoClass holiday = new FRB_Holidays_PojoClass();
        // Day, month and year are stored as strings. This holiday is 10/1/2018.
        holiday.setDateValue("1");
        holiday.setMonthValue("10");
        holiday.setYearValue("2018");
        Vector<FRB_Holidays_PojoClass> holidays = new Vector<>();
        holidays.add(holiday);
        new TaxCalculatorHelper(app).insertFRBHoliday(holidays);
        // August 2018 is due 9/30/2018, a Sunday, which moves to Monday 10/1/2018. That day is the
        // stored holiday, so the due date moves one more day to 10/2/2018.
        select(month(app), 2);
        assertEquals("10/2/2018", text(app, R.id.first_used_month_due_date_form_result_textview));
    }

    @Test
    public void taxByWeightCategory() {
        chooseMonthAndNext(app, 1);
        Spinner category = rows(app).getChildAt(0).findViewById(R.id.WeightCategorySpinner);
        // Position 0 plus the 22 categories A through V.
        assertEquals(23, category.getAdapter().getCount());
        assertEquals("A[55000 lbs]", category.getAdapter().getItem(1));
        assertEquals("V[Over 75000 lbs]", category.getAdapter().getItem(22));
        fillRow(app, 0, 22, "2", "1");
        // V costs 550 for a July month. Two non-logging vehicles give 1100, and 412.50 for the
        // logging one gives 1512.50.
        assertEquals("1512.50", subtotal(app, 0));
        // The grand total carries a dollar sign and grouping, while the row subtotal has neither.
        assertEquals("$1,512.50", text(app, R.id.GrandTotalText));
        // The count is 2 non-logging plus 1 logging vehicle.
        assertEquals("3", text(app, R.id.resultvehicletext));
    }

    @Test
    public void resultsShowMonthDueDateTotalAndCount() {
        chooseMonthAndNext(app, 8);
        fillRow(app, 0, 1, "1", "");
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals(View.VISIBLE, app.findViewById(R.id.resultlayout).getVisibility());
        assertEquals("February 2019", text(app, R.id.resultfumtext));
        assertEquals("4/1/2019", text(app, R.id.resultduedatetext));
        // Category A is 100 for a full year. February through June is 5 of 12 months: 100 × 5 / 12
        // = 41.666, shown as 41.67.
        assertEquals("41.67", text(app, R.id.resulthuvttext));
        assertEquals("1", text(app, R.id.resultvehicletext));
        assertEquals("Based on your FUM February 2019 the due date to file form 2290 is 4/1/2019.",
                text(app, R.id.duefinalresulttext));
        // Pressing the tax-calculator header hides the results step again.
        click(app.findViewById(R.id.taxcalctext));
        assertEquals(View.GONE, app.findViewById(R.id.resultlayout).getVisibility());
    }

    @Test
    public void alertsForMissingMonthCategoryAndCount() {
        // Pressing the results header or step two's Next without a category gives the category
        // alert. Only step one's Next asks for the month.
        click(app.findViewById(R.id.resulttext));
        assertEquals("Please Choose Weight Category !", alertMessage());
        confirmAlert();
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals("Please Choose Weight Category !", alertMessage());
        confirmAlert();
        click(app.findViewById(R.id.first_used_month_next_button));
        assertEquals("Select First Used Month !", alertMessage());
        confirmAlert();
        chooseMonthAndNext(app, 1);
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals("Please Choose Weight Category !", alertMessage());
        confirmAlert();
        // With a category but empty counts, the vehicle-count alert shows and step two stays
        // visible.
        select(rows(app).getChildAt(0).findViewById(R.id.WeightCategorySpinner), 3);
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals("Vehicle count should be greater than zero!", alertMessage());
        assertEquals(View.VISIBLE, app.findViewById(R.id.truckslayout).getVisibility());
    }

    @Test
    public void duplicateCategoryIsRefused() {
        chooseMonthAndNext(app, 1);
        fillRow(app, 0, 22, "1", "");
        click(app.findViewById(R.id.AddCategoryWeight));
        assertEquals(2, rows(app).getChildCount());
        // Choosing V again on the second row is refused. The spinner resets to 0 and the total
        // stays at the single V vehicle's 550.
        select(rows(app).getChildAt(1).findViewById(R.id.WeightCategorySpinner), 22);
        assertEquals("This Weight Category is already Selected. \nPlease Select another", alertMessage());
        assertEquals(0, ((Spinner) rows(app).getChildAt(1).findViewById(R.id.WeightCategorySpinner)).getSelectedItemPosition());
        assertEquals("$550.00", text(app, R.id.GrandTotalText));
    }

    @Test
    public void rowsAreAddedRemovedAndRefreshed() {
        chooseMonthAndNext(app, 1);
        // Adding a row while row 0 has no category is refused, so the row count stays at 1.
        click(app.findViewById(R.id.AddCategoryWeight));
        assertEquals("Please Choose Weight Category !", alertMessage());
        confirmAlert();
        assertEquals(1, rows(app).getChildCount());
        fillRow(app, 0, 22, "1", "");
        click(app.findViewById(R.id.AddCategoryWeight));
        // Editing an earlier row after a new empty row was added must not raise an alert.
        type(rows(app).getChildAt(0).findViewById(R.id.WehicleExceptEdit), "1");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        fillRow(app, 1, 1, "1", "");
        // One V vehicle at 550 plus one A vehicle at 100.
        assertEquals("$650.00", text(app, R.id.GrandTotalText));
        // The first ImageView in the row is its remove control. Advancing the looper clock one
        // second lets delayed removal work run before the count is read.
        click(AppDriver.find(rows(app).getChildAt(1), ImageView.class));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rows(app).getChildCount());
        assertEquals("$550.00", text(app, R.id.GrandTotalText));
        // Refresh keeps one row and zeroes its subtotal and the grand total.
        click(app.findViewById(R.id.calculate_tax_refress_button));
        assertEquals(1, rows(app).getChildCount());
        assertEquals("0.00", subtotal(app, 0));
        assertEquals("$0.00", text(app, R.id.GrandTotalText));
    }

    @Test
    public void reportIsMailedAndScreenReturnsToStepOne() throws Exception {
        toResults(app);
        // The mail returned starts at the new address, so it holds only this report.
        String sent = AppDriver.sendReport(app, R.id.send_button);
        assertTrue(sent, sent.contains("First used month: July 2018\nDue date: 8/31/2018\nTotal tax: $1,512.50\nVehicle count: 3"));
        // Dismissing the success alert brings back step one with the month reset to position 0.
        confirmAlert();
        assertEquals(View.VISIBLE, app.findViewById(R.id.fumlayout).getVisibility());
        assertEquals(0, month(app).getSelectedItemPosition());
    }

    @Test
    public void invalidAddressIsRefusedAndBackendRefusalIsHandedOn() {
        toResults(app);
        EditText email = app.findViewById(R.id.your_result_body_email_edittext);
        type(email, "driver@example");
        click(app.findViewById(R.id.send_button));
        assertEquals("Please Enter Valid Email Id", alertMessage());
        // The form stops an empty month earlier, so parseContent is called directly with an empty
        // month and must return "FUM is missing".
        assertEquals("FUM is missing", new EmailParsing().parseContent("", "8/31/2018", "$550.00", 1, "driver@example.com"));
    }

    @Test
    public void resultsBannerOpensCompanionAppOrItsStorePage() {
        toResults(app);
        click(app.findViewById(R.id.linear_resultduefinaltext));
        // Without the companion app, the banner offers Download and opens its store page.
        assertEquals("Please download ExpressTruckTax app to avail this dicount", alertMessage());
        assertEquals("Download", confirmAlert());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + AppDriver.COMPANION, store.getDataString());

        // Once the companion app is installed, the same banner offers Open and starts the
        // companion's launcher activity.
        ComponentName launcher = AppDriver.installCompanion(app);
        click(app.findViewById(R.id.linear_resultduefinaltext));
        assertEquals("You will now be switched to ExpressTruckTax App", alertMessage());
        assertEquals("Open", confirmAlert());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
