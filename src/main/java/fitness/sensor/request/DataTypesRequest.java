/*
 * Bundles lists of data types, objective codes and activity codes with an optional goals-read
 * callback into a safe-parcelable request. DataTypesRequestCreator rebuilds it from the parcel
 * fields 1 to 4 that writeToParcel writes. Equality, hashing and toString look only at the three
 * lists, and hashing and toString turn activity codes into names through getActivityNames; the
 * callback never takes part in them.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects.ToStringHelper;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.internal.fitness.IGoalsReadCallback;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request carrying data types, objective types and activities.
 */
public class DataTypesRequest extends AbstractSafeParcelable
{

  public static final Parcelable.Creator<DataTypesRequest> CREATOR = new DataTypesRequestCreator();
  public final List<DataType> dataTypes;
  public final IGoalsReadCallback callback;
  public final List<Integer> objectiveTypes;
  public final List<Integer> activities;

  public DataTypesRequest(IBinder callback, List<DataType> types, List<Integer> objectives, List<Integer> activities)
  {
    // A null binder gives a null callback, so a request can be built without one.
    if (callback == null)
    {
      this.callback = null;
    } 
    else
    {
      this.callback = IGoalsReadCallback.Stub.asInterface(callback);
    }
    this.dataTypes = types;
    this.objectiveTypes = objectives;
    this.activities = activities;
  }

  public DataTypesRequest(IGoalsReadCallback callback, List<DataType> types, List<Integer> objectives, List<Integer> activities)
  {
    // The interface form is turned into its binder, then goes back through asInterface in the
    // binder constructor.
    this(callback == null ? null : callback.asBinder(), types, objectives, activities);
  }

  @Override
  public boolean equals(Object other)
  {
    // The callback is not compared, so two requests that differ only in their callback are equal.
    if (this != other)
    {
      if (other instanceof DataTypesRequest)
      {
        DataTypesRequest type = (DataTypesRequest)other;
        if (!(Objects.equal(dataTypes, type.dataTypes) 
            && Objects.equal(objectiveTypes, type.objectiveTypes) 
            && Objects.equal(activities, type.activities)))
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }
    return true;
  }

  public List<String> getActivityNames()
  {
    // An empty activity list gives null, not an empty list; for example, activities [] yields
    // null, while a list of two codes yields two names in the same order.
    if (activities.isEmpty())
    {
      return null;
    }
    List<String> imt = new ArrayList<>();
    for (Integer objective : activities)
    {
      imt.add(FitnessActivities.getName(objective));
    }
    return imt;
  }

  public List<DataType> getDataTypes()
  {
    return dataTypes;
  }

  @Override
  public int hashCode()
  {
    // Hashes the activity names instead of the codes; equal code lists give equal name lists, so
    // equal requests still hash alike.
    return Arrays.hashCode(new Object[]
    {
        dataTypes, objectiveTypes, getActivityNames()
    });
  }

  @Override
  public String toString()
  {
    ToStringHelper description = Objects.toStringHelper(this);
    description.add("dataTypes", dataTypes);
    description.add("objectiveTypes", objectiveTypes);
    // Activities are shown as names, or as null when the list is empty.
    description.add("activities", getActivityNames());
    return description.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // A null callback is left out of the parcel.
    SafeParcelWriter.writeIBinder(dest, 1, callback == null ? null : callback.asBinder(), false);
    SafeParcelWriter.writeList(dest, 2, dataTypes, false);
    SafeParcelWriter.writeList(dest, 3, objectiveTypes, false);
    SafeParcelWriter.writeList(dest, 4, activities, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
