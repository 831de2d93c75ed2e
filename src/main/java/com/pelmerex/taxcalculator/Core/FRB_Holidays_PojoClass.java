/*
 * Carries one holiday record: a numeric ID, a holiday name, and its month, day and year, each kept
 * as a separate string.
 */
package com.pelmerex.taxcalculator.Core;

public class FRB_Holidays_PojoClass {

    /**
     * Every field starts at 0 or an empty string rather than null, so a getter called before its
     * setter never returns null, though a setter may still store null.
     */
    int Frb_Holiday_ID = 0;
    String Holiday = "";
    String MonthValue = "";
    String DateValue = "";
    String yearValue = "";

    public int getFrb_Holiday_ID() {
        return Frb_Holiday_ID;
    }

    public void setFrb_Holiday_ID(int frb_Holiday_ID) {
        Frb_Holiday_ID = frb_Holiday_ID;
    }

    public String getHoliday() {
        return Holiday;
    }

    public void setHoliday(String holiday) {
        Holiday = holiday;
    }

    public String getMonthValue() {
        return MonthValue;
    }

    public void setMonthValue(String monthValue) {
        MonthValue = monthValue;
    }

    public String getDateValue() {
        return DateValue;
    }

    public void setDateValue(String dateValue) {
        DateValue = dateValue;
    }

    public String getYearValue() {
        return yearValue;
    }

    public void setYearValue(String yearValue) {
        this.yearValue = yearValue;
    }
}
