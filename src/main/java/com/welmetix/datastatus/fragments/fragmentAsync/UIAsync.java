/*
 * Works like SaveAsync but for an AsycInterface: runInBackground runs on an AsyncTask worker
 * thread, and onPostExecuteAnimate runs on the UI thread only after it returns.
 */
package com.welmetix.datastatus.fragments.fragmentAsync;

import android.content.Context;
import android.os.AsyncTask;

public class UIAsync extends AsyncTask<Void, Void, Void> {

    private Context context;
    private AsycInterface task;

    public UIAsync(Context context, AsycInterface task) {
        this.context=context;
        this.task=task;
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected Void doInBackground(Void... params) {
        task.runInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        task.onPostExecuteAnimate();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replacing the context has no effect on the task callbacks, which are never handed it.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
