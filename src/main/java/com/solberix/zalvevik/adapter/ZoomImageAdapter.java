/*
 * Provides one full-screen page per image URL. instantiateItem creates an ImageView, loads the URL
 * through StaticConstant.getInstance and adds it to the pager, and destroyItem removes it. The
 * ImageView itself is the key object, so isViewFromObject compares by identity.
 */
package com.solberix.zalvevik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberix.zalvevik.staticconstant.StaticConstant;

import java.util.List;

/* Full-screen product images, one page per image URL */
public class ZoomImageAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrlList;

	public ZoomImageAdapter(Context context, LayoutInflater inflater, List<String> imageUrlList) {
		this.context = context;
		this.imageUrlList = imageUrlList;
	}

	@Override
	public int getCount() {
		// A null list gives a pager with no pages and no error.
		return imageUrlList == null ? 0 : imageUrlList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_CENTER shows the whole image inside the page and keeps its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		StaticConstant.getInstance(context).load(imageUrlList.get(position)).into(imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
