/*
 * Lists category names from a database cursor, one row per cursor row. getCount, getItem and
 * getView all read the same cursor, moving it to the requested position before reading the "name"
 * column, so the cursor must stay open while the adapter is in use. Names are shown and returned
 * with "&amp;" turned back into "&".
 */
package com.solberix.zalvevik.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.staticconstant.FontStyle;

public class CategoryListViewAdapter extends BaseAdapter {

    private  LayoutInflater inflater;
    Cursor cursorData;
    Context context;
    Typeface regularFont,thinFont;

    public CategoryListViewAdapter(Context context,Cursor data)
    {
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        // The adapter reads this cursor but never closes it, so its owner keeps that job.
        cursorData=data;

        regularFont=Typeface.createFromAsset(context.getAssets(),"font/Roboto-Regular.ttf");
        thinFont=Typeface.createFromAsset(context.getAssets(),"font/Roboto-Thin.ttf");

    }
    @Override
    public int getCount()
    {
        // A null cursor counts as zero rows, so the list shows nothing instead of failing.
        int count = cursorData == null ? 0 : cursorData.getCount();
        CustomLogger.showLog("Category","inside clvadapter count :"+count);
        return count ;
    }

    @Override
    public Object getItem(int position) {
        cursorData.moveToPosition(position);
        String name = cursorData.getString(cursorData.getColumnIndex("name"));
        // Only "&amp;" is unescaped here, as in getView.
        return name.replaceAll("&amp;", "&");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CustomLogger.showLog("Category","inside getview()");
        Holder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.crow_list_category_single, parent, false);
            viewHolder = new Holder();
            viewHolder.tvCategoryName=(TextView) convertView.findViewById(R.id.tvCategoryName);
            // The font is set only once, when the row is created, since it is the same for every
            // position.
            viewHolder.tvCategoryName.setTypeface(FontStyle.lightFont);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (Holder) convertView.getTag();

        // Every row shares one cursor, so it must be moved on each bind before reading; otherwise
        // the row would show whichever row the cursor last pointed at.
        cursorData.moveToPosition(position);

        viewHolder.tvCategoryName.setText(cursorData.getString(cursorData.getColumnIndex("name")).replaceAll("&amp;", "&"));

        return convertView;
    }
    private class Holder
    {
        TextView tvCategoryName;
    }
}
