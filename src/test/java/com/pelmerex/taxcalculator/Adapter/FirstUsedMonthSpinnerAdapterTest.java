/*
 * Checks FirstUsedMonthSpinnerAdapter rows: one per value, with the category code between the two
 * bracket views when the flag is true. When a row is reused with the flag false, all three of
 * those views are hidden.
 */
package com.pelmerex.taxcalculator.Adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmerex.taxcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstUsedMonthSpinnerAdapterTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneRowPerValueWithCategoryCodeInBracketsWhenWeight() {
        Context context = RuntimeEnvironment.getApplication();
        Spinner spinner = new Spinner(context);
        FirstUsedMonthSpinnerAdapter weights = new FirstUsedMonthSpinnerAdapter(context, Typeface.DEFAULT,
                new ArrayList<>(Arrays.asList("55000 lbs", "Over 75000 lbs")), new ArrayList<>(Arrays.asList("A", "V")), true);
        // Setting the adapter on a real Spinner gives getView a real parent ViewGroup to inflate
        // against.
        spinner.setAdapter(weights);
        assertEquals(2, weights.getCount());
        // Position 1 is the second value, so its code is "V".
        View row = weights.getView(1, null, spinner);
        assertEquals("Over 75000 lbs", text(row, R.id.spinner_text));
        // Joining the three TextViews checks the whole "(V)" at once.
        assertEquals("(V)", text(row, R.id.spinner_openPracket) + text(row, R.id.categoryCode) + text(row, R.id.spinner_closePracket));
        assertEquals(View.VISIBLE, row.findViewById(R.id.categoryCode).getVisibility());

        FirstUsedMonthSpinnerAdapter months = new FirstUsedMonthSpinnerAdapter(context, Typeface.DEFAULT,
                new ArrayList<>(Arrays.asList("July 2018")), null, false);
        // Passing the weights row as convertView proves the flag-false branch resets visibility on
        // a reused row, not just on a freshly inflated one.
        View recycled = months.getView(0, row, spinner);
        assertEquals("July 2018", text(recycled, R.id.spinner_text));
        assertEquals(View.GONE, recycled.findViewById(R.id.spinner_openPracket).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.categoryCode).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.spinner_closePracket).getVisibility());
    }
}
