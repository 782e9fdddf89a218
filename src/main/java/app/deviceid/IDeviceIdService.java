/*
 * Declares a remote service that returns a device identifier and a support flag, with a
 * client-side Proxy that turns each call into a binder transaction. Each Proxy method obtains a
 * request and a reply Parcel, writes the interface descriptor token, transacts synchronously,
 * rethrows any exception the service reported, then reads the result. Both parcels are recycled in
 * a finally block, so they return to the pool even when transact or readException throws.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {

    String getDeviceId() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdService {
        public static final int DEFAULT_CODE;

        static {
            DEFAULT_CODE = 0;
        }

        public static final class Proxy implements IDeviceIdService {
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            @Override
            public final String getDeviceId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(1, _data, _reply, 0);
                    // Must come before reading the result: it throws if the service wrote an
                    // exception into the reply.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public final boolean isSupported() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // The service encodes the boolean as an int, and any nonzero value counts as
                    // true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
