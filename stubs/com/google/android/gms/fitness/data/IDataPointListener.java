// Stand-in for com.google.android.gms:play-services-fitness (not served): IDataPointListener, the
// binder interface (internal to the library) through which Google Fit sends live data points to a
// listener. With no Google Play services process under test every binder is local: asInterface gives
// the callback attached to it, or null for a binder of another kind.
package com.google.android.gms.fitness.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDataPointListener extends IInterface {
    abstract class Stub extends Binder implements IDataPointListener {
        private static final String DESCRIPTOR = "com.google.android.gms.fitness.data.IDataPointListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDataPointListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDataPointListener ? (IDataPointListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
