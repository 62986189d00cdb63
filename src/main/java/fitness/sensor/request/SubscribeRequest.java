package fitness.sensor.request;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.bundled.services.api.common.internal.DescriptionBuilder;
import app.bundled.services.api.common.internal.ParcelUtils;
import app.bundled.services.api.common.internal.parcel.ParcelableBase;
import app.bundled.services.api.fitness.data.SubscriptionInfo;
import app.bundled.services.api.impl.fitness.StatusCallback;
import app.bundled.services.api.impl.fitness.StatusCallbackStub;

/**
 * Request to add a subscription.
 */
public final class SubscribeRequest extends ParcelableBase
{

  public static final Parcelable.Creator<SubscribeRequest> CREATOR = new SubscribeRequestCreator();
  public SubscriptionInfo subscription;
  public final boolean shouldReplace;
  public final StatusCallback callback;

  public SubscribeRequest(SubscriptionInfo subscription, boolean replace, IBinder callbackBinder)
  {
    this.subscription = subscription;
    this.shouldReplace = replace;
    // The callback binder is passed on even when null.
    this.callback = StatusCallbackStub.asInterface(callbackBinder);
  }

  public SubscribeRequest(SubscriptionInfo subscription, boolean replace, StatusCallback callback)
  {
    this.subscription = subscription;
    // The replace argument is ignored here; this constructor always stores false.
    this.shouldReplace = false;
    this.callback = callback;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    int start = ParcelUtils.beginObject(dest);
    ParcelUtils.writeParcelable(dest, 1, this.subscription, flags, false);
    // shouldReplace is written as field 2 and read back into the binder constructor.
    ParcelUtils.writeBoolean(dest, 2, this.shouldReplace);
    IInterface callbackInterface = this.callback;
    IBinder callbackBinder = null;
    if (callbackInterface != null)
    {
      callbackBinder = callbackInterface.asBinder();
    }
    ParcelUtils.writeBinder(dest, 3, callbackBinder, false);
    ParcelUtils.finishObject(dest, start);
  }

  @Override
  public final String toString()
  {
    // Only the subscription is shown, not the replace flag or callback.
    DescriptionBuilder description = ParcelUtils.describe(this);
    description.add("subscription", this.subscription);
    return description.toString();
  }
}
