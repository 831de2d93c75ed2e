/*
 * Stores one tax table row as strings: a row ID, the weight category ID it belongs to, a month by
 * name and by number, a tax year, and two amounts named ExceptLoggingTax and LoggingTax. Each
 * getter and setter reads or replaces one field with no checks.
 */
package com.pelmerex.taxcalculator.Core;

public class VehicleTaxModels {

	/**
	 * Every field starts null. WeightCategoryId holds the value of the same tag name that
	 * GrossWeightParsing reads into GrossWeightModels.
	 */
	String VehicleTaxId,WeightCategoryId,MonthName,MonthNumber,TaxYear,ExceptLoggingTax,LoggingTax;

    public String getVehicleTaxId() { return VehicleTaxId; }
    public void setVehicleTaxId(String vehicleTaxId) { VehicleTaxId = vehicleTaxId; }

    public String getWeightCategoryId() { return WeightCategoryId; }

    public void setWeightCategoryId(String weightCategoryId) { WeightCategoryId = weightCategoryId; }

    public String getMonthName() { return MonthName; }

    public void setMonthName(String monthName) { MonthName = monthName; }

    public String getMonthNumber() { return MonthNumber; }

    public void setMonthNumber(String monthNumber) { MonthNumber = monthNumber; }

    public String getTaxYear() { return TaxYear; }

    public void setTaxYear(String taxYear) { TaxYear = taxYear; }

    public String getExceptLoggingTax() { return ExceptLoggingTax; }

    public void setExceptLoggingTax(String exceptLoggingTax) { ExceptLoggingTax = exceptLoggingTax; }

    public String getLoggingTax() { return LoggingTax; }

    public void setLoggingTax(String loggingTax) { LoggingTax = loggingTax; }
}
