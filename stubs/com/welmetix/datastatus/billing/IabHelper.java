/*
 * Stand-in for the in-app billing client and the store behind it, which can't be had here. It
 * takes no key and answers every purchase unpaid (a failed IabResult and no Purchase), unless a
 * test's own call to answerPurchaseForTest has set a purchase for it to return.
 */
package com.welmetix.datastatus.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static Purchase testPurchase;

    /**
     * For tests only: the purchase the store answers with from now on; null restores "unpaid".
     */
    public static void answerPurchaseForTest(Purchase purchase) {
        testPurchase = purchase;
    }

    Context context;

    public IabHelper(Context context) {
        this.context = context;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (testPurchase != null && testPurchase.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), testPurchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "unpaid"), null);
        }
    }
}
