/*
 * Turns an XML string into a Vector of GrossWeightModels. XMLParser builds a DOM, and each
 * WeightCategory element yields one model whose five fields are copied as text from the child tags
 * of the same name. Any exception is caught and printed, so the caller gets the items read before
 * the failure, or an empty vector.
 */
package com.pelmerex.taxcalculator.Parsing;

import android.util.Log;

import com.pelmerex.taxcalculator.Core.GrossWeightModels;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GrossWeightParsing {
	// All static variables
	static final String KEY_ITEM = "WeightCategory"; // parent node

	static final String WEIGHTCATEGORYID = "WeightCategoryId";
	static final String CATEGORYCODE = "CategoryCode";
	static final String MINGROSSWEIGHT = "MinGrossWeight";
	static final String MAXGROSSWEIGHT = "MaxGrossWeight";
	static final String GROSSWEIGHTRANGE = "GrossWeightRange";
	
	Vector<GrossWeightModels> resultVector = new Vector<GrossWeightModels>();

	public GrossWeightParsing() {

	}

	public Vector<GrossWeightModels> parse(String xml) {
		try {
			// A new vector is created per call, so results from an earlier parse are not mixed in.
			// The returned vector is this same field object.
			resultVector = new Vector<GrossWeightModels>();
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml); // getting DOM element
			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// looping through all item nodes
			for (int i = 0; i < nl.getLength(); i++) {
				GrossWeightModels grossWeightModels = new GrossWeightModels();

				Element e = (Element) nl.item(i);

				Log.i("parser.getValue(e, WEIGHTCATEGORYID)", "parser.getValue(e, WEIGHTCATEGORYID)" + parser.getValue(e, WEIGHTCATEGORYID));
				grossWeightModels.setWeightCategoryId(parser.getValue(e, WEIGHTCATEGORYID));
				grossWeightModels.setCategoryCode(parser.getValue(e, CATEGORYCODE));
				grossWeightModels.setMinGrossWeight(parser.getValue(e, MINGROSSWEIGHT));
				grossWeightModels.setMaxGrossWeight(parser.getValue(e, MAXGROSSWEIGHT));
				grossWeightModels.setGrossWeightRange(parser.getValue(e, GROSSWEIGHTRANGE));

				resultVector.add(grossWeightModels);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultVector;

	}
}
