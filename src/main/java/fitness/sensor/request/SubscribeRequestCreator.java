/*
 * Rebuilds a SubscribeRequest from a safe parcel: field 1 is the subscription, 2 the replace flag
 * and 3 the callback binder, and any other field is skipped.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.Subscription;

/**
 * Creates subscribe requests.
 */
public final class SubscribeRequestCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Defaults of false and null stand in for any field that the parcel leaves out.
    boolean replace = false;
    Subscription subscription = null;
    IBinder callbackBinder = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      int field = 0xFFFF & header;
      if (field != 1)
      {
        if (field != 2)
        {
          if (field != 3)
          {
            // Skipping by the header's length keeps the loop aligned on the next field.
            SafeParcelReader.skipUnknownField(parcel, header);
          } else
          {
            callbackBinder = SafeParcelReader.readIBinder(parcel, header);
          }
        } else
        {
          replace = SafeParcelReader.readBoolean(parcel, header);
        }
      } else
      {
        subscription = SafeParcelReader.createParcelable(parcel, header, Subscription.CREATOR);
      }
    }
    // Reading must stop exactly at the object's end before the request is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    SubscribeRequest request = new SubscribeRequest(subscription, replace, callbackBinder);
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SubscribeRequest[size];
  }
}
