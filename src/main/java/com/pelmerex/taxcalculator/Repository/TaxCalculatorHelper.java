/*
 * Keeps three reference tables (gross-weight categories, FRB holidays and monthly vehicle tax
 * amounts) in an on-device SQLite database and reads them back for tax lookups. Constructing the
 * helper opens the database through the inner OpenHelper, which creates the tables on first use.
 * It stores the handle in the static db field that every other method reads, so an instance must
 * be constructed before any insert or query runs. Each insert method replaces its whole table in
 * one transaction. The query methods turn rows into model objects or a yes/no answer.
 */
package com.pelmerex.taxcalculator.Repository;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pelmerex.taxcalculator.Core.FRB_Holidays_PojoClass;
import com.pelmerex.taxcalculator.Core.GrossWeightModels;
import com.pelmerex.taxcalculator.Core.VehicleTaxModels;

import java.util.Vector;

public class TaxCalculatorHelper {
    /**
     * These table names are shared by the create statements in OpenHelper, the inserts and the
     * queries. An existing database keeps its old tables until DATABASE_VERSION rises and
     * onUpgrade rebuilds them.
     */
    public static final String tax_Calculator_Weight = "tax_Calculator_Weight";
    public static final String tax_Calculator_FRBHolidays = "tax_Calculator_FRBHolidays";
    public static final String tax_Calculator_Vehicle_Tax = "tax_Calculator_Vehicle_Tax";
    Context mContext;
    public final String DATABASE_NAME = "TaxCalculator.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade drop and recreate all three tables,
     * which discards their stored rows.
     */
    private final int DATABASE_VERSION = 1;
    /**
     * The handle is static. Every new TaxCalculatorHelper opens the database again and replaces,
     * after closing it, the handle that all instances and methods use.
     */
    static SQLiteDatabase db;

    public TaxCalculatorHelper(Context d) {
        this.mContext = d;
        OpenHelper openHelper = new OpenHelper(mContext);
        // getWritableDatabase runs onCreate, or onUpgrade, before returning when the database file
        // is new or its stored version is older.
        if (db != null) db.close();
        db = openHelper.getWritableDatabase();
    }

    public void insertWeightCategory(Vector<GrossWeightModels> vec) {
        GrossWeightModels weightCategory;
        // Clearing the table and its sqlite_sequence entry restarts the AUTOINCREMENT key at 1, so
        // a reload replaces the old data instead of appending to it. These deletes run before the
        // transaction below, so a failure during the inserts leaves the table empty.
        db.delete(tax_Calculator_Weight,  null, null);
        db.execSQL("delete from sqlite_sequence where name='" + tax_Calculator_Weight + "'");
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, tax_Calculator_Weight);

        // Each column index is looked up once from the table schema and reused for every row. The
        // names must match the columns created in OpenHelper.onCreate.
        int WeightCategoryId = helper.getColumnIndex("WeightCategoryId");
        int CategoryCode = helper.getColumnIndex("CategoryCode");
        int MinGrossWeight = helper.getColumnIndex("MinGrossWeight");
        int MaxGrossWeight = helper.getColumnIndex("MaxGrossWeight");
        int GrossWeightRange = helper.getColumnIndex("GrossWeightRange");

        // One transaction makes the whole batch commit together. If any row throws, endTransaction
        // in the finally block rolls back every row of this batch, because
        // setTransactionSuccessful was not reached.
        db.beginTransaction();
        try {
            for (int i = 0; i < vec.size(); i++) {
                // prepareForInsert starts a fresh row, so values bound for the previous model are
                // not carried over.
                helper.prepareForInsert();
                weightCategory = vec.get(i);

                helper.bind(WeightCategoryId, weightCategory.getWeightCategoryId());
                helper.bind(CategoryCode, weightCategory.getCategoryCode());
                helper.bind(MinGrossWeight, weightCategory
                        .getMinGrossWeight());
                helper.bind(MaxGrossWeight, weightCategory
                        .getMaxGrossWeight());
                helper.bind(GrossWeightRange, weightCategory
                        .getGrossWeightRange());
                helper.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the same replace-all pattern as insertWeightCategory, for holiday rows whose day, month
     * and year are stored as separate text columns that getAllvalues later matches.
     */
    public void insertFRBHoliday(Vector<FRB_Holidays_PojoClass> vec) {
        FRB_Holidays_PojoClass holiday;
        db.delete(tax_Calculator_FRBHolidays,  null, null);
        db.execSQL("delete from sqlite_sequence where name='" + tax_Calculator_FRBHolidays + "'");
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, tax_Calculator_FRBHolidays);

        int Holiday = helper.getColumnIndex("Holiday");
        int DateValue = helper.getColumnIndex("DateValue");
        int MonthValue = helper.getColumnIndex("MonthValue");
        int YearValue = helper.getColumnIndex("YearValue");


        db.beginTransaction();
        try {
            for (int i = 0; i < vec.size(); i++) {
                helper.prepareForInsert();
                holiday = vec.get(i);

                helper.bind(Holiday, holiday.getHoliday());
                helper.bind(DateValue, holiday.getDateValue());
                helper.bind(MonthValue, holiday
                        .getMonthValue());
                helper.bind(YearValue, holiday
                        .getYearValue());

                helper.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Uses the same replace-all pattern for vehicle tax rows. VehicleTaxId and WeightCategoryId
     * come from the model, while the table's own integer key is generated by AUTOINCREMENT.
     */
    public void insertVehicleTax(Vector<VehicleTaxModels> vec) {
        VehicleTaxModels vehicleTax;
        db.delete(tax_Calculator_Vehicle_Tax,  null, null);
        db.execSQL("delete from sqlite_sequence where name='" + tax_Calculator_Vehicle_Tax + "'");
        DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, tax_Calculator_Vehicle_Tax);

        int VehicleTaxId = helper.getColumnIndex("VehicleTaxId");
        int WeightCategoryId = helper.getColumnIndex("WeightCategoryId");
        int MonthName = helper.getColumnIndex("MonthName");
        int MonthNumber = helper.getColumnIndex("MonthNumber");
        int TaxYear = helper.getColumnIndex("TaxYear");
        int ExceptLoggingTax = helper.getColumnIndex("ExceptLoggingTax");
        int LoggingTax = helper.getColumnIndex("LoggingTax");

        db.beginTransaction();
        try {
            for (int i = 0; i < vec.size(); i++) {
                helper.prepareForInsert();
                vehicleTax = vec.get(i);

                helper.bind(VehicleTaxId, vehicleTax.getVehicleTaxId());
                helper.bind(WeightCategoryId, vehicleTax.getWeightCategoryId());
                helper.bind(MonthName, vehicleTax
                        .getMonthName());
                helper.bind(MonthNumber, vehicleTax
                        .getMonthNumber());
                helper.bind(TaxYear, vehicleTax
                        .getTaxYear());
                helper.bind(ExceptLoggingTax, vehicleTax
                        .getExceptLoggingTax());
                helper.bind(LoggingTax, vehicleTax
                        .getLoggingTax());
                helper.execute();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Creates the three tables on first open and rebuilds them on a version change. It reads
     * DATABASE_NAME and DATABASE_VERSION, which are instance fields of the enclosing class, so it
     * can only be created from a TaxCalculatorHelper instance.
     */
    public class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every data column is TEXT, so weights, months, years and tax amounts are stored and
            // compared as strings. Each table's autoincrement _Id column is its only integer
            // column.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + tax_Calculator_Weight
                    + "(tax_Calculator_Weight_Id INTEGER PRIMARY KEY AUTOINCREMENT,WeightCategoryId TEXT"
                    +", CategoryCode TEXT"
                    +", MinGrossWeight TEXT"
                    +", MaxGrossWeight TEXT"
                    +", GrossWeightRange TEXT"
                    +")");
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + tax_Calculator_FRBHolidays
                    +"(tax_Calculator_FRBHolidays_Id INTEGER PRIMARY KEY AUTOINCREMENT, Holiday TEXT"
                    +", DateValue TEXT"
                    +", MonthValue TEXT"
                    +", YearValue TEXT"
                    +")");

            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + tax_Calculator_Vehicle_Tax
                    +" (tax_Calculator_Vehicle_Tax_Id INTEGER PRIMARY KEY AUTOINCREMENT, VehicleTaxId TEXT"
                    +", WeightCategoryId TEXT"
                    +", MonthName TEXT"
                    +", MonthNumber TEXT"
                    +", TaxYear TEXT"
                    +", ExceptLoggingTax TEXT"
                    +", LoggingTax TEXT"
                    +")");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the tables before calling onCreate loses every stored row on upgrade. The
            // tables hold data again only after the insert methods run.
            db.execSQL("DROP TABLE IF EXISTS " + tax_Calculator_Weight);
            db.execSQL("DROP TABLE IF EXISTS " + tax_Calculator_FRBHolidays);
            db.execSQL("DROP TABLE IF EXISTS " + tax_Calculator_Vehicle_Tax);

            onCreate(db);
        }

    }
    /**
     * Returns true when at least one holiday row has this year, day and month. date is
     * matched against DateValue and month against MonthValue.
     */
    public boolean getAllvalues(int date,int month,String year) {
        // All three values are bound as strings against TEXT columns, so they must equal the
        // stored text exactly. For example, date 5 and month 7 bind as '5' and '7', which do not
        // match rows stored as '05' or '07'.
        String selectQuery = "SELECT  * FROM " + tax_Calculator_FRBHolidays + " WHERE YearValue=? AND DateValue=? AND Monthvalue=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{year, String.valueOf(date), String.valueOf(month)});
        int count = cursor.getCount();
        cursor.close();

        if (count > 0) {
            return true;
        }
        else
            return false;


    }

    /**
     * Reads every weight-category row in the order SQLite returns them. It fills WeightCategoryId,
     * CategoryCode, MinGrossWeight and MaxGrossWeight in each model and leaves GrossWeightRange
     * unset.
     */
    public Vector<GrossWeightModels> getAllLabels() {
        Vector<GrossWeightModels> weightCategories = new Vector<GrossWeightModels>();

        String selectQuery = "SELECT  * FROM " + tax_Calculator_Weight;
        Cursor cursorValue = db.rawQuery(selectQuery, null);

        GrossWeightModels weightCategory;
        // moveToFirst returns false on an empty result, so the loop body never runs and an empty
        // vector is returned.
        if (cursorValue != null && cursorValue.moveToFirst()) {

            do {
                weightCategory = new GrossWeightModels();
                weightCategory.setWeightCategoryId(cursorValue.getString(cursorValue.getColumnIndex("WeightCategoryId")));
                weightCategory.setCategoryCode(cursorValue.getString(cursorValue.getColumnIndex("CategoryCode")));
                weightCategory.setMinGrossWeight(cursorValue.getString(cursorValue.getColumnIndex("MinGrossWeight")));
                weightCategory.setMaxGrossWeight(cursorValue.getString(cursorValue.getColumnIndex("MaxGrossWeight")));

                weightCategories.add(weightCategory);
            } while (cursorValue.moveToNext());
        }
        cursorValue.close();

        return weightCategories;
    }

    /**
     * Returns the vehicle tax rows for a weight category and month name. Each model gets only the
     * category id and the two tax amounts, and an empty vector means no row matched.
     */
    public Vector<VehicleTaxModels> getAlltaxdetail(String WeightCategoryId,String month,int year) {
        Vector<VehicleTaxModels> taxDetails = new Vector<VehicleTaxModels>();
        Log.i("month","month"+month);
        Log.i("year","month"+year);

        String selectQuery = "select * from " + tax_Calculator_Vehicle_Tax + " where  WeightCategoryId = ? AND MonthName=? AND TaxYear='"+2017+"'";
        Log.i("string","string"+selectQuery);
        // WeightCategoryId and month are bound as parameters, so each must equal the stored TEXT
        // exactly; month must match the MonthName spelling used when the rows were inserted.
        Cursor cursorValue = db.rawQuery(selectQuery, new String[]{WeightCategoryId, month});



        VehicleTaxModels taxDetail;
        if (cursorValue != null && cursorValue.moveToFirst()) {

            do {
                taxDetail = new VehicleTaxModels();
                taxDetail.setWeightCategoryId(cursorValue.getString(cursorValue.getColumnIndex("WeightCategoryId")));
                taxDetail.setExceptLoggingTax(cursorValue.getString(cursorValue.getColumnIndex("ExceptLoggingTax")));
                taxDetail.setLoggingTax(cursorValue.getString(cursorValue.getColumnIndex("LoggingTax")));

                taxDetails.add(taxDetail);
            } while (cursorValue.moveToNext());
        }
        cursorValue.close();

        return taxDetails;
    }
}
