// Stand-in for com.google.android.gms:play-services-base (not on the class path): GoogleApiClient. There
// is no Google Play services host app under test, so every connection succeeds at once: connect()
// reports onConnected on the main looper and blockingConnect() returns SUCCESS.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A Builder collects the context, APIs and connection callbacks, and build() copies them into a
 * client whose one state field moves from DISCONNECTED through CONNECTING to CONNECTED; both
 * connect paths post the onConnected calls to the main looper.
 */
public class GoogleApiClient {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final Set<Api<?>> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int state = DISCONNECTED;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = new HashSet<>(builder.apis);
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
    }

    public Context getContext() {
        return context;
    }

    /** Starts connecting; the connection is made, and onConnected called, on the main looper. */
    public synchronized void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (GoogleApiClient.this) {
                    if (state != CONNECTING) {
                        return;
                    }
                    state = CONNECTED;
                }
                notifyConnected();
            }
        });
    }

    /** Connects at once; the callbacks still get onConnected on the main looper. */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        synchronized (this) {
            if (state == CONNECTED) {
                return ConnectionResult.RESULT_SUCCESS;
            }
            state = CONNECTED;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyConnected();
            }
        });
        return ConnectionResult.RESULT_SUCCESS;
    }

    private void notifyConnected() {
        if (!isConnected()) {
            return;
        }
        for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
            callbacks.onConnected(null);
        }
    }

    /**
     * Only adds the listener, unlike the real client, which calls onConnected at once when already
     * connected; here a listener hears only onConnected posts still pending or made later.
     */
    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.add(Preconditions.checkNotNull(callbacks, "Listener must not be null"));
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    public synchronized void disconnect() {
        state = DISCONNECTED;
    }

    public synchronized boolean isConnected() {
        return state == CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == CONNECTING;
    }

    /**
     * Returns SUCCESS for any registered API, unlike the real client, which reports that API's
     * actual result.
     */
    public synchronized ConnectionResult getConnectionResult(Api<?> api) {
        Preconditions.checkState(state != DISCONNECTED, "Cannot invoke getConnectionResult unless GoogleApiClient is connected");
        Preconditions.checkArgument(apis.contains(api), api.getName() + " was never registered with GoogleApiClient");
        return ConnectionResult.RESULT_SUCCESS;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final Set<Api<?>> apis = new HashSet<>();
        private final Set<Scope> scopes = new HashSet<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private String accountName;

        public Builder(Context context) {
            this.context = Preconditions.checkNotNull(context, "Context must not be null");
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.add(Preconditions.checkNotNull(api, "Api must not be null"));
            return this;
        }

        /** Every API is available here, so this adds the API and its scopes. */
        public Builder addApiIfAvailable(Api<? extends Api.ApiOptions.NotRequiredOptions> api, Scope... scopes) {
            addApi(api);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(Preconditions.checkNotNull(scope, "Scope must not be null"));
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(Preconditions.checkNotNull(callbacks, "Listener must not be null"));
            return this;
        }

        /** Kept as the real one does; with connections that always succeed it is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(Preconditions.checkNotNull(listener, "Listener must not be null"));
            return this;
        }

        public GoogleApiClient build() {
            Preconditions.checkArgument(!apis.isEmpty(), "must call addApi() to add at least one API");
            return new GoogleApiClient(this);
        }
    }
}
