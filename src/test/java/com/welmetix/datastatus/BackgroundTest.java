/*
 * Tests the background paths of the app: the traffic update, the notification, the boot and
 * package-replaced broadcasts, and the widgets. Each test seeds a cycle or settings, fires the
 * matching broadcast or runUpdate, waits with settle where needed, and then reads the stored
 * values or what was handed to the system. The widget test swaps the AppWidgetManager's internal
 * service for a recording proxy so the RemoteViews the app sends can be inflated and checked.
 */
package com.welmetix.datastatus;

import android.app.AlarmManager;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.view.View;

import com.welmetix.datastatus.backGroundService.UpdateService;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.widget.WidgetProviderBlue;
import com.welmetix.datastatus.widget.WidgetProviderDark;
import com.welmetix.datastatus.widget.WidgetProviderPurple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Counting, the notification, boot and update, and the widgets, each started by its broadcast or
 * service start as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTest {

    @Test
    public void updatesCountOnlyTheRiseOfTheTrafficCounters() throws Exception {
        // The update keeps a previous total of the receive plus transmit counters and stores only
        // the increase. Here the first reading is 1000 + 0, and the second is 1000 + 5 MB, so
        // exactly 5 MB is added.
        storeCycle("10 Days", 4);
        start();
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(0);
        // The seeded counters are zero, so the first reading is a baseline.
        runUpdate();
        assertEquals(0L, f.getPeriodDataUsed().longValue());

        ShadowTrafficStats.setMobileTxBytes((int) (5 * MB));
        runUpdate();
        // A separate ServiceImpl built on app reads today's daily record, so the 5 MB must reach
        // the per-day store as well as the period and settings values.
        assertEquals(5 * MB, (long) new com.welmetix.datastatus.service.ServiceImpl.ServiceImpl(app)
                .getDataForDay(day(0)).getDataUseageMB());
        assertEquals(5 * MB, (long) f.getCurrentPeriodValues().getPeriodDataAmount());
        Values v = f.getValues();
        assertEquals(5 * MB, (long) v.getCurrentDataMB());
        // The stored reference is the full counter sum, not the amount used.
        assertEquals(1000 + 5 * MB, (long) v.getPrevTrafficVal());

        // A falling counter adds nothing and becomes the new reference.
        ShadowTrafficStats.setMobileTxBytes(0);
        runUpdate();
        // The drop from 1000 + 5 MB to 1000 leaves the period total at 5 MB instead of going
        // negative.
        assertEquals(5 * MB, (long) f.getCurrentPeriodValues().getPeriodDataAmount());
        assertEquals(1000L, (long) f.getValues().getPrevTrafficVal());
    }

    @Test
    public void updatesCreateTheRecordOfACycleThatHasNone() throws Exception {
        // There is no start() here, so no period record exists before the first update; the update
        // must create it.
        storeCycle("2 Weeks", 3);
        ShadowTrafficStats.setMobileRxBytes(1000);
        runUpdate();
        ShadowTrafficStats.setMobileRxBytes((int) (1000 + 35 * MB));
        runUpdate();
        assertEquals(35 * MB, (long) new com.welmetix.datastatus.service.ServiceImpl.ServiceImpl(app)
                .getDataForDay(day(0)).getDataUseageMB());
        // The created record starts three days back, the offset given to storeCycle, and not on
        // the day of the update.
        assertEquals(date(day(-3)), f.getCurrentPeriodValues().getPeriodStart());
        assertEquals(35 * MB, (long) f.getCurrentPeriodValues().getPeriodDataAmount());
    }

    @Test
    public void notificationShowsUsageInTheChosenIcon() throws Exception {
        storeCycle("10 Days", 4);
        storeUse(0, 5 * MB);
        runUpdate();
        Notification n = notifications().get(0);
        // The title joins the localised label with the used amount formatted as "5 MB".
        assertEquals(app.getString(R.string.you_used) + " 5 MB", n.extras.getString(Notification.EXTRA_TITLE));
        // Days:60% follows from a 10-day cycle that began 4 days ago, which leaves 6 of 10 days
        // including today.
        assertEquals(app.getString(R.string.remaining) + " Data:99% Days:60% " + app.getString(R.string.data_usage_ok),
                n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(drawable("yyyy_60_100"), n.icon);

        // Each icon choice is saved before runUpdate, because the update reads the choice from the
        // stored settings.
        icon("1");
        runUpdate();
        assertEquals(drawable("xxxx_100_60"), notifications().get(0).icon);

        icon("2");
        runUpdate();
        // Choice "2" posts no notification at all, so the list is empty rather than holding one
        // with another icon.
        assertTrue(notifications().isEmpty());
    }

    private int drawable(String name) {
        // Resolves a drawable by name to the int id that Notification.icon holds; an unknown name
        // gives 0, which would fail the comparison.
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private void icon(String choice) {
        // Reads, changes and saves the whole Values object, so the other stored settings are kept.
        Values v = f.getValues();
        v.setNotificationIcon(choice);
        f.saveSettings(v);
    }

    @Test
    public void bootAndAppUpdateZeroCountersAndScheduleUpdates() throws Exception {
        // Both broadcasts must give the same result, so one loop body checks each in turn.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
            Values v = f.getValues();
            // Non-zero counters are seeded so that a reset to zero can be seen.
            v.setPrevTrafficVal(123L);
            v.setCurrentTrafficVal(456L);
            f.saveSettings(v);
            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // Alarms are cleared so that the alarm found next can only come from this broadcast.
            shadowOf(alarms).getScheduledAlarms().clear();

            app.sendBroadcast(new Intent(action));
            settle();

            assertEquals(0L, (long) f.getValues().getPrevTrafficVal());
            assertEquals(0L, (long) f.getValues().getCurrentTrafficVal());
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            // 300000 ms is a five-minute repeat interval.
            assertEquals(300000, alarm.getIntervalMs());
            assertEquals(UpdateService.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void unlockUpdatesAllThreeWidgets() throws Exception {
        storeCycle("10 Days", 4);
        storeUse(0, 300 * MB);
        // The widget host: what the app hands to AppWidgetManager for each provider.
        final Map<String, RemoteViews> hosted = new HashMap<String, RemoteViews>();
        Class<?> service = Class.forName("com.android.internal.appwidget.IAppWidgetService");
        // The proxy records the RemoteViews by provider class name on updateAppWidgetProvider, and
        // it answers every other call on the service with null.
        ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", Proxy.newProxyInstance(
                service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("updateAppWidgetProvider")) {
                            hosted.put(((ComponentName) args[0]).getClassName(), (RemoteViews) args[1]);
                        }
                        return null;
                    }
                }));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        settle();

        for (Class<?> provider : new Class<?>[]{WidgetProviderBlue.class, WidgetProviderPurple.class, WidgetProviderDark.class}) {
            // Applying the RemoteViews inside a FrameLayout parent builds a real view tree whose
            // texts and image can be read.
            View widget = hosted.get(provider.getName()).apply(app, new FrameLayout(app));
            assertEquals("Used 300 MB", text(widget, R.id.usedDataSnapTV));
            // 724 MB is 1024 − 300, and 724 / 1024 ≈ 70.7% is shown as the whole 70%.
            assertEquals("Remain 724 MB", text(widget, R.id.remainDataSnapTV));
            assertEquals("Data : 70%", text(widget, R.id.dataSnapTV));
            assertEquals("Days : 60%", text(widget, R.id.daysSnapTV));
            ImageView image = (ImageView) widget.findViewById(R.id.widgetImage);
            // Checks the pixel width of the widget image bitmap, which shows that the app drew and
            // set an image.
            assertEquals(1310, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void providersAskForTheWidgetUpdate() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WidgetProviderPurple.class, R.layout.widget_3_x_2_purple_circ_info);
        // Calls onUpdate directly on the provider instance that the shadow created for this widget
        // id.
        shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(app, manager, new int[]{id});
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Only the last broadcast sent is checked, so it must be the one that onUpdate sent.
        assertEquals("com.welmetix.datastatus.myaction", sent.get(sent.size() - 1).getAction());
    }
}
