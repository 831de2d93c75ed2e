/*
 * Supplies rows for a spinner from a list of display strings, reusing inflated row views through a
 * holder stored in each view's tag. In weight mode each row also shows a bracketed code taken from
 * a parallel list at the same position. Otherwise the brackets and code are hidden and the label
 * is bold. All four text views get one heading colour and the typeface given at construction.
 */
package com.pelmerex.taxcalculator.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmerex.taxcalculator.R;

import java.util.ArrayList;

public class FirstUsedMonthSpinnerAdapter extends BaseAdapter {

    private Typeface tf;
    Context mcontext;

    /**
     * Fixed at construction; it picks between the two row styles in getView.
     */
    boolean isWeightcategory = false;
    private LayoutInflater mInflater;
    ArrayList<String> values = null;
    /**
     * Read only in weight mode, by row position, so it must then hold at least as many entries as
     * values.
     */
    ArrayList<String> categoryCode = null;

    public FirstUsedMonthSpinnerAdapter(Context con, Typeface t, ArrayList<String> value, ArrayList<String> categoryCodeValue,  boolean isWeight) {
        mInflater = LayoutInflater.from(con);
        tf = t;
        values = value;
        mcontext = con;
        isWeightcategory = isWeight;
        categoryCode = categoryCodeValue;
    }

    public int getCount() {
        return values.size();
    }

    /**
     * Returns the position itself rather than the string, so the label text has to be read from
     * the caller's own list.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListContent holder;
        View v = convertView;
        // A null convertView means there is no row to recycle, so one is inflated and its four
        // views are cached in a holder tag; later binds then skip findViewById.
        if (v == null) {
            v = mInflater.inflate(R.layout.spinnertext, null);
            holder = new ListContent();

            holder.name = (TextView) v.findViewById(R.id.spinner_text);
            holder.spinner_openPracket = (TextView) v.findViewById(R.id.spinner_openPracket);
            holder.spinner_closePracket = (TextView) v.findViewById(R.id.spinner_closePracket);
            holder.categoryCode = (TextView) v.findViewById(R.id.categoryCode);

            v.setTag(holder);
        } else {
            holder = (ListContent) v.getTag();
        }
        holder.name.setText("" + values.get(position));
        // Applied on every bind, so a reused row starts from the plain typeface before the
        // non-weight branch adds bold.
        holder.name.setTypeface(tf);
        holder.name.setTextColor(mcontext.getResources().getColor(R.color.FUMHeading));
        holder.spinner_closePracket.setTextColor(mcontext.getResources().getColor(R.color.FUMHeading));
        holder.spinner_openPracket.setTextColor(mcontext.getResources().getColor(R.color.FUMHeading));
        holder.categoryCode.setTextColor(mcontext.getResources().getColor(R.color.FUMHeading));

        if(isWeightcategory){
            holder.spinner_openPracket.setVisibility(View.VISIBLE);
            holder.spinner_closePracket.setVisibility(View.VISIBLE);
            holder.categoryCode.setText(categoryCode.get(position));
            holder.categoryCode.setTypeface(tf);
            holder.categoryCode.setVisibility(View.VISIBLE);
        }else{
            holder.spinner_openPracket.setVisibility(View.GONE);
            holder.spinner_closePracket.setVisibility(View.GONE);
            holder.categoryCode.setVisibility(View.GONE);
            holder.name.setTypeface(tf, Typeface.BOLD);
        }
        return v;
    }

    static class ListContent {
        TextView name,spinner_openPracket,spinner_closePracket,categoryCode;
    }
}
