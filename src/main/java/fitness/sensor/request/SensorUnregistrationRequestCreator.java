/*
 * Rebuilds a SensorUnregistrationRequest from a safe parcel by reading listener, pending intent
 * and callback until the object's end and passing them to the binder constructor.
 */
package fitness.sensor.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SensorUnregistrationRequestCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    PendingIntent pendingIntent = null;
    IBinder callbackBinder = null;
    IBinder listenerBinder = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      int field = 0xFFFF & header;
      // The nested checks act as a switch: field 1 is the listener binder, 2 the pending intent
      // and 3 the callback binder, and anything else is skipped.
      if (field != 1)
      {
        if (field != 2)
        {
          if (field != 3)
          {
            SafeParcelReader.skipUnknownField(parcel, header);
          } else
          {
            callbackBinder = SafeParcelReader.readIBinder(parcel, header);
          }
        } else
        {
          pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
        }
      } else
      {
        listenerBinder = SafeParcelReader.readIBinder(parcel, header);
      }
    }
    // Any field not present stays null, and ensureAtEnd checks that reading stopped at the
    // object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    SensorUnregistrationRequest request = new SensorUnregistrationRequest(listenerBinder, pendingIntent, callbackBinder);
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SensorUnregistrationRequest[size];
  }
}
