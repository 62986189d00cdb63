// Stand-in for com.google.android.gms:play-services-fitness (not served): IDailyTotalCallback, the
// binder interface (internal to the library) through which Google Fit answers a daily-total read. With
// no Google Play services process under test every binder is local: asInterface gives the callback
// attached to it, or null for a binder of another kind.
package com.google.android.gms.internal.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDailyTotalCallback extends IInterface {
    abstract class Stub extends Binder implements IDailyTotalCallback {
        private static final String DESCRIPTOR = "com.google.android.gms.internal.fitness.IDailyTotalCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDailyTotalCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDailyTotalCallback ? (IDailyTotalCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
