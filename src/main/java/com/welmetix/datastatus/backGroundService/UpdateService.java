package com.welmetix.datastatus.backGroundService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.welmetix.datastatus.common.Function;

/**
 * Started by the five-minute alarm: refreshes the widgets, counts the traffic since the last run
 * and posts the notification, off the main thread, then stops.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Function(UpdateService.this).runNot();
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
