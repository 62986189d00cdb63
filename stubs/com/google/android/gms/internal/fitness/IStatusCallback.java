// Stand-in for com.google.android.gms:play-services-fitness (not served): IStatusCallback, the binder
// interface (internal to the library) through which Google Fit answers a request with its status. With
// no Google Play services process under test every binder is local: asInterface gives the callback
// attached to it, or null for a binder of another kind.
package com.google.android.gms.internal.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IStatusCallback extends IInterface {
    abstract class Stub extends Binder implements IStatusCallback {
        private static final String DESCRIPTOR = "com.google.android.gms.internal.fitness.IStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStatusCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IStatusCallback ? (IStatusCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
