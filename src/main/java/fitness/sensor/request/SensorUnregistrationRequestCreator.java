package fitness.sensor.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.bundled.services.api.common.internal.ParcelUtils;

public final class SensorUnregistrationRequestCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = ParcelUtils.readHeader(parcel);
    PendingIntent pendingIntent = null;
    IBinder callbackBinder = null;
    IBinder listenerBinder = null;
    // Field ids are 1 for listener, 2 for intent and 3 for callback, matching writeToParcel;
    // others are skipped.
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
            ParcelUtils.skipField(parcel, header);
          } else
          {
            callbackBinder = ParcelUtils.readBinder(parcel, header);
          }
        } else
        {
          pendingIntent = ParcelUtils.readParcelable(parcel, header, PendingIntent.CREATOR);
        }
      } else
      {
        listenerBinder = ParcelUtils.readBinder(parcel, header);
      }
    }
    // Fails if reading went past the declared end.
    ParcelUtils.ensureAtEnd(parcel, end);
    SensorUnregistrationRequest request = new SensorUnregistrationRequest(listenerBinder, pendingIntent, callbackBinder);
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SensorUnregistrationRequest[size];
  }
}
