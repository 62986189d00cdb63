package com.solrerio.common;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Debouncer.class
 *
 * Collapses rapid repeated calls for the same key
 * into a single delayed callback
 *
 */
public class Debouncer<T> {
    public final ScheduledExecutorService sched = Executors.newScheduledThreadPool(1);
    /**
     * Holds at most one pending task per key; a new call either adds a task or extends the
     * existing one.
     */
    public final ConcurrentHashMap<T, TimerTask> delayedMap = new ConcurrentHashMap<>();
    public final Callback<T> callback;
    public final int interval;

    /**
     * Not volatile, so a pause on one thread may not be seen at once by the scheduler thread.
     */
    public boolean isActive = true;

    /**
     * Data callback interface
     *
     * @param <T> type of the debounced key
     */
    public interface Callback<T> {
        public void call(T passedValue);
    }

    /**
     * Creates a new debouncer
     *
     * @param callback Callback interface
     * @param interval Delay in milliseconds after the last call before the callback fires
     */
    public Debouncer(Callback<T> callback, int interval) {
        this.callback = callback;
        this.interval = interval;
    }

    /**
     * Notify events by using managed
     * time intervals rather than
     * by handling all the events
     * we care about
     *
     * @param key key whose callback is scheduled or postponed
     */
    public void call(T key) {
        // The loop retries when the old task has already fired but not yet been removed: extend
        // returns false, and a new task is added once that key is gone.
        TimerTask task = new TimerTask(key);
        TimerTask prev;
        do {
            prev = delayedMap.putIfAbsent(key, task);
            if (prev == null)
                sched.schedule(task, interval, TimeUnit.MILLISECONDS);
        } while (prev != null && !prev.extend());
    }

    /**
     * Prevents callbacks to be executed
     */
    public void pause() {
        isActive = false;
    }

    /**
     * Resumes allowing callbacks to be executed
     */
    public void resume() {
        isActive = true;
    }

    /**
     * Stops the scheduler from firing any more callbacks
     */
    public void terminate() {
        sched.shutdownNow();
    }

    private class TimerTask implements Runnable {
        public final T key;
        public long dueTime;

        public final Object lock = new Object();

        /**
         * Instantiates the Runnable
         *
         * @param key key passed to the callback
         */
        public TimerTask(T key) {
            this.key = key;
            // Sets the first due time, so dueTime is never 0 once the task is built.
            extend();
        }

        /**
         * Pushes the due time back by the interval
         * so the task does not fire until that much
         * time has passed
         *
         * @return false if the task has already fired
         */
        public boolean extend() {
            synchronized (lock) {
                // A negative due time marks a task that has fired; it must not be extended again.
                if (dueTime < 0) return false;
                dueTime = System.currentTimeMillis() + interval;
                return true;
            }
        }

        @Override
        public void run() {
            synchronized (lock) {
                // The task wakes at its first due time and sleeps again for however much the due
                // time was pushed back, e.g. called at 0 ms and again at 80 ms with a 100 ms
                // interval, it first wakes at 100 ms and then sleeps 80 ms more.
                long remaining = dueTime - System.currentTimeMillis();
                if (remaining > 0) { // Re-schedule task
                    sched.schedule(this, remaining, TimeUnit.MILLISECONDS);
                } else { // Mark as terminated and invoke callback
                    dueTime = -1;
                    try {
                        if(isActive) { // Only fire callback if still active
                            callback.call(key);
                        }
                    } finally {
                        // The key is removed even when the callback throws, so later calls for
                        // that key can schedule again.
                        delayedMap.remove(key);
                    }
                }
            }
        }
    }
}
