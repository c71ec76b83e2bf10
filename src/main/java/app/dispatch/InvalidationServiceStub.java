/*
 * Server side of the invalidation service binder: onTransact checks the interface token and hands
 * each decoded call to MultiInstanceInvalidationService.BM1, so this stub works only as that
 * subclass. Code 1 reads a callback and a string and writes back an int, code 2 unregisters a
 * callback and removes an integer id, code 3 passes an int and a string array on, and the
 * interface query code replies with the descriptor.
 */
package app.dispatch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService;

public abstract class InvalidationServiceStub extends Binder implements IInterface {
    public InvalidationServiceStub() {
        // Attaching the interface lets queryLocalInterface with the same descriptor return this
        // object to callers in the same process, which skips the Proxy.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = "androidx.room.IMultiInstanceInvalidationService";
        if (code != 1) {
            if (code != 2) {
                if (code != 3) {
                    // 1598968902 is IBinder.INTERFACE_TRANSACTION. It is answered with the
                    // descriptor and needs no interface token.
                    if (code != 1598968902) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(descriptor);
                    return true;
                }
                // enforceInterface throws a SecurityException when the parcel's token differs from
                // the descriptor. Each handled code except the interface query therefore checks
                // the token before reading any argument.
                data.enforceInterface(descriptor);
                ((MultiInstanceInvalidationService.BM1) this).z(data.readInt(), data.createStringArray());
                // Code 3 writes nothing to the reply parcel.
                return true;
            }
            data.enforceInterface(descriptor);
            MultiInstanceInvalidationService.BM1 bm1 = (MultiInstanceInvalidationService.BM1) this;
            InvalidationCallback asInterface = InvalidationCallback.InvalidationCallbackStub.asInterface(data.readStrongBinder());
            int readInt = data.readInt();
            // Unregistering the callback and removing the id happen under one lock, so other code
            // that holds the same lock never sees only one of the two done.
            synchronized (bm1.this$0.d) {
                bm1.this$0.d.unregister(asInterface);
                bm1.this$0.c.remove(Integer.valueOf(readInt));
            }
            reply.writeNoException();
            return true;
        }
        data.enforceInterface(descriptor);
        // The parcel is read as a callback binder first and then a string, so the caller must
        // write them in that order.
        int result = ((MultiInstanceInvalidationService.BM1) this).N(InvalidationCallback.InvalidationCallbackStub.asInterface(data.readStrongBinder()), data.readString());
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
