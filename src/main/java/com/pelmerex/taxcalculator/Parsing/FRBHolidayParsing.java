/*
 * Turns an XML string into a Vector of holiday records. XMLParser builds a DOM, and every
 * FRBHolidays element becomes one FRB_Holidays_PojoClass, filled from its Holiday, DateValue,
 * MonthValue and YearValue children. Any exception is printed, and whatever was collected up to
 * that point is returned.
 */
package com.pelmerex.taxcalculator.Parsing;

import android.util.Log;

import com.pelmerex.taxcalculator.Core.FRB_Holidays_PojoClass;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FRBHolidayParsing {
	// All static variables
	static final String KEY_ITEM = "FRBHolidays"; // parent node

	static final String HOLIDAY = "Holiday";
	static final String MONTHVALUE = "MonthValue";
	static final String DATEVALUE = "DateValue";
	static final String YEARVALUE = "YearValue";
	
	Vector<FRB_Holidays_PojoClass> resultVector = new Vector<FRB_Holidays_PojoClass>();

	public FRBHolidayParsing() {

	}

	public Vector<FRB_Holidays_PojoClass> parse(String xml) {
		try {
			// A new vector is created on each call so repeated parses don't pile up. The vector
			// handed back is this same field object.
			resultVector = new Vector<FRB_Holidays_PojoClass>();
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// looping through all item nodes
			for (int i = 0; i < nl.getLength(); i++) {
				FRB_Holidays_PojoClass holidayModels = new FRB_Holidays_PojoClass();

				Element e = (Element) nl.item(i);

				Log.i("HOLIDAY", "HOLIDAY" + parser.getValue(e, HOLIDAY));
				// The ID is never filled here, so it keeps its default of 0.
				holidayModels.setHoliday(parser.getValue(e, HOLIDAY));
                holidayModels.setDateValue(parser.getValue(e, DATEVALUE));
                holidayModels.setMonthValue(parser.getValue(e, MONTHVALUE));
				holidayModels.setYearValue(parser.getValue(e, YEARVALUE));

				resultVector.add(holidayModels);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultVector;

	}
}
