// Stand-in for com.google.android.gms:play-services-base (not on the class path, see GoogleApiClient):
// ListenerHolder, which holds a listener for the calls that Google Play services makes back, delivers
// each notification on the main looper and drops it once the listener is cleared. Only the sensor
// listener registry (fitness.sensor.request) takes holders, and nothing in the app makes one, so no
// constructor sets a listener.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;

public final class ListenerHolder<L> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ListenerKey<L> key = new ListenerKey<>();
    private volatile L listener;

    public ListenerKey<L> getListenerKey() {
        return key;
    }

    /** Runs the notifier on the looper with the listener, or tells it that the listener was cleared. */
    public void notifyListener(final Notifier<? super L> notifier) {
        Preconditions.checkNotNull(notifier, "Notifier must not be null");
        handler.post(new Runnable() {
            @Override
            public void run() {
                L current = listener;
                if (current == null) {
                    notifier.onNotifyListenerFailed();
                } else {
                    notifier.notifyListener(current);
                }
            }
        });
    }

    public void clear() {
        listener = null;
    }

    /** One key per holder. */
    public static final class ListenerKey<L> {
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }
}
