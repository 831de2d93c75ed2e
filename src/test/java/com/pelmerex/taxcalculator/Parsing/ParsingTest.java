/*
 * Expects empty lists, not exceptions, when the gross weight and holiday parsers get their bundled
 * XML cut to 200 characters; the vehicle tax parser gets its whole string and is also expected to
 * return nothing.
 */
package com.pelmerex.taxcalculator.Parsing;

import static org.junit.Assert.assertEquals;

import com.pelmerex.taxcalculator.Utility.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @Test
    public void brokenXmlGivesEmptyLists() {
        String broken = ApplicationConfig.Weight_Category.substring(0, 200);
        assertEquals(0, new GrossWeightParsing().parse(broken).size());
        assertEquals(0, new FRBHolidayParsing().parse(ApplicationConfig.FRB_Holidays.substring(0, 200)).size());
        assertEquals(0, new VehicleTaxParsing().parse(ApplicationConfig.vehicle_Tax).size());
    }
}
