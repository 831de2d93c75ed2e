/*
 * Runs the tablet calculator, under an xlarge landscape configuration, through its steps: choosing
 * the first used month and reading its due date, filling weight category rows and their totals,
 * viewing results and mailing the report, and opening the companion app or its store page. Each
 * test gets a fresh activity from the setup method, and the static AppDriver helpers select, type
 * and click on its views and read alert dialogs, so every step acts on the screen state the
 * previous one left.
 */
package com.pelmerex.taxcalculator.Controller.Tablet;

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
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.pelmerex.taxcalculator.AppDriver;
import com.pelmerex.taxcalculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TaxCalculatorActivityTest {

    /**
     * Set anew before each test; the cast fails if the launch does not give the tablet activity.
     */
    TaxCalculatorActivity app;

    @Before
    public void start() throws Exception {
        app = (TaxCalculatorActivity) AppDriver.launchAppPaused();
    }

    @Test
    public void dueDateShiftsWeekendToMonday() {
        // Index 1 is the month the results test shows as July 2018, and its expected due date is
        // the last day of the following month.
        select(month(app), 1);
        assertEquals("8/31/2018", text(app, R.id.first_used_month_due_date_form_result_textview));
        // The second expected date is a Monday right after a Sunday month end, so the weekend due
        // date has moved forward to the next working day.
        select(month(app), 8);
        assertEquals("4/1/2019", text(app, R.id.first_used_month_due_date_form_result_textview));
    }

    @Test
    @Config(qualifiers = "fr-xlarge-land")
    public void weekendDueDateMovesInAnyLanguage() {
        // The French locale must neither stop the weekend shift nor change the month/day/year
        // format.
        select(month(app), 8);
        assertEquals("4/1/2019", text(app, R.id.first_used_month_due_date_form_result_textview));
    }

    @Test
    public void taxResultsAndMailedReportReturnToStepOne() throws Exception {
        chooseMonthAndNext(app, 1);
        // The row's two counts, 2 and 1, add up to the vehicle count 3 asserted on the results.
        fillRow(app, 0, 22, "2", "1");
        // The row subtotal is a plain two-decimal number, while the grand total adds a dollar sign
        // and a thousands separator.
        assertEquals("1512.50", subtotal(app, 0));
        assertEquals("$1,512.50", text(app, R.id.GrandTotalText));
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals(View.VISIBLE, app.findViewById(R.id.your_result_body_linearlayout).getVisibility());
        assertEquals("July 2018", text(app, R.id.your_result_body_FUM_result_textview));
        assertEquals("8/31/2018", text(app, R.id.your_result_body_due_date_result_textview));
        assertEquals("$1,512.50", text(app, R.id.your_result_body_balance_due_result_textview));
        assertEquals("3", text(app, R.id.your_result_body_Vehicle_Count_result_textview));
        assertEquals("Based on your FUM July 2018 the due date to file form 2290 is 8/31/2018.",
                text(app, R.id.your_result_body_final_textview_1));

        String sent = AppDriver.sendReport(app, R.id.your_result_body_email_send_button);
        // The expected lines follow the mail format BackendStub builds from the TD and VC fields;
        // the whole mail text doubles as the failure message.
        assertTrue(sent, sent.contains("Total tax: $1,512.50\nVehicle count: 3"));
        confirmAlert();
        // Confirming the sent-mail alert returns to the first step with the month spinner reset to
        // position 0.
        assertEquals(View.VISIBLE, app.findViewById(R.id.first_used_month_body_linearlayout).getVisibility());
        assertEquals(0, month(app).getSelectedItemPosition());
    }

    @Test
    public void rowAlertsDuplicateRemoveAndRefresh() {
        chooseMonthAndNext(app, 1);
        // Next with no category chosen raises an alert instead of moving to the results.
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals("Please Choose Weight Category !", alertMessage());
        confirmAlert();
        fillRow(app, 0, 22, "1", "");
        click(app.findViewById(R.id.AddCategoryWeight));
        type(rows(app).getChildAt(0).findViewById(R.id.WehicleExceptEdit), "1");
        // Editing a count must not raise a new alert; the latest one is the category alert already
        // confirmed above.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        select(rows(app).getChildAt(1).findViewById(R.id.WeightCategorySpinner), 22);
        // Picking category 22 again in the second row is refused with an alert.
        assertEquals("This Weight Category is already Selected. \nPlease Select another", alertMessage());
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals(View.VISIBLE, app.findViewById(R.id.your_result_body_linearlayout).getVisibility());
        // Tapping the step title goes back from the results to the rows.
        click(app.findViewById(R.id.calculate_tax_title_linearlayout));
        fillRow(app, 1, 1, "", "2");
        // After the first row is removed below the total drops to 150.00, so of this 700.00 the
        // first row gives 550.00 and the second, category 1 with count 2, gives 150.00.
        assertEquals("$700.00", text(app, R.id.GrandTotalText));
        click(AppDriver.find(rows(app).getChildAt(0), ImageView.class));
        // The row is removed only after a delay, so the main looper is run one second ahead before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rows(app).getChildCount());
        assertEquals("$150.00", text(app, R.id.GrandTotalText));
        // Refresh keeps a single row and zeroes the total.
        click(app.findViewById(R.id.calculate_tax_refress_button));
        assertEquals(1, rows(app).getChildCount());
        assertEquals("$0.00", text(app, R.id.GrandTotalText));
        // A category chosen with no vehicle counts is refused when Next is pressed.
        select(rows(app).getChildAt(0).findViewById(R.id.WeightCategorySpinner), 2);
        click(app.findViewById(R.id.calculate_tax_next_button));
        assertEquals("Vehicle count should be greater than zero!", alertMessage());
    }

    @Test
    public void resultsBodyAndDashboardOpenCompanionAppOrStore() {
        toResults(app);
        // Without the companion app installed, tapping the results body offers the store download.
        click(app.findViewById(R.id.your_result_body_linearlayout));
        assertEquals("Please download FleetLevy app to avail this discount", alertMessage());
        assertEquals("Download", confirmAlert());
        assertEquals("https://play.google.com/store/apps/details?id=" + AppDriver.COMPANION,
                shadowOf(app).getNextStartedActivity().getDataString());

        ComponentName launcher = AppDriver.installCompanion(app);
        // Once the companion is installed, the same tap offers to switch to it instead.
        click(app.findViewById(R.id.your_result_body_linearlayout));
        assertEquals("You will now be switched to FleetLevy App", alertMessage());
        assertEquals("Open", confirmAlert());
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
        // The dashboard button starts the companion launcher with no alert to confirm.
        click(app.findViewById(R.id.IrsDashBoard));
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
