package com.welmetix.datastatus.Circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three concentric rings: days on the outside, a middle ring, and data on the inside. Each ring
 * sweeps its value as a percentage of a full circle over a faint full track.
 */
public class CircularCounter extends View {

	private static final int DEFAULT_OUTER_COLOUR = Color.parseColor("#E6FFFFFF");
	private static final int DEFAULT_MIDDLE_COLOUR = Color.parseColor("#80B0B0B0");
	private static final int DEFAULT_INNER_COLOUR = Color.parseColor("#FF33B5E5");

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private volatile int value1;
	private volatile int value2;
	private volatile int value3;

	private int outerColour = DEFAULT_OUTER_COLOUR;
	private int middleColour = DEFAULT_MIDDLE_COLOUR;
	private int innerColour = DEFAULT_INNER_COLOUR;

	// Size given by setupWidget, used instead of the view's own size when drawn off-screen.
	private int widgetWidth;
	private int widgetHeight;

	public CircularCounter(Context context) {
		super(context);
		init();
	}

	public CircularCounter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** Sets the three ring values; negative values count by their size. Safe off the UI thread. */
	public void setValues(int v1, int v2, int v3) {
		value1 = v1;
		value2 = v2;
		value3 = v3;
		postInvalidate();
	}

	/** Sizes the counter for drawing into a widget bitmap and sets the outer and inner colours. */
	public void setupWidget(int width, int height, String colour1, String colour2) {
		widgetWidth = width;
		widgetHeight = height;
		outerColour = Color.parseColor(colour1);
		innerColour = Color.parseColor(colour2);
		// The middle ring is a softer version of the outer colour.
		middleColour = withAlpha(outerColour, Color.alpha(outerColour) / 2);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = widgetWidth > 0 ? widgetWidth : getWidth();
		int height = widgetHeight > 0 ? widgetHeight : getHeight();
		float size = Math.min(width, height);
		if (size <= 0) {
			return;
		}

		float stroke = size / 12f;
		float gap = stroke * 0.4f;
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = size / 2f - stroke / 2f - gap;

		ringPaint.setStrokeWidth(stroke);
		drawRing(canvas, cx, cy, radius, value1, outerColour);
		radius -= stroke + gap;
		drawRing(canvas, cx, cy, radius, value2, middleColour);
		radius -= stroke + gap;
		drawRing(canvas, cx, cy, radius, value3, innerColour);
	}

	private void drawRing(Canvas canvas, float cx, float cy, float radius, int value, int colour) {
		if (radius <= 0) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// Faint full track behind the ring.
		ringPaint.setColor(withAlpha(colour, Color.alpha(colour) / 4));
		canvas.drawArc(oval, 0, 360, false, ringPaint);

		int percent = Math.min(100, Math.abs(value));
		if (percent > 0) {
			ringPaint.setColor(colour);
			canvas.drawArc(oval, -90, 360f * percent / 100f, false, ringPaint);
		}
	}

	private static int withAlpha(int colour, int alpha) {
		return (colour & 0x00FFFFFF) | (alpha << 24);
	}
}
