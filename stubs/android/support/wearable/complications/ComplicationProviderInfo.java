// Stand-in for com.google.android.support:wearable 2.4.0 (not served by any registry):
// ComplicationProviderInfo, the description of a chosen provider. Parcelable because the app
// reads it from an activity result extra.
package android.support.wearable.complications;

import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public class ComplicationProviderInfo implements Parcelable {

    public String appName;
    public String providerName;
    public Icon providerIcon;

    private ComplicationProviderInfo(Parcel in) {
        appName = in.readString();
        providerName = in.readString();
        providerIcon = in.readParcelable(Icon.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(providerName);
        dest.writeParcelable(providerIcon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel source) {
            return new ComplicationProviderInfo(source);
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };
}
