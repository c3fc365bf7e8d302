/*
 * Builds a dialog entirely in code, with no title bar: a dark vertical panel holding a title, a
 * body frame and one right-aligned button. The title and button stay hidden until they are given
 * content. The constructor creates the whole view tree once; the setters only change those fixed
 * views, and show() widens the window once the dialog is up.
 */
package com.welmetix.datastatus.materialDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple dark dialog with a title, a body view and one positive button. It wraps a plain
 * Dialog, so the setters can return this for chaining and may be called before or after show().
 */
public class MaterialDialog {

	private static final int BODY_COLOUR = Color.parseColor("#FF303030");
	private static final int TITLE_COLOUR = Color.WHITE;
	private static final int BUTTON_COLOUR = Color.parseColor("#FF66C2FF");

	private final Dialog dialog;
	private final TextView titleView;
	private final FrameLayout body;
	private final Button positiveButton;

	public MaterialDialog(Context context) {
		dialog = new Dialog(context);
		// Window features must be requested before setContentView at the end of the constructor;
		// this drops the platform title so only titleView can show one.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 16 dp in pixels for this screen; e.g. at density 2.0, pad is 32 px, and the root's
		// bottom padding and the title's bottom padding are both 16 px.
		int pad = dp(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(BODY_COLOUR);
		root.setPadding(pad, pad, pad, pad / 2);

		titleView = new TextView(context);
		titleView.setTextColor(TITLE_COLOUR);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, 0, 0, pad / 2);
		// Hidden until setTitle gives it text, so an untitled dialog leaves no empty gap above the
		// body.
		titleView.setVisibility(View.GONE);
		root.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		body = new FrameLayout(context);
		root.addView(body, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		positiveButton = new Button(context);
		positiveButton.setTextColor(BUTTON_COLOUR);
		positiveButton.setBackgroundColor(Color.TRANSPARENT);
		// Hidden until setPositiveButton, so a dialog without a button shows no blank, clickable
		// area.
		positiveButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// END puts the button on the trailing side, the right in left-to-right languages.
		buttonParams.gravity = Gravity.END;
		root.addView(positiveButton, buttonParams);

		dialog.setContentView(root);
	}

	public MaterialDialog setTitle(CharSequence title) {
		titleView.setText(title);
		// A null or empty title hides the view again, so setTitle("") removes a title set earlier.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
		positiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	/** Replaces the body view; the view is first taken out of any parent it still has. */
	public void setContentView(View view) {
		// Cleared first, so the body holds at most one view; a null view just leaves the body
		// empty.
		body.removeAllViews();
		if (view == null) {
			return;
		}
		// A view may have only one parent, and addView throws IllegalStateException for one still
		// attached elsewhere.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		body.addView(view);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void show() {
		dialog.show();
		// Full width, so the pages' text is not squeezed into a narrow column.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private static int dp(Context context, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}
}
