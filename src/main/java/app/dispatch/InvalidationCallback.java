/*
 * Binder interface through which a multi-instance invalidation service tells a client which tables
 * changed. asInterface returns the local object when the binder lives in the same process, and
 * otherwise wraps it in Proxy, which writes the table names into a one-way transaction.
 */
package app.dispatch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    void broadcastInvalidation(String[] tables) throws RemoteException;

    abstract class InvalidationCallbackStub extends Binder implements InvalidationCallback {
        public static final int FIRST_TRANSACTION = 0;

        public static InvalidationCallback asInterface(IBinder iBinder) {
            // A null binder gives null rather than a Proxy.
            if (iBinder == null) {
                return null;
            }
            // This descriptor must match the token the Proxy writes. Otherwise the receiving
            // side's enforceInterface rejects the call.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof InvalidationCallback)) ? new Proxy(iBinder) : (InvalidationCallback) queryLocalInterface;
        }

        public static class Proxy implements InvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void broadcastInvalidation(String[] tables) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    obtain.writeStringArray(tables);
                    // Sends transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY. The call
                    // returns without waiting for the other side, so no reply parcel is passed.
                    if (!this.remote.transact(1, obtain, (Parcel) null, 1)) {
                        int ignored = InvalidationCallbackStub.FIRST_TRANSACTION;
                    }
                } finally {
                    // Returning the parcel in finally recycles it even when transact throws
                    // RemoteException.
                    obtain.recycle();
                }
            }
        }
    }
}
