/*
 * On each broadcast it builds a Function for the receiving context, asks it to update the widget,
 * and logs a line to standard output.
 */
package com.welmetix.datastatus.backGroundService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmetix.datastatus.common.Function;

public class WakeUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Function f = new Function(context);
        f.updateWidget();
        System.out.println("Wake up running widgetupdate");

    }
}
