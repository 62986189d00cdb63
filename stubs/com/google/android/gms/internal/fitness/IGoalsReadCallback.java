// Stand-in for com.google.android.gms:play-services-fitness (not served): IGoalsReadCallback, the
// binder interface (internal to the library) through which Google Fit answers a goals read. With no
// Google Play services process under test every binder is local: asInterface gives the callback
// attached to it, or null for a binder of another kind.
package com.google.android.gms.internal.fitness;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IGoalsReadCallback extends IInterface {
    abstract class Stub extends Binder implements IGoalsReadCallback {
        private static final String DESCRIPTOR = "com.google.android.gms.internal.fitness.IGoalsReadCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGoalsReadCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGoalsReadCallback ? (IGoalsReadCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
