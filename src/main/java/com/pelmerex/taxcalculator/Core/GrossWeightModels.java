/*
 * Stores one weight category as five strings: its ID, code, minimum and maximum gross weight, and
 * a range label, all kept as text exactly as the setters receive them.
 */
package com.pelmerex.taxcalculator.Core;

public class GrossWeightModels {
	/**
	 * These fields have no initializers, so each is null until it is set. The min and max weights
	 * are strings, so callers must parse them before comparing them as numbers.
	 */
	String WeightCategoryId,CategoryCode,MinGrossWeight,MaxGrossWeight,GrossWeightRange;

    public String getWeightCategoryId() { return WeightCategoryId; }
    public void setWeightCategoryId(String weightCategoryId) { WeightCategoryId = weightCategoryId; }

    public String getCategoryCode() { return CategoryCode; }

    public void setCategoryCode(String categoryCode) { CategoryCode = categoryCode; }

    public String getMinGrossWeight() { return MinGrossWeight; }

    public void setMinGrossWeight(String minGrossWeight) { MinGrossWeight = minGrossWeight; }

    public String getMaxGrossWeight() { return MaxGrossWeight; }

    public void setMaxGrossWeight(String maxGrossWeight) { MaxGrossWeight = maxGrossWeight; }

    public String getGrossWeightRange() { return GrossWeightRange; }

    public void setGrossWeightRange(String grossWeightRange) { GrossWeightRange = grossWeightRange; }
}
