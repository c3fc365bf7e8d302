/*
 * Callback pair SaveAsync runs: background save, then UI-thread follow-up.
 */
package com.welmetix.datastatus.fragments.fragmentAsync;

public interface SaveAsycInterface {

    void runInBackgroundSave();

    void onPostExecuteAnimateSave();
}
