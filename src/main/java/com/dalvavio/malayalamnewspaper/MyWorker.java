/*
 * Background job that MyFirebaseMessagingService enqueues when a message carries a data payload;
 * it writes one debug log line and reports success.
 */
package com.dalvavio.malayalamnewspaper;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        // Returning success marks the work as finished, so WorkManager will not retry it.
        return ListenableWorker.Result.success();
    }

}
