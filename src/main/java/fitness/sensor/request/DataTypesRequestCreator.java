/*
 * Rebuilds a DataTypesRequest from a safe parcel by reading fields until the object's end and
 * passing them to the binder constructor.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

public final class DataTypesRequestCreator implements Parcelable.Creator
{

  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // The lists start empty, so a missing list field reaches the request as an empty list rather
    // than null; with no field 4, getActivityNames then returns null.
    ArrayList<DataType> dataTypes = new ArrayList();
    IBinder binder = null;
    ArrayList<Integer> objectives = new ArrayList();
    ArrayList<Integer> activities = new ArrayList();
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // Cases 1 to 4 match the field numbers that writeToParcel uses; each list is read with this
      // class's class loader.
      switch (0xFFFF & header)
      {
        case 1:
          binder = SafeParcelReader.readIBinder(parcel, header);
          break;
        case 2:
          SafeParcelReader.readList(parcel, header, dataTypes, DataTypesRequestCreator.class.getClassLoader());
          break;
        case 3:
          SafeParcelReader.readList(parcel, header, objectives, DataTypesRequestCreator.class.getClassLoader());
          break;
        case 4:
          SafeParcelReader.readList(parcel, header, activities, DataTypesRequestCreator.class.getClassLoader());
          break;
        default:
          // Unknown fields are skipped so the loop still reaches the end.
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    DataTypesRequest request = new DataTypesRequest(binder, dataTypes, objectives, activities);
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new DataTypesRequest[size];
  }
}
