package com.solrerio.common.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers delayed messages to its callback on the main thread; sending a message again replaces
 * the pending one with the same what, so bursts of the same message arrive once.
 */
public class MsgCoalesceHandler<T extends MsgCoalesceHandler.Callback> extends Handler {
    public static final int MSG_VISIBLE = 101;
    public static final int MSG_INVISIBLE = 102;
    /**
     * How long a visibility change waits for the next one before it is delivered.
     */
    public static final long VISIBILITY_DELAY_MS = 300L;

    public final T callback;

    public interface Callback {
        void onReceive(int what);
    }

    public MsgCoalesceHandler(T callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public void send(int what, long delayMs) {
        // Removing first keeps at most one pending message per what and restarts its delay on
        // every send.
        removeMessages(what);
        sendEmptyMessageDelayed(what, delayMs);
    }

    /**
     * Only the last of quick visible/invisible toggles reaches the callback, as MSG_VISIBLE or
     * MSG_INVISIBLE.
     */
    public void sendVisible(boolean visible) {
        // Example: visible at 0 ms and invisible at 100 ms deliver only MSG_INVISIBLE, at 400 ms.
        removeMessages(MSG_VISIBLE);
        removeMessages(MSG_INVISIBLE);
        sendEmptyMessageDelayed(visible ? MSG_VISIBLE : MSG_INVISIBLE, VISIBILITY_DELAY_MS);
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onReceive(msg.what);
    }
}
