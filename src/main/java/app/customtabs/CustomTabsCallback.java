/*
 * Receives Custom Tabs callback transactions from another process through Binder and turns each
 * one into work for the app. onTransact checks the interface token, reads the arguments in the
 * same order the caller wrote them, and posts a task carrying them to the binder's handler, so the
 * callback code runs on that handler's thread and not on the binder thread. Transaction 7 differs:
 * it calls the callback directly and writes its Bundle back. Every branch reaches the callback
 * through a cast of this to CallbackBinder, so the stub only works as a CallbackBinder.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import def.tabs.BundleEventTask;
import def.tabs.CallbackBinder;
import def.tabs.ExtraEventTask;
import def.tabs.IntEventTask;
import def.tabs.MessageEventTask;
import def.tabs.TabsCallback;
import def.tabs.UriEventTask;

public interface CustomTabsCallback extends IInterface {
    abstract class CustomTabsCallbackStub extends Binder implements CustomTabsCallback {
        public CustomTabsCallbackStub() {
            // Registering under the descriptor lets queryLocalInterface on this binder return the
            // object itself; the string must match the one every branch enforces.
            this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for each code it handles; unknown codes go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle extras;
            // Interface descriptor query
            if(code == 1598968902) {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
            // Each case reads fields in the caller's write order, since reading one out of order
            // would shift every later field.
            switch(code) {
                case 2: {
                    // enforceInterface throws SecurityException when the caller's token differs,
                    // so a mismatched transaction is rejected before any field is read.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int navigationEvent = data.readInt();
                    extras = null;
                    // A nullable Bundle travels as an int flag followed by the Bundle only when
                    // the flag is nonzero; with flag 0, extras stays null.
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }

                    CallbackBinder binder = (CallbackBinder) this;
                    // With no callback set, the event is dropped, yet the reply still reports
                    // success to the caller.
                    if(binder.callback != null) {
                        binder.handler.post(new IntEventTask(binder, navigationEvent, extras));
                    }
                    // Writes the header the caller's readException expects; it is needed on every
                    // handled path, including the dropped-event one.
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String navigationEvent1 = data.readString();
                    extras = null;
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }

                    CallbackBinder binder = (CallbackBinder) this;
                    if(binder.callback != null) {
                        binder.handler.post(new ExtraEventTask(binder, navigationEvent1, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle navigationEvent2 = null;
                    if(data.readInt() != 0) {
                        navigationEvent2 = Bundle.CREATOR.createFromParcel(data);
                    }

                    CallbackBinder binder = (CallbackBinder) this;
                    if(binder.callback != null) {
                        binder.handler.post(new BundleEventTask(binder, navigationEvent2));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String navigationEvent3 = data.readString();
                    extras = null;
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }

                    CallbackBinder binder = (CallbackBinder) this;
                    if(binder.callback != null) {
                        binder.handler.post(new MessageEventTask(binder, navigationEvent3, extras));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    int navigationEvent4 = data.readInt();
                    Uri url = null;
                    // Case 6 reads four fields in a fixed order: an int, an optional Uri, a
                    // boolean sent as an int, and an optional Bundle.
                    if(data.readInt() != 0) {
                        url = Uri.CREATOR.createFromParcel(data);
                    }

                    // Any nonzero int counts as true, for example 2 gives true and 0 gives false.
                    boolean flag = data.readInt() != 0;
                    Bundle bundle = null;
                    if(data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }

                    CallbackBinder binder = (CallbackBinder) this;
                    if(binder.callback != null) {
                        binder.handler.post(new UriEventTask(binder, navigationEvent4, url, flag, bundle));
                    }
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    String navigationEvent5 = data.readString();
                    extras = null;
                    if(data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }

                    // The callback runs on the binder thread here, because the caller blocks
                    // waiting for the returned Bundle.
                    TabsCallback callback = ((CallbackBinder) this).callback;
                    Bundle result = null;
                    if(callback != null) {
                        result = callback.extraCallbackWithResult(navigationEvent5, extras);
                    }
                    reply.writeNoException();
                    // The result goes out as flag 1 followed by the Bundle, or as a lone 0 when
                    // there is no callback or it returned null.
                    if(result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
