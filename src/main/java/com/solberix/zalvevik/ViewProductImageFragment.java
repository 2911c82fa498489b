/*
 * Full-screen, swipeable viewer for a product's images. The caller passes the URL list to
 * setImageUrlList before the view is built. onCreateView hands that list to a ZoomImageAdapter
 * inside a HackyViewPager and replaces the action bar with a dark bar that holds a close button
 * and an "n of N" counter. Page changes update the counter, and the close button leaves through
 * TabActivity.ProductBackPressed.
 */
package com.solberix.zalvevik;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvevik.app319391041.R;
import com.solberix.zalvevik.adapter.ZoomImageAdapter;
import com.solberix.zalvevik.customcomponents.HackyViewPager;
import com.solberix.zalvevik.helper.CustomLogger;
import com.solberix.zalvevik.staticconstant.FontStyle;

import java.util.List;

public class ViewProductImageFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener{

	/**
	 * Read in onCreate from the shared TabActivity bundle under "pageno", so that bundle must be
	 * set before this fragment is created.
	 */
	private int intialPagePosition;
	private List<String> imageUrlList;

	ActionBar actionBar;
    TextView tvAppHeader;
    ImageView ivcloseinfo;

	@Override
	public void onStart() {
		super.onStart();
		TabActivity.flagtoback=true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 intialPagePosition = TabActivity.getBundle().getInt("pageno");
		 setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_images, null, false);
		setCustomActionBar();
		// The adapter takes the list as it stands now, so setImageUrlList must already have been
		// called.
		ZoomImageAdapter imageAdapter = new ZoomImageAdapter(getActivity(), inflater, imageUrlList);
		
        HackyViewPager imagePager = (HackyViewPager)view.findViewById(R.id.view_pager);
        imagePager.setAdapter(imageAdapter);
        imagePager.setLocked(false);        
        imagePager.setOnPageChangeListener(this);
        
		return view;
	}

	public void setImageUrlList(final List<String> imageUrlList) {
		this.imageUrlList = imageUrlList;
	}
	 /**
	  * A missing list counts as zero images, so the header can still be built, e.g. "1 of 0".
	  */
	 private int getImageCount()
	    {
	    	return imageUrlList == null ? 0 : imageUrlList.size();
	    }

    private void setCustomActionBar() 
    {
         actionBar =  ((TabActivity)getActivity()).getSupportActionBar();
         actionBar.setDefaultDisplayHomeAsUpEnabled(false);
         actionBar.setDisplayHomeAsUpEnabled(false);
         actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff141414")));
         actionBar.setCustomView(R.layout.crow_actionbar_viewimage);
         
         View crowActionBar = actionBar.getCustomView();
         crowActionBar.setBackgroundColor(Color.parseColor("#ff141414"));
         
         ivcloseinfo=(ImageView)crowActionBar.findViewById(R.id.ivcloseinfo);
         ivcloseinfo.setOnClickListener(this);

         // Kept in a field because onPageSelected rewrites it later. setCustomActionBar runs
         // before the page listener is attached, so the field is set before any page event
         // arrives.
         tvAppHeader = (TextView) crowActionBar.findViewById(R.id.tvAppName);
         String text = "1 of " + getImageCount();
         tvAppHeader.setText(text);
         tvAppHeader.setTypeface(FontStyle.lightFont);
         tvAppHeader.setTextColor(Color.parseColor("#ff4d4d4d"));
         tvAppHeader.setVisibility(View.VISIBLE);
         actionBar.setCustomView(crowActionBar);
         actionBar.show();
    }

	public void onClick(View v) {
		int id=v.getId();

		switch (id) 
		{
		// The close icon leaves the viewer the same way a back press does, through
		// TabActivity.ProductBackPressed with no bundle.
		case R.id.ivcloseinfo:
			TabActivity.ProductBackPressed(null);
			break;	

		default:
			break;
		}	
	}

	public void onPageScrollStateChanged(int arg0) 
	{
		CustomLogger.showLog("india", "onPageScrollStateChanged  "+arg0);
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
		CustomLogger.showLog("india", "onPageScrolled  "+arg0);
	}

	/**
	 * Pager indices start at zero, so selecting index 2 in a five-image list shows "3 of 5".
	 */
	public void onPageSelected(int arg0) 
	{
		CustomLogger.showLog("india", "pageselected  "+arg0);
		String text = (arg0 + 1) + " of " + getImageCount();
		tvAppHeader.setText(text);
	}


}
