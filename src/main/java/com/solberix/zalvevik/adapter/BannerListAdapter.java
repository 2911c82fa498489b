/*
 * Shows a list of banner link names, one text row per string, and recycles row views through a
 * holder stored in each view's tag.
 */
package com.solberix.zalvevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.helper.PreferenceHelper;
import com.solberix.zalvevik.staticconstant.FontStyle;

import java.util.ArrayList;

/* adapter that shows the banner list names */
public class BannerListAdapter extends BaseAdapter {


    Context context;
    Holder holder;
    TextView ProductSortName;
    PreferenceHelper preferenceHelper;
    /**
     * Holds the names shown in order; the row count and each row's text come straight from this
     * list, which is the caller's own list object.
     */
    private ArrayList<String> LinkName;



    public BannerListAdapter(Context context,ArrayList<String> BannerListArrayList) {

        this.context=context;
        LinkName=BannerListArrayList;

        preferenceHelper=new PreferenceHelper(context);
    }


    @Override
    public int getCount()
    {
        return LinkName.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {


        // A null convertview means there is no row to recycle, so a new row is inflated and its
        // TextView is looked up once and kept in the tag; a recycled row reuses that lookup.
        holder = null;
        if (convertview == null)
        {

            holder = new Holder();
            convertview = View.inflate(context, R.layout.crow_list_banner_single, null);
            holder.tvBannerListName=(TextView) convertview.findViewById(R.id.tvBannerListName);

            convertview.setTag(holder);
        }
        else
        {
            holder = (Holder) convertview.getTag();
        }
        // Text and font are set on every bind, because a recycled row still shows the name from
        // its previous position.
        holder.tvBannerListName.setText(LinkName.get(position));
        holder.tvBannerListName.setTypeface(FontStyle.lightFont);
        return convertview;
    }

    private class Holder {
        TextView tvBannerListName;
    }
}
