/*
 * Client-side proxy for a remote OAID service with a single getOaid call, sent as transaction code
 * 3 over the wrapped IBinder. Only the proxy is defined, so callers build it directly from a
 * binder they already hold.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.strings.runtime.codec.impl.StringDecoder2;

public interface IOaidService extends IInterface {
    String getOaid();

    final class OaidServiceProxy implements IOaidService {
        private IBinder mRemote;

        public OaidServiceProxy(IBinder iBinder) {
            this.mRemote = iBinder;
        }

        @Override // com.xiaomi.onetrack.util.oaid.binder.IOaidService
        public String getOaid() {
            String str;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 228));
                // Any failure, including a remote exception rethrown by readException, is printed
                // and becomes a null result. Because the catch takes every Throwable, the
                // recycling after the try always runs.
                this.mRemote.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                str = null;
            }
            obtain.recycle();
            obtain2.recycle();
            return str;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this.mRemote;
        }
    }
}
