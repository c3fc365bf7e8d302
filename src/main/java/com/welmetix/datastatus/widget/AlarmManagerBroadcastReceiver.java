/*
 * Keeps three colour variants of the home-screen data widget up to date each time a broadcast
 * arrives. onReceive builds one Function to read data and day figures. For each colour pair it
 * renders a circular counter into a bitmap with loadBitmapFromView. It then passes that bitmap to
 * updatewidget, which adds text labels and pushes the views to the matching provider class.
 * Nothing is kept between broadcasts, so every call recomputes all three widgets.
 */
package com.welmetix.datastatus.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.welmetix.datastatus.Circle.CircularCounter;
import com.welmetix.datastatus.R;
import com.welmetix.datastatus.common.Function;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Function f = new Function(context);

		AppWidgetManager man = AppWidgetManager.getInstance(context);

		// The same size and position values go to all three calls; only the two ARGB colour
		// strings and the provider class differ. Days and data percentage are negated before they
		// reach the counter.
		updatewidget(f, context, R.layout.widget_3_x_2_purple_circ_info, loadBitmapFromView(context, 1310, 850, 850, 850, 
				"#D8ffffff", "#D8F2C5FA", -f.getDaysRemaining(), -f.remainingDataPercentage()), WidgetProviderPurple.class, man);
		
		updatewidget(f, context, R.layout.widget_3_x_2_blue_circ_info, loadBitmapFromView(context, 1310, 850, 850, 850, 
				"#D866C2FF", "#D80A53F2", -f.getDaysRemaining(), -f.remainingDataPercentage()), WidgetProviderBlue.class, man);

		updatewidget(f, context, R.layout.widget_3_x_2_dark_circ_info, loadBitmapFromView(context, 1310, 850, 850, 850, 
				"#D8474747", "#D8000000", -f.getDaysRemaining(), -f.remainingDataPercentage()), WidgetProviderDark.class, man);

	}

	@SuppressLint("NewApi")
	private void updatewidget(Function f, Context context,  int layoutId, Bitmap bitmap, Class className, AppWidgetManager man){
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				layoutId);

		remoteViews.setImageViewBitmap(R.id.widgetImage, bitmap);

		// The byte totals are converted to long before Function formats them into a readable size
		// string.
		remoteViews.setTextViewText(R.id.usedDataSnapTV, "Used " + f.dataMetric(f.getPeriodDataUsed().longValue()));

		remoteViews.setTextViewText(R.id.remainDataSnapTV, "Remain " + f.dataMetric(f.getPeriodDataRemain().longValue()));
		remoteViews.setTextViewText(R.id.dataSnapTV, "Data : " + f.remainingDataPercentage() + "%");
		remoteViews.setTextViewText(R.id.daysSnapTV, "Days : " + f.getDaysRemaining() + "%");

		ComponentName thiswidget = new ComponentName(context,
				className);
		// Updating by ComponentName replaces the views on every placed instance of that provider
		// class, not on one widget ID.
		man.updateAppWidget(thiswidget, remoteViews);
		
	}
	
    @SuppressLint("NewApi")
	public static Bitmap loadBitmapFromView(Context context, int width, int height, int x, int y, String col1, String col2, int val1, int val2) {
		
		CircularCounter circ = new CircularCounter(context, null);
		
		// The middle value is fixed at 80 for all variants.
		circ.setValues(val1, 80, val2);
		circ.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
		
		circ.setupWidget(x, y, col1, col2);
		
		// Render the counter view off-screen into a bitmap for the widget
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    // The view is never attached to a window, so drawing it onto a Canvas backed by b is the
	    // only way its pixels reach the returned bitmap.
	    circ.draw(c);
	    	    
	    return b;
	}	
	
}
