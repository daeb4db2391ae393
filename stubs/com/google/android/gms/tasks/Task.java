// Stand-in for the services SDK's task type (not served here): an already finished task.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    /**
     * Unlike the real abstract Task, this one starts finished.
     */
    public Task(TResult result) {
        this.result = result;
    }

    /**
     * The listener gets the result on the main looper.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
