// Stand-in for com.google.android.gms:play-services-base (not on the class path): PendingResults, which
// wraps a result that is already known in a PendingResult; the stand-in APIs answer at once through it.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

public final class PendingResults {
    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(final R result) {
        Preconditions.checkNotNull(result, "Result must not be null");
        return new PendingResult<R>() {
            private boolean consumed;

            private synchronized R consume() {
                Preconditions.checkState(!consumed, "Result has already been consumed.");
                consumed = true;
                return result;
            }

            @Override
            public R await() {
                return consume();
            }

            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                final R r = consume();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(r);
                        }
                    });
                }
            }
        };
    }
}
