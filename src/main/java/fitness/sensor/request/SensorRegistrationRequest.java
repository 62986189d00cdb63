/*
 * Describes a sensor registration as a safe-parcelable request. It holds a source, a data type,
 * timing values in microseconds and an accuracy mode, plus delivery by listener or pending intent
 * with a status callback. One constructor copies settings from a SensorRequest; the other takes
 * values in parcel field order and resolves each timing pair by preferring the long over the int.
 * writeToParcel writes fields 1 to 13, which SensorRegistrationRequestCreator reads back into that
 * second constructor. equals and hashCode agree on the same eight fields.
 */
package fitness.sensor.request;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.fitness.data.IDataPointListener;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.internal.fitness.IStatusCallback;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.SensorRequest;
import com.google.android.gms.location.LocationRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Request to register a sensor listener.
 */
public final class SensorRegistrationRequest extends AbstractSafeParcelable
{

  public static final Parcelable.Creator<SensorRegistrationRequest> CREATOR = new SensorRegistrationRequestCreator();
  public final long intervalMicros;
  public final int accuracyMode;
  public DataType dataType;
  public final long fastestIntervalMicros;
  public final long latencyMicros;
  public final long maxDelayMicros;
  public DataSource source;
  public IDataPointListener listener;
  public final PendingIntent pendingIntent;
  public final List<LocationRequest> locationRequests;
  public final IStatusCallback statusCallback;

  /**
   * The SensorRequest supplies source, type, rates, latency, accuracy and timeout; location
   * requests are set to null rather than to an empty list.
   */
  public SensorRegistrationRequest(SensorRequest builder, IDataPointListener liv, PendingIntent pi, IStatusCallback stc)
  {
    super();
    final TimeUnit unit = TimeUnit.MICROSECONDS;
    this.source = builder.getDataSource();
    this.dataType = builder.getDataType();
    this.listener = liv;
    this.pendingIntent = pi;
    // Converting from MICROSECONDS to MICROSECONDS returns the value unchanged, so this is the
    // sampling rate as read in microseconds.
    this.intervalMicros = unit.convert(builder.getSamplingRate(unit), unit);
    this.fastestIntervalMicros = TimeUnit.MICROSECONDS.convert(builder.getFastestRate(TimeUnit.MICROSECONDS), TimeUnit.MICROSECONDS);
    this.latencyMicros = TimeUnit.MICROSECONDS.convert(builder.getMaxDeliveryLatency(TimeUnit.MICROSECONDS), TimeUnit.MICROSECONDS);
    this.accuracyMode = builder.getAccuracyMode();
    Collections.<LocationRequest>emptyList();
    this.locationRequests = null;
    // The timeout is read in microseconds without the convert call the other values go through.
    this.maxDelayMicros = builder.getTimeout(TimeUnit.MICROSECONDS);
    this.statusCallback = stc;
  }

  /**
   * Parameters follow parcel field order 1 to 13, and the creator must keep that order when
   * calling this constructor.
   */
  public SensorRegistrationRequest(DataSource source, 
      DataType dataType, IBinder listenerBinder, int intervalInt, int latencyInt, 
      long interval, long latency, PendingIntent pendingIntent, 
      long fastestInterval, int accuracyMode, List<LocationRequest> locationRequests, long maxDelay, IBinder callbackBinder)
  {
    this.source = source;
    this.dataType = dataType;

    if (listenerBinder == null)
    {
      this.listener = null;
    } else
    {
      this.listener = IDataPointListener.Stub.asInterface(listenerBinder);
    }

    // A zero long value falls back to the int value.
    long minInterval;
    // Example: interval 0 with intervalInt 5 gives 5; interval 20000 keeps 20000 whatever
    // intervalInt holds.
    if (interval == 0L)
    {
      minInterval = (long)intervalInt;
    } else
    {
      minInterval = interval;
    }
    this.intervalMicros = minInterval;
    this.fastestIntervalMicros = fastestInterval;
    long latencyValue;
    // Latency follows the same rule: latency 0 with latencyInt 3 gives 3.
    if (latency == 0L)
    {
      latencyValue = (long)latencyInt;
    } else
    {
      latencyValue = latency;
    }
    this.latencyMicros = latencyValue;
    this.locationRequests = locationRequests;
    this.pendingIntent = pendingIntent;
    this.accuracyMode = accuracyMode;
    Collections.<LocationRequest>emptyList();
    this.maxDelayMicros = maxDelay;
    // For a null binder, the AIDL asInterface returns null, so the callback is simply absent.
    this.statusCallback = IStatusCallback.Stub.asInterface(callbackBinder);
  }

  /**
   * pendingIntent, maxDelayMicros and statusCallback are not compared, matching the fields that
   * hashCode leaves out.
   */
  @Override
  public final boolean equals(Object other)
  {
    if (this != other)
    {
      if (other instanceof SensorRegistrationRequest)
      {
        SensorRegistrationRequest type = (SensorRegistrationRequest)other;
        if (Objects.equal(source, type.source) 
            && Objects.equal(dataType, type.dataType) 
            && Objects.equal(listener, type.listener) 
            && intervalMicros == type.intervalMicros 
            && fastestIntervalMicros == type.fastestIntervalMicros
            && latencyMicros == type.latencyMicros
            && accuracyMode == type.accuracyMode
            && Objects.equal(locationRequests, type.locationRequests))
        {
          return true;
        }
      }
      return false;
    } 
    return true;
    
  }

  @Override
  public final int hashCode()
  {
    // Hashes the same eight fields that equals compares, with the numbers boxed, so equal requests
    // hash alike.
    return Arrays.hashCode(new Object[]
    {
        this.source, this.dataType, 
        this.listener, Long.valueOf(this.intervalMicros), 
        Long.valueOf(this.fastestIntervalMicros), 
        Long.valueOf(this.latencyMicros), 
        Integer.valueOf(this.accuracyMode), 
        this.locationRequests
    });
  }

  @Override
  public final String toString()
  {
    // Shows the type, the source and the three timing values; accuracy, delivery targets and max
    // delay are left out.
    Object[] args = new Object[5];
    args[0] = this.dataType;
    args[1] = this.source;
    args[2] = this.intervalMicros;
    args[3] = this.fastestIntervalMicros;
    args[4] = this.latencyMicros;
    return String.format("SensorRegistrationRequest{type %s source %s interval %s fastest %s latency %s}", args);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    // Field numbers here must match the cases in SensorRegistrationRequestCreator.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeParcelable(dest, 1, this.source, flags, false);
    SafeParcelWriter.writeParcelable(dest, 2, this.dataType, flags, false);
    IInterface listenerInterface = this.listener;
    IBinder listenerBinder = null;
    if (listenerInterface != null)
    {
      listenerBinder = listenerInterface.asBinder();
    }
    SafeParcelWriter.writeIBinder(dest, 3, listenerBinder, false);
    // Fields 4 and 5 are always written as zero, and the longs in fields 6 and 7 carry the values.
    // Reading back an interval of 0 falls back to this zero int, which still gives 0.
    SafeParcelWriter.writeInt(dest, 4, 0);
    SafeParcelWriter.writeInt(dest, 5, 0);
    SafeParcelWriter.writeLong(dest, 6, this.intervalMicros);
    SafeParcelWriter.writeLong(dest, 7, this.latencyMicros);
    SafeParcelWriter.writeParcelable(dest, 8, this.pendingIntent, flags, false);
    SafeParcelWriter.writeLong(dest, 9, this.fastestIntervalMicros);
    SafeParcelWriter.writeInt(dest, 10, this.accuracyMode);
    // With writeNull false, a null list (as the SensorRequest constructor sets) is left out of the
    // parcel and reads back as null.
    SafeParcelWriter.writeTypedList(dest, 11, this.locationRequests, false);
    SafeParcelWriter.writeLong(dest, 12, this.maxDelayMicros);
    IInterface callbackInterface = this.statusCallback;
    IBinder callbackBinder = null;
    if (callbackInterface != null)
    {
      callbackBinder = callbackInterface.asBinder();
    }
    // A null status callback is left out of the parcel, the same as a null listener at field 3.
    SafeParcelWriter.writeIBinder(dest, 13, callbackBinder, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
