/*
 * Draws a ripple over the button on each press. onTouchEvent starts a ValueAnimator that runs a
 * fraction from 0 to 1 over RIPPLE_DURATION ms. The update listener turns that fraction into a
 * radius and redraws. onDraw paints the circle above the button's own content, fading as it grows,
 * until the end listener clears rippling.
 */
package com.welmetix.datastatus.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A Button that draws a translucent circle spreading out from the point where it was touched.
 */
public class RippleView extends Button {

	private static final long RIPPLE_DURATION = 400;

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rippleColour = Color.WHITE;
	/**
	 * Multiplies the colour's own alpha; 0.5 halves it when the ripple starts.
	 */
	private float rippleAlpha = 0.5f;

	private float touchX;
	private float touchY;
	private float radius;
	private float fraction;
	/**
	 * True only from startRipple until the animator ends; otherwise onDraw draws just the button.
	 */
	private boolean rippling;
	private ValueAnimator animator;

	public RippleView(Context context) {
		super(context);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the ripple colour and its opacity, alpha going from 0 (invisible) to 1 (opaque). */
	public void setRippleColor(int colour, float alpha) {
		rippleColour = colour;
		rippleAlpha = Math.max(0f, Math.min(1f, alpha));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press on an enabled button ripples, and the event still reaches Button, so clicks
		// work as usual.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled()) {
			startRipple(event.getX(), event.getY());
		}
		return super.onTouchEvent(event);
	}

	private void startRipple(float x, float y) {
		if (animator != null) {
			// Cancelling also fires the old animator's end listener, which sets rippling false;
			// rippling is set true again further down, so the new ripple still draws.
			animator.cancel();
		}
		touchX = x;
		touchY = y;

		// Grow far enough to reach the corner furthest from the touch point.
		float dx = Math.max(x, getWidth() - x);
		float dy = Math.max(y, getHeight() - y);
		// E.g. a touch at (20, 30) on a 100 x 50 button gives dx = 80 and dy = 30, so maxRadius =
		// sqrt(6400 + 900) ≈ 85.4.
		final float maxRadius = (float) Math.sqrt(dx * dx + dy * dy);

		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(RIPPLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				radius = maxRadius * fraction;
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rippling = false;
				invalidate();
			}
		});
		rippling = true;
		radius = 0f;
		fraction = 0f;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!rippling) {
			return;
		}
		// Fade the circle out as it spreads.
		int alpha = (int) (Color.alpha(rippleColour) * rippleAlpha * (1f - fraction));
		// E.g. opaque white with rippleAlpha 0.5 at fraction 0.4 gives alpha = (int) (255 × 0.5 ×
		// 0.6) = 76.
		ripplePaint.setColor(rippleColour);
		ripplePaint.setAlpha(alpha);

		// The canvas is translated by the scroll, so both clip and circle are offset by it; the
		// clip keeps the circle inside the button's visible area.
		int left = getScrollX();
		int top = getScrollY();
		canvas.save();
		canvas.clipRect(left, top, left + getWidth(), top + getHeight());
		canvas.drawCircle(left + touchX, top + touchY, radius, ripplePaint);
		canvas.restore();
	}
}
