/*
 * Wraps a Subscription, a replace flag and a status callback as a safe-parcelable request. The
 * binder constructor adapts a raw callback binder. writeToParcel writes fields 1 to 3 in the
 * numbering that SubscribeRequestCreator reads, and toString shows only the subscription.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects.ToStringHelper;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.internal.fitness.IStatusCallback;

/**
 * Request to add a subscription.
 */
public final class SubscribeRequest extends AbstractSafeParcelable
{

  public static final Parcelable.Creator<SubscribeRequest> CREATOR = new SubscribeRequestCreator();
  public Subscription subscription;
  public final boolean shouldReplace;
  public final IStatusCallback callback;

  public SubscribeRequest(Subscription subscription, boolean replace, IBinder callbackBinder)
  {
    this.subscription = subscription;
    this.shouldReplace = replace;
    // asInterface on a null binder gives a null callback, the same as passing null to the other
    // constructor.
    this.callback = IStatusCallback.Stub.asInterface(callbackBinder);
  }

  public SubscribeRequest(Subscription subscription, boolean replace, IStatusCallback callback)
  {
    this.subscription = subscription;
    this.shouldReplace = replace;
    this.callback = callback;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeParcelable(dest, 1, this.subscription, flags, false);
    // Unlike the nullable fields, the flag is always written.
    SafeParcelWriter.writeBoolean(dest, 2, this.shouldReplace);
    IInterface callbackInterface = this.callback;
    IBinder callbackBinder = null;
    // A null callback becomes a null binder and is left out of the parcel; the creator then passes
    // null back.
    if (callbackInterface != null)
    {
      callbackBinder = callbackInterface.asBinder();
    }
    SafeParcelWriter.writeIBinder(dest, 3, callbackBinder, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public final String toString()
  {
    ToStringHelper description = Objects.toStringHelper(this);
    // The flag and the callback are not shown.
    description.add("subscription", this.subscription);
    return description.toString();
  }
}
