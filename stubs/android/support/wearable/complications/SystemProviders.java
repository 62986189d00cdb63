// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// SystemProviders, the ids of the system's built-in complication providers used by this app
// (the library's values, which Wear OS stores for default providers).
package android.support.wearable.complications;

public class SystemProviders {

    public static final int WATCH_BATTERY = 1;
    public static final int DATE = 2;
    public static final int UNREAD_NOTIFICATION_COUNT = 7;

    private SystemProviders() {
    }
}
