package com.welmetix.datastatus;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetix.datastatus.backGroundService.UpdateService;
import com.welmetix.datastatus.common.Function;
import com.welmetix.datastatus.model.Data;
import com.welmetix.datastatus.model.Values;
import com.welmetix.datastatus.service.ServiceImpl.ServiceImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen, background and trial tests share: the app's context and Function, a way to
 * let its threads and posts settle, and finders for what a user sees.
 */
abstract class AppTest {

    static final long MB = 1048576L;

    Context app = RuntimeEnvironment.getApplication();
    Function f = new Function(app);

    /**
     * Runs the main looper, with its clock, until no other thread has been in the app's code for
     * several rounds: the loaders' threads have finished and their posts have run.
     */
    static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 6 && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quiet = appThreadBusy() ? 0 : quiet + 1;
        }
    }

    static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.welmetix")) {
                    return true;
                }
            }
        }
        return false;
    }

    MainActivity start() throws InterruptedException {
        return launch().get();
    }

    /** Starts the app as start() does, keeping the controller that pauses and resumes it. */
    ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    static View page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View byText(View root, final String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    static <T extends View> T byType(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** A cycle of the given length that began daysAgo days ago, at midnight. */
    void storeCycle(String period, int daysAgo) {
        Values v = f.getValues();
        v.setCustomPeriod(period);
        v.setMonthEnd(day(-daysAgo).getTime());
        v.setStatus("FreeMonthMode");
        v.setDateIntalled(date(new Date()));
        f.saveSettings(v);
    }

    static Date day(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c.getTime();
    }

    static String date(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    void storeUse(int offset, long bytes) {
        Data d = new Data();
        d.setDate(day(offset));
        d.setDataUseageMB(bytes);
        new ServiceImpl(app).saveDataForDay(d);
    }

    /** Starts UpdateService as its alarm does and waits for its counting thread. */
    void runUpdate() throws InterruptedException {
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
        settle();
    }

    List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return new ArrayList<Notification>(shadowOf(manager).getAllNotifications());
    }
}
