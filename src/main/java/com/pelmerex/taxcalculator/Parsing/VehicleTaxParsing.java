/*
 * Turns an XML string into a Vector of VehicleTaxModels. XMLParser builds a DOM, and each
 * VehicleTax element yields one model, with its seven fields copied as strings from matching child
 * tags. These include the WeightCategoryId tag that GrossWeightParsing also reads. Any exception
 * is caught and printed, leaving the rows read so far.
 */
package com.pelmerex.taxcalculator.Parsing;

import android.util.Log;

import com.pelmerex.taxcalculator.Core.VehicleTaxModels;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VehicleTaxParsing {
	// All static variables
	static final String KEY_ITEM = "VehicleTax"; // parent node

	static final String VEHICLETAXID = "VehicleTaxId";
	static final String WEIGHTCATEGORYID = "WeightCategoryId";
	static final String MONTHNAME = "MonthName";
	static final String MONTHNUMBER = "MonthNumber";
	static final String TAXYEAR = "TaxYear";
	static final String EXCEPTLOGGINGTAX = "ExceptLoggingTax";
	static final String LOGGINGTAX = "LoggingTax";
	
	Vector<VehicleTaxModels> resultVector = new Vector<VehicleTaxModels>();

	public VehicleTaxParsing() {

	}

	public Vector<VehicleTaxModels> parse(String xml) {
		try {
			// The vector is recreated on each call, so a second parse returns only its own rows.
			resultVector = new Vector<VehicleTaxModels>();
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// looping through all item nodes
			for (int i = 0; i < nl.getLength(); i++) {
				VehicleTaxModels vehicleTaxModels = new VehicleTaxModels();

				// The cast holds because getElementsByTagName returns only Element nodes. Values
				// stay as text, so numbers such as TaxYear or LoggingTax are not checked here.
				Element e = (Element) nl.item(i);

				Log.i("VEHICLETAXID", "VEHICLETAXID" + parser.getValue(e, VEHICLETAXID));
				vehicleTaxModels.setVehicleTaxId(parser.getValue(e, VEHICLETAXID));
				vehicleTaxModels.setWeightCategoryId(parser.getValue(e, WEIGHTCATEGORYID));
				vehicleTaxModels.setMonthName(parser.getValue(e, MONTHNAME));
				vehicleTaxModels.setMonthNumber(parser.getValue(e, MONTHNUMBER));
				vehicleTaxModels.setTaxYear(parser.getValue(e, TAXYEAR));
				vehicleTaxModels.setExceptLoggingTax(parser.getValue(e, EXCEPTLOGGINGTAX));
				vehicleTaxModels.setLoggingTax(parser.getValue(e, LOGGINGTAX));

				resultVector.add(vehicleTaxModels);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultVector;

	}
}
