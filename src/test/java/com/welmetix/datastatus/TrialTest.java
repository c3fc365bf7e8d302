/*
 * Robolectric tests of the trial ending, built on AppTest helpers. Setup stores a "10 Days" cycle,
 * moves the install date 40 days back and runs one update, after which the status is expected to
 * be FreeMonthExpiredMode. The tests then start MainActivity and press the dialog's buttons. The
 * billing stub answers unpaid unless a test has set a purchase for it to return.
 */
package com.welmetix.datastatus;

import android.app.Notification;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.welmetix.datastatus.billing.IabHelper;
import com.welmetix.datastatus.billing.Purchase;
import com.welmetix.datastatus.model.Values;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The one-month trial: it expires, the app asks for a licence, and free mode shows the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest extends AppTest {

    @Before
    public void installedFortyDaysAgo() throws Exception {
        storeCycle("10 Days", 4);
        Values v = f.getValues();
        v.setDateIntalled(date(day(-40)));
        f.saveSettings(v);
        runUpdate();
    }

    @After
    public void storeAnswersUnpaidAgain() {
        // The stub keeps the purchase in a static field, so without this reset a lifetime purchase
        // set by one test would still be returned in the next.
        IabHelper.answerPurchaseForTest(null);
    }

    @Test
    public void expiredTrialAsksToBuyAndFreeModeShowsBanner() throws Exception {
        assertEquals("FreeMonthExpiredMode", f.getValues().getStatus());
        // The notification is built beside the counting thread, so the next update shows it.
        runUpdate();
        Notification n = notifications().get(0);
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).endsWith("trial expired"));
        assertEquals(R.drawable.expired, n.icon);

        MainActivity activity = start();
        // Starting the activity with the trial expired is expected to open the dialog that offers
        // Buy and Free.
        assertNotNull(byText(dialogView(), "Thank You."));
        // The billing stand-in answers unpaid: nothing changes.
        byText(dialogView(), "Buy").performClick();
        settle();
        assertEquals("FreeMonthExpiredMode", f.getValues().getStatus());
        assertNotNull(dialogView());

        byText(dialogView(), "Free").performClick();
        settle();
        assertNull(dialogView());
        // Choosing Free closes the dialog and moves the status to tightAssMode.
        assertEquals("tightAssMode", f.getValues().getStatus());
        LinearLayout panel = (LinearLayout) page(activity, 2).findViewById(R.id.snapShotBottomPanelLinearLayout);
        // In that mode the first child of the bottom panel on page 2 is the banner AdView.
        assertTrue(panel.getChildAt(0) instanceof AdView);
        assertNotNull(byText(page(activity, 3), "Click here to upgrade!"));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        settle();
        assertNotNull(byText(page(activity, 0), "Click here to upgrade!"));

        // Free mode stays: later updates and starts no longer ask.
        runUpdate();
        assertEquals("tightAssMode", f.getValues().getStatus());
    }

    @Test
    public void purchaseOfTheLifetimeLicenceEndsTheTrial() throws Exception {
        start();
        // The stub only returns a purchase whose sku equals the one requested, so this product id
        // has to match the one the Buy button asks for; otherwise the result stays unpaid.
        IabHelper.answerPurchaseForTest(new Purchase("com.welmetix.datastatus.lifetime"));
        byText(dialogView(), "Buy").performClick();
        settle();

        assertNull(dialogView());
        assertEquals("PaidMode", f.getValues().getStatus());
        runUpdate();
        assertEquals("PaidMode", f.getValues().getStatus());
        // Once paid, the update's notification title begins with the usage text instead of ending
        // with "trial expired".
        assertTrue(notifications().get(0).extras.getString(Notification.EXTRA_TITLE).startsWith("You used"));
    }
}
