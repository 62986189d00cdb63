// Stand-in for com.google.android.support:wearable (not served): OAuthClient, the members this app calls.
// The real client hands the request to the paired phone, which runs the sign-in page. There is no
// phone here, so every request is answered with ERROR_UNSUPPORTED.
package android.support.wearable.authentication;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Sends OAuth authorization requests to the phone and reports the redirect back. */
public class OAuthClient {
    /** The request cannot be served (no phone or no companion app to run it). */
    public static final int ERROR_UNSUPPORTED = 1;

    /** Receives the outcome of one request, on the main thread. */
    public abstract static class Callback {
        /** The sign-in finished; responseUrl is the redirect URL with the provider's answer. */
        public abstract void onAuthorizationResponse(Uri requestUrl, Uri responseUrl);

        public abstract void onAuthorizationError(int errorCode);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDestroyed;

    private OAuthClient() {
    }

    public static OAuthClient create(Context context) {
        return new OAuthClient();
    }

    /** Answers asynchronously, like the real client: here always with ERROR_UNSUPPORTED. */
    public void sendAuthorizationRequest(Uri requestUrl, final Callback callback) {
        if (mDestroyed) throw new IllegalStateException("OAuthClient was destroyed");
        mHandler.post(() -> {
            if (!mDestroyed) callback.onAuthorizationError(ERROR_UNSUPPORTED);
        });
    }

    /** Drops pending answers; the client cannot be used afterwards. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
