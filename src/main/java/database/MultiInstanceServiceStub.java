/*
 * Server side of the multi-instance invalidation Binder service. The constructor attaches this
 * object under the service descriptor, so callers in the same process receive it directly.
 * onTransact unmarshals incoming calls by transaction code.
 */
package database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.IMultiInstanceInvalidationCallback;
import androidx.room.IMultiInstanceInvalidationService;

/**
 * Every branch hands the call to this service's own registerCallback, unregisterCallback or
 * broadcastInvalidation.
 */
public  abstract class MultiInstanceServiceStub extends Binder implements IMultiInstanceInvalidationService {

    public MultiInstanceServiceStub() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's interface token
                // differs from the descriptor, so a mismatched call does not reach the handler.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                IMultiInstanceInvalidationCallback callback = IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                // Read order must mirror the sender's write order: the callback binder first, then
                // the name string.
                String name = data.readString();
                int result = registerCallback(callback, name);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                IMultiInstanceInvalidationCallback removedCallback = IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                unregisterCallback(removedCallback, clientId);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int senderId = data.readInt();
                String[] tables = data.createStringArray();
                broadcastInvalidation(senderId, tables);
                return true;
            // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
            // descriptor string lets a caller check which interface it has reached.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            default:
                // Other codes go to Binder.onTransact, which handles the framework's own codes.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
