/*
 * Client side of a Custom Tabs service interface: CustomTabsServiceProxy wraps a remote IBinder
 * and turns each interface call into a Binder transaction. Every call fills a request Parcel with
 * the interface token and its argument, sends it and waits for the reply. It then rethrows any
 * exception the service reported and reads one int as the boolean result.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface {
    abstract class CustomTabsServiceStub extends Binder implements CustomTabsService {
        public static class CustomTabsServiceProxy implements CustomTabsService {
            public IBinder binder;

            public CustomTabsServiceProxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public boolean sendSessionId(long sessionId) throws RemoteException {
                boolean result = false;
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor the service enforces, or the service
                    // rejects the call.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(sessionId);
                    // Flags 0 makes this a blocking two-way call, so reply holds the answer once
                    // transact returns.
                    if (!binder.transact(2, data, reply, 0)) {
                        int fallback = CustomTabsServiceStub.NO_ERROR;
                    }
                    // readException rethrows an exception the service wrote, so the result int is
                    // read only when the call succeeded.
                    reply.readException();
                    // Any nonzero int means true, for example 1 gives true and 0 gives false.
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean registerCallback(CustomTabsCallback callback) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // Sends the callback as a strong binder reference so the service can call back
                    // into this process; a callback that is not a CustomTabsCallbackStub makes the
                    // cast throw.
                    data.writeStrongBinder(((CustomTabsCallback.CustomTabsCallbackStub) callback));
                    if (!binder.transact(3, data, reply, 0)) {
                        int fallback = CustomTabsServiceStub.NO_ERROR;
                    }
                    reply.readException();
                    result = reply.readInt() != 0 ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }

        public static final int NO_ERROR = 0;
    }

    boolean sendSessionId(long sessionId) throws RemoteException;

    boolean registerCallback(CustomTabsCallback callback) throws RemoteException;
}
