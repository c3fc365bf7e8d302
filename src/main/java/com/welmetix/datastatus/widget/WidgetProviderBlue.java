/*
 * Provider for the blue widget that draws no counter itself. On enable, on update and on options
 * change it sends a broadcast with a custom action. In onUpdate it also gives every placed
 * instance a bare RemoteViews built from layoutId(). The disable and delete hooks only call the
 * base class.
 */
package com.welmetix.datastatus.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.welmetix.datastatus.R;

public class WidgetProviderBlue extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Intent intent = new Intent("com.welmetix.datastatus.myaction");
		context.sendBroadcast(intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The same custom action is sent from onEnabled and onAppWidgetOptionsChanged, so all
		// three lifecycle events lead to the same refresh.
		Intent intent = new Intent("com.welmetix.datastatus.myaction");
		context.sendBroadcast(intent);

		// getClass() resolves to the runtime class, so a subclass looks up its own widget
		// instances here.
		ComponentName thisWidget = new ComponentName(context,
				getClass());

		// The IDs passed in are ignored; every instance of this provider is fetched and reset,
		// including ones not listed in appWidgetIds.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		for (int widgetId : allWidgetIds) {

			RemoteViews remoteViewsBlu = new RemoteViews(context.getPackageName(),
					layoutId());
			appWidgetManager.updateAppWidget(widgetId, remoteViewsBlu);

		}
	}

	/**
	 * The purple and dark widgets extend this class and give their own layouts here.
	 */
	int layoutId() {
		return R.layout.widget_3_x_2_blue_circ_info;
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		Intent intent = new Intent("com.welmetix.datastatus.myaction");
		context.sendBroadcast(intent);
	}

}
