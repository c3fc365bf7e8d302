/*
 * Callback pair UIAsync runs: background work, then UI-thread follow-up.
 */
package com.welmetix.datastatus.fragments.fragmentAsync;

public interface AsycInterface {

    void runInBackground();

    void onPostExecuteAnimate();
}
