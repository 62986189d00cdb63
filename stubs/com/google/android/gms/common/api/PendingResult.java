// Stand-in for com.google.android.gms:play-services-base (not on the class path): PendingResult, the
// answer of a GoogleApiClient call, read once by await() or by a callback.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Blocks until the result is there and returns it; a result can be consumed only once. */
    public abstract R await();

    /** The callback runs on the main looper once the result is there. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
