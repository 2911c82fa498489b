package com.solberix.zalvevik.customcomponents;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable images: swallows the IllegalArgumentException that multi-touch can raise
 * in onInterceptTouchEvent, and does not page while locked.
 */
public class HackyViewPager extends ViewPager {

	private boolean locked = false;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, touches go to the child image and the pager never pages.
		if (locked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Treated as not intercepted, so the touch still reaches the image.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While locked, returns false without passing the event on.
		return !locked && super.onTouchEvent(ev);
	}
}
