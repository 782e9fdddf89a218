/*
 * Makes one binder call to a vendor id service and returns the string it replies with, or null on
 * any failure. read binds through the application context, takes the binder from a one-slot queue,
 * writes the interface token and arguments, runs the transaction and unbinds in finally.
 */
package app.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks a vendor id service for a string over its binder: binds the service, calls one
 * transaction with the given string arguments and unbinds. Blocking; never on the main thread.
 */
final class OaidServiceReader {
    private static final long BIND_TIMEOUT_SECONDS = 3;

    private OaidServiceReader() {
    }

    /**
     * Blocks for up to BIND_TIMEOUT_SECONDS. ServiceConnection callbacks arrive on the main
     * thread, so a call from that thread would wait out the timeout and return null.
     */
    static String read(Context context, Intent intent, String descriptor, int code, String... args) {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        boolean bound = false;
        try {
            bound = app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                return null;
            }
            // An interrupt during this wait also lands in the catch below and gives null.
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(descriptor);
                for (String arg : args) {
                    data.writeString(arg);
                }
                binder.transact(code, data, reply, 0);
                // Rethrows an exception the service wrote into the reply, so a remote failure is
                // logged and gives null instead of a wrong string.
                reply.readException();
                return reply.readString();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable e) {
            Log.d("OaidServiceReader", descriptor + ": " + e);
            return null;
        } finally {
            // Only a successful bind is undone. A failing unbind is swallowed so it cannot replace
            // the value already being returned.
            if (bound) {
                try {
                    app.unbindService(connection);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
