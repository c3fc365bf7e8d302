package com.welmetix.datastatus.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A thin horizontal bar with its text drawn just after the reached part: either the alternative
 * text, when set, or the progress as a percentage.
 */
public class NumberProgressBar extends View {

	private static final int REACHED_COLOUR = Color.parseColor("#FF33B5E5");
	private static final int UNREACHED_COLOUR = Color.parseColor("#FFCCCCCC");

	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private volatile int progress;
	private volatile String altText = "";

	private float reachedHeight;
	private float unreachedHeight;
	private float textGap;

	public NumberProgressBar(Context context) {
		super(context);
		init();
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		reachedHeight = dp(3);
		unreachedHeight = dp(2);
		textGap = dp(4);

		reachedPaint.setColor(REACHED_COLOUR);
		unreachedPaint.setColor(UNREACHED_COLOUR);
		textPaint.setColor(REACHED_COLOUR);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics()));
	}

	/** Sets the progress from 0 to 100. Safe off the UI thread. */
	public void setProgress(int value) {
		progress = Math.max(0, Math.min(100, value));
		postInvalidate();
	}

	/** Text shown instead of the percentage; empty or null shows the percentage. Safe off the UI thread. */
	public void setAltText(String text) {
		altText = text == null ? "" : text;
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		int wanted = (int) Math.ceil(Math.max(fm.descent - fm.ascent, reachedHeight))
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String text = altText;
		if (text.length() == 0) {
			text = progress + "%";
		}

		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float textWidth = textPaint.measureText(text);

		// The reached part shares the width left over once the text and its gaps are taken out.
		float barSpace = Math.max(0f, right - left - textWidth - 2 * textGap);
		float reachedEnd = left + barSpace * progress / 100f;

		float textStart = left;
		if (progress > 0) {
			canvas.drawRect(left, centreY - reachedHeight / 2f, reachedEnd,
					centreY + reachedHeight / 2f, reachedPaint);
			textStart = reachedEnd + textGap;
		}

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		canvas.drawText(text, textStart, centreY - (fm.ascent + fm.descent) / 2f, textPaint);

		float unreachedStart = textStart + textWidth + textGap;
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centreY - unreachedHeight / 2f, right,
					centreY + unreachedHeight / 2f, unreachedPaint);
		}
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
