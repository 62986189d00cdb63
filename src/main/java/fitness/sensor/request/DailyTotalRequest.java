/*
 * Carries a data type, a boolean flag and a callback for a daily-total call as a safe-parcelable
 * object. Both constructors fill the same three fields; the binder form first adapts a raw IBinder
 * to the callback interface. writeToParcel writes the fields under numbers 1, 2 and 4, and
 * toString reports only the data type's name.
 */
package fitness.sensor.request;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.fitness.IDailyTotalCallback;

import com.google.android.gms.fitness.data.DataType;

/**
 * Request for a daily total.
 */
public final class DailyTotalRequest extends AbstractSafeParcelable
{

  public static final Parcelable.Creator<DailyTotalRequest> CREATOR = new DailyTotalRequestCreator();
  public DataType dataType;
  public final IDailyTotalCallback callback;
  public final boolean includeTotals;

  public DailyTotalRequest(IBinder callback, DataType dataType, boolean totals)
  {
    // Lets a caller pass a raw IBinder; asInterface adapts it to the callback interface.
    this.callback = IDailyTotalCallback.Stub.asInterface(callback);
    this.dataType = dataType;
    this.includeTotals = totals;
  }

  public DailyTotalRequest(IDailyTotalCallback callback, DataType dataType, boolean totals)
  {
    this.callback = callback;
    this.dataType = dataType;
    this.includeTotals = totals;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // The callback must be non-null here, since asBinder is called on it with no check.
    SafeParcelWriter.writeIBinder(dest, 1, this.callback.asBinder(), false);
    SafeParcelWriter.writeParcelable(dest, 2, this.dataType, flags, false);
    SafeParcelWriter.writeBoolean(dest, 4, this.includeTotals);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  @Override
  public final String toString()
  {
    Object[] args = new Object[1];
    DataType type = this.dataType;
    String name;
    // A null data type is shown as "null" instead of calling getName on it.
    if (type == null)
    {
      name = "null";
    } else
    {
      name = type.getName();
    }
    args[0] = name;
    // For a type named X this yields DailyTotalRequest{X}.
    return String.format("DailyTotalRequest{%s}", args);
  }
}
