/*
 * Runs a SaveAsycInterface's save step on an AsyncTask worker thread, then runs its follow-up on
 * the UI thread once the save has returned.
 */
package com.welmetix.datastatus.fragments.fragmentAsync;

import android.content.Context;
import android.os.AsyncTask;

public class SaveAsync extends AsyncTask<Void, Void, Void> {

    private Context context;
    private SaveAsycInterface task;

    public SaveAsync(Context context, SaveAsycInterface task) {
        this.context=context;
        this.task=task;
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing is passed on as a result; onPostExecute starts only after this call finishes.
        task.runInBackgroundSave();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        task.onPostExecuteAnimateSave();
    }

}
