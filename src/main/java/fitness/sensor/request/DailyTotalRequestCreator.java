/*
 * Rebuilds a DailyTotalRequest from a safe-parcel. It reads the object header to learn where the
 * object ends, walks field headers up to that point keeping the three known fields, then checks
 * that reading stopped exactly at the end.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;

public final class DailyTotalRequestCreator implements Parcelable.Creator
{

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Fields missing from the parcel keep these defaults: null, null and false.
    IBinder callbackBinder = null;
    DataType dataType = null;
    boolean totals = false;
    // Field ids are 1 for callback, 2 for data type and 4 for the totals flag, matching
    // writeToParcel; others are skipped.
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The low 16 bits of a header are the field id; the reader methods use the rest to find the
      // field's length.
      switch (0xFFFF & header)
      {
        case 1:
          callbackBinder = SafeParcelReader.readIBinder(parcel, header);
          break;
        case 2:
          dataType = SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
          break;
        case 4:
          totals = SafeParcelReader.readBoolean(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Throws when reading stopped short of or ran past end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DailyTotalRequest(callbackBinder, dataType, totals);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new DailyTotalRequest[size];
  }
}
