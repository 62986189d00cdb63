// Stand-in for com.arasthel:asyncjob-library (not served): AsyncJob as the heart-rate measurement
// calls it: an action run on a background thread, its result handed back on the main thread.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob<T> {
    public AsyncAction<T> action;
    public AsyncResultAction<T> resultAction;
    public Thread thread;

    public interface AsyncAction<T> {
        T doAsync();
    }

    public interface AsyncResultAction<T> {
        void onResult(T result);
    }

    /**
     * Runs the action on a new thread; its result goes to the result action on the main thread
     * unless the job was cancelled.
     */
    public void start() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = action.doAsync();
                if (resultAction != null && !Thread.currentThread().isInterrupted()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resultAction.onResult(result);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    public void cancel() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    public static class AsyncJobBuilder<T> {
        public final AsyncJob<T> job = new AsyncJob<>();

        public AsyncJobBuilder<T> doInBackground(AsyncAction<T> action) {
            job.action = action;
            return this;
        }

        public AsyncJobBuilder<T> doWhenFinished(AsyncResultAction<T> resultAction) {
            job.resultAction = resultAction;
            return this;
        }

        public AsyncJob<T> create() {
            return job;
        }
    }
}
