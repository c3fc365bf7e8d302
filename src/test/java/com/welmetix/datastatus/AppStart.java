/*
 * Starts MainActivity under Robolectric and waits for its loaders through AppTest.settle. It then
 * prints the text of the page the pager shows, the latest dialog if it is still showing, and the
 * title and text of each posted notification. Nothing is asserted: the output itself is the
 * result.
 */
package com.welmetix.datastatus;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts MainActivity as Android would for a new user (a fresh database),
 * lets its screens load and prints what the user sees. Run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the pager, the update
        // alarm and any expired-licence dialog exist before printing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The screens load on AsyncTasks and plain threads that post to their views.
        AppTest.settle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // FragmentPagerAdapter tags each fragment with the pager id and position, so this finds
        // the fragment at the current item, page 2 after onCreate.
        View page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem()).getView();
        System.out.println("== Page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount());
        print(page);

        // The latest dialog may already be dismissed, so only a showing one is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("== Notification");
            // A title or text missing from the extras prints as null.
            System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE));
            System.out.println(n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews print nothing; ViewGroups are walked depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
