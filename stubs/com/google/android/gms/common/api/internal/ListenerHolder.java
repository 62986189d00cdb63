// Stand-in for com.google.android.gms:play-services-base (not on the class path, see GoogleApiClient):
// ListenerHolder, which holds a listener for the calls that Google Play services makes back, delivers
// each notification on the listener's looper and drops it once the listener is cleared.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class ListenerHolder<L> {
    private final Handler handler;
    private final ListenerKey<L> key;
    private volatile L listener;

    public ListenerHolder(Looper looper, L listener, String listenerType) {
        handler = new Handler(Preconditions.checkNotNull(looper, "Looper must not be null"));
        this.listener = Preconditions.checkNotNull(listener, "Listener must not be null");
        key = new ListenerKey<>(listener, Preconditions.checkNotEmpty(listenerType));
    }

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

    /** The same listener object under the same type is the same key. */
    public static final class ListenerKey<L> {
        private final L listener;
        private final String listenerType;

        ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerKey && listener == ((ListenerKey<?>) other).listener
                    && listenerType.equals(((ListenerKey<?>) other).listenerType);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(System.identityHashCode(listener), listenerType);
        }
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }
}
