package database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

/**
 * Every branch casts this to MultiInstanceInvalidationService$b, so only that subclass may extend
 * this stub.
 */
public  abstract class MultiInstanceServiceStub extends Binder implements IInterface {

    public MultiInstanceServiceStub() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 registers a callback and replies with an int, code 2 unregisters it, and code 3
        // broadcasts tables from senderId without writing a reply.
        switch(code) {
            case 1:
                // enforceInterface throws SecurityException when the caller's token does not match
                // the descriptor.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                InvalidationCallback callback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                String name = data.readString();
                int result = ((MultiInstanceInvalidationService$b) this).c(callback, name);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                InvalidationCallback removedCallback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                MultiInstanceInvalidationService$b service = (MultiInstanceInvalidationService$b) this;
                // The unregister and the map removal share one lock, so the two stay consistent.
                synchronized (service.this$0.d) {
                    service.this$0.d.unregister(removedCallback);
                    service.this$0.c.remove(Integer.valueOf(clientId));
                }
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int senderId = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).b(senderId, tables);
                return true;
            // IBinder.INTERFACE_TRANSACTION replies with the descriptor only.
            case 1598968902:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
