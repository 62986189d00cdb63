// Stand-in for com.google.android.support:wearable (not served): OAuthClient, the members this app calls.
// The real client hands the request to the paired phone, which runs the sign-in page. There is no
// phone here: the sign-in counts as done at once, and the answer is the request's redirect_uri
// with a new authorization code, "<redirect_uri>?code=<code>".
package android.support.wearable.authentication;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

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

    /**
     * Answers asynchronously, like the real client: the redirect with a code, or ERROR_UNSUPPORTED
     * when the request names no redirect_uri to send the user back to.
     */
    public void sendAuthorizationRequest(final Uri requestUrl, final Callback callback) {
        if (mDestroyed) throw new IllegalStateException("OAuthClient was destroyed");
        final String redirectUri = requestUrl.getQueryParameter("redirect_uri");
        final String code = Long.toHexString(new SecureRandom().nextLong());
        mHandler.post(() -> {
            if (mDestroyed) return;
            if (redirectUri == null) {
                callback.onAuthorizationError(ERROR_UNSUPPORTED);
            } else {
                callback.onAuthorizationResponse(requestUrl, Uri.parse(redirectUri + "?code=" + code));
            }
        });
    }

    /** Drops pending answers; the client cannot be used afterwards. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
