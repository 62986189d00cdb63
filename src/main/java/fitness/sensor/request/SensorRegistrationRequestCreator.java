/*
 * Reads a SensorRegistrationRequest back from a safe parcel. The low 16 bits of each field header
 * pick which local to fill, and unknown fields are skipped. The collected values go to the
 * field-order constructor, which resolves the int/long timing pairs.
 */
package fitness.sensor.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fitness.data.DataSource;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class SensorRegistrationRequestCreator implements Parcelable.Creator
{

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Every local starts at zero or null, so any field absent from the parcel reaches the
    // constructor with that default; for example, a missing field 9 gives a fastest interval of 0.
    int intervalInt = 0;
    ArrayList<LocationRequest> locationRequests = null;
    PendingIntent pendingIntent = null;
    int latencyInt = 0;
    long interval = 0L;
    long latency = 0L;
    long fastestInterval = 0L;
    DataType dataType = null;
    IBinder listenerBinder = null;
    int accuracyMode = 0;
    long maxDelay = 0L;
    IBinder callbackBinder = null;
    DataSource source = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of the header select the field; the rest is left to SafeParcelReader for the
      // length.
      switch (0xFFFF & header)
      {
        case 1:
          source = SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
          break;
        case 2:
          dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
          break;
        case 3:
          listenerBinder = SafeParcelReader.readIBinder(parcel, header);
          break;
        // The constructor uses the int interval and latency from fields 4 and 5 only when the long
        // in field 6 or 7 is zero.
        case 4:
          intervalInt = SafeParcelReader.readInt(parcel, header);
          break;
        case 5:
          latencyInt = SafeParcelReader.readInt(parcel, header);
          break;
        case 6:
          interval = SafeParcelReader.readLong(parcel, header);
          break;
        case 7:
          latency = SafeParcelReader.readLong(parcel, header);
          break;
        case 8:
          pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
          break;
        case 9:
          fastestInterval = SafeParcelReader.readLong(parcel, header);
          break;
        case 10:
          accuracyMode = SafeParcelReader.readInt(parcel, header);
          break;
        case 11:
          // A missing field 11 leaves the location list null rather than empty.
          locationRequests = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
          break;
        case 12:
          maxDelay = SafeParcelReader.readLong(parcel, header);
          break;
        case 13:
          callbackBinder = SafeParcelReader.readIBinder(parcel, header);
          break;
        default:
          // Skipping unknown fields by their length keeps the loop in step with the data.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Checks that reading stopped at the object's end before the request is built.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Arguments follow field order 1 to 13, which is also the constructor's parameter order;
    // swapping two longs would still compile but would mix up the timings.
    SensorRegistrationRequest request = new SensorRegistrationRequest(source, dataType, listenerBinder, intervalInt, latencyInt, interval, latency, pendingIntent, fastestInterval, accuracyMode, locationRequests, maxDelay, callbackBinder);
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SensorRegistrationRequest[size];
  }
}
