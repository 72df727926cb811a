/*
 * Stores one event's category, action, label and value along with a context, then starts a
 * background task from eventLog.
 */
package com.lordalin.movistar.lite.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public class eventLogs {

    private String evCat, evAct, evLab, evVal;
    private SharedPreferences settings;
    private Context ctx;

    /**
     * An AsyncTask instance can run only once. A second eventLog call on the same object throws
     * IllegalStateException, which the catch logs.
     */
    AsyncTask<String, Integer, Boolean> connection = new AsyncTask<String, Integer, Boolean>() {

        @Override
        protected void onPostExecute(Boolean resp) {
        }

        @Override
        protected Boolean doInBackground(String... obj) {
            try {
                return true;
            } catch (final Throwable e) {
                return false;
            }
        }
    };

    public void eventLog(Context cont, String category, String action, String label, String value){
        try{
            evCat = category;
            evAct = action;
            evLab = label;
            evVal = value;

            ctx = cont;

            // From Honeycomb on, the thread pool executor lets this task run beside other
            // AsyncTasks instead of waiting in the default serial queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                connection.execute();
            }
        }
        catch(Exception e){
            Log.e("eventLog",e.toString());
        }

    }

}
