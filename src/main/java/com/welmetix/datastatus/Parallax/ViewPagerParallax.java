package com.welmetix.datastatus.Parallax;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose background scrolls at a quarter of the speed of its pages. The background is
 * kept here instead of in View, and drawn in onDraw shifted by a fraction of the scroll.
 */
public class ViewPagerParallax extends ViewPager {

	private static final float PARALLAX_FACTOR = 0.25f;

	// No initialiser: View's constructor sets it through setBackground before this class's
	// fields would be initialised.
	private Drawable parallaxBackground;

	// The page in front, with the fraction swiped towards the next one.
	private float pagePosition;

	public ViewPagerParallax(Context context) {
		super(context);
	}

	public ViewPagerParallax(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setBackground(Drawable background) {
		if (parallaxBackground != null) {
			parallaxBackground.setCallback(null);
		}
		parallaxBackground = background;
		if (background != null) {
			background.setCallback(this);
		}
		invalidate();
	}

	@Override
	public Drawable getBackground() {
		return parallaxBackground;
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		return who == parallaxBackground || super.verifyDrawable(who);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		pagePosition = position + offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable background = parallaxBackground;
		int width = getWidth();
		int height = getHeight();
		if (background != null && width > 0 && height > 0) {
			PagerAdapter adapter = getAdapter();
			int pages = adapter == null ? 1 : Math.max(1, adapter.getCount());

			// Wide enough to cover the view at the last page once shifted.
			int maxScroll = (pages - 1) * (width + getPageMargin());
			int neededWidth = width + (int) (maxScroll * PARALLAX_FACTOR);
			int drawWidth = neededWidth;
			int drawHeight = height;
			int iw = background.getIntrinsicWidth();
			int ih = background.getIntrinsicHeight();
			if (iw > 0 && ih > 0) {
				// Keep the picture's shape, scaled up just enough to cover.
				float scale = Math.max((float) neededWidth / iw, (float) height / ih);
				drawWidth = (int) Math.ceil(iw * scale);
				drawHeight = (int) Math.ceil(ih * scale);
			}

			// The canvas is shifted by -scrollX, whose origin ViewPager keeps relative, so the
			// background is placed on screen from the page position, at PARALLAX_FACTOR of the
			// pages' movement.
			int pageScroll = (int) (pagePosition * (width + getPageMargin()));
			int left = getScrollX() - (int) (pageScroll * PARALLAX_FACTOR);
			int top = (height - drawHeight) / 2;
			background.setBounds(left, top, left + drawWidth, top + drawHeight);
			background.draw(canvas);
		}
		super.onDraw(canvas);
	}
}
