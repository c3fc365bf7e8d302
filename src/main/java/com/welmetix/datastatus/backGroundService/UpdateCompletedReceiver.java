/*
 * Does the same as BootCompletedReceiver: it calls Function.bootUp, then sets a wake-up alarm that
 * starts UpdateService at once and every 300000 ms (five minutes).
 */
package com.welmetix.datastatus.backGroundService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmetix.datastatus.common.Function;

import java.util.Calendar;

public class UpdateCompletedReceiver extends BroadcastReceiver {
    Function f;
    @Override
    public void onReceive(Context context, Intent intent) {
        f = new Function(context);
        f.bootUp();

        Calendar cal = Calendar.getInstance();

        Intent intentUpdate = new Intent(context, UpdateService.class);
        // This matches the PendingIntent built in BootCompletedReceiver, so whichever receiver
        // runs last sets the one repeating alarm.
        PendingIntent pintent = PendingIntent.getService(context, 0, intentUpdate, 0);
        AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), 300000, pintent);

    }
}
