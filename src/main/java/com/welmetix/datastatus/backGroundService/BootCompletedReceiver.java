/*
 * Runs Function.bootUp on each broadcast, then schedules a wake-up alarm that starts UpdateService
 * now and every 300000 ms, which is five minutes.
 */
package com.welmetix.datastatus.backGroundService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmetix.datastatus.common.Function;

import java.util.Calendar;

public class BootCompletedReceiver extends BroadcastReceiver {
    Function f;
    @Override
    public void onReceive(Context context, Intent intent) {
        f = new Function(context);
        f.bootUp();

        Calendar cal = Calendar.getInstance();

        Intent intentUpdate = new Intent(context, UpdateService.class);
        // The same intent, request code 0 and no flags match any earlier PendingIntent, so
        // setRepeating replaces that alarm rather than stacking another.
        PendingIntent pintent = PendingIntent.getService(context, 0, intentUpdate, 0);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), 300000, pintent);

    }
}
