/*
 * Draws its circles only after setViewPager, which makes this view the pager's page listener and
 * reads the pager's current page. Each page event updates currentPage if needed, redraws, and is
 * then forwarded to the listener set through setOnPageChangeListener. Because the pager's own
 * listener is replaced by this view, other code has to register with the indicator instead. Sizes
 * all come from radius: circles sit three radii apart, centred across the width.
 */
package com.solberix.zalvevik.customcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solberix.zalvevik.staticconstant.StaticConstant;

/**
 * One circle per page of a ViewPager, the current page filled with the tint colour. It listens to
 * the pager itself and passes each page event on to the listener given to it.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels converted to pixels; at density 2, the radius is 8 px.
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one circle's diameter plus vertical padding and 2 px; with radius 8 and no
		// padding, it is 18, and resolveSize then applies the parent's limit.
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 2;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float step = 3 * radius;
		// The x of the first centre makes the row centred. With width 300, three pages and radius
		// 8, step is 24, x is (300-48)/2 = 126, and the centres are 126, 150 and 174.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentPage ? Color.parseColor(StaticConstant.tintedColor) : Color.LTGRAY);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
