/*
 * Declares a Binder interface with one call, onInvalidated, which carries an array of table names,
 * together with the Stub and Proxy that let a caller reach it. asInterface returns the local
 * object when the binder has one under the descriptor string. Otherwise it wraps the binder in a
 * Proxy that writes the array into a Parcel and sends it as a one-way transaction.
 */
package database;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface {
    // 处理客户端的响应
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements InvalidationCallback {
        public static final int TRANSACTION_BASE;

        static {
            TRANSACTION_BASE = 0;
        }

        // 客户端获取远程代理，相当于转换接口，如果是本地就直接使用本地服务，否则就构建客户端代理，然后使用
        public static InvalidationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iin = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                // queryLocalInterface yields an object only when the binder lives in this process;
                // the instanceof check rejects an object of another type registered under the same
                // descriptor.
                if (iin != null && iin instanceof InvalidationCallback) {
                    return (InvalidationCallback) iin;
                } else {
                    return new Proxy(binder); // 在客户端构建中转接口
                }
            }
        }

        // 客户端代理
        public static class Proxy implements InvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            // Service服务端用这个实现代理的通信。这里执行了服务端代理的操作
            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                // The Parcel is taken from the pool, and the finally block recycles it whether or
                // not transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    // 安全性
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    //写入字符串数组
                    _data.writeStringArray(tables);
                    // 在service的远程发起code事务，响应对应的服务端的请求
                    if (!this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY)) {
                        int base = Stub.TRANSACTION_BASE;
                    }
                } finally {
                    _data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
