/*
 * Client-side proxy for a remote OAID service that also reports whether tracking is limited, using
 * transaction code 1 for the identifier and 2 for the flag. Each call writes the interface token,
 * transacts synchronously, reads the exception header and then reads the result. It returns null
 * or false when anything throws, and both parcels are recycled afterwards.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.StringDecoder2;

public interface IOaidTrackingService extends IInterface {
    String getOaid();

    boolean isTrackingLimited();

    final class OaidTrackingProxy implements IOaidTrackingService {
        private IBinder mRemote;

        public OaidTrackingProxy(IBinder iBinder) {
            this.mRemote = iBinder;
        }

        @Override // com.xiaomi.onetrack.util.oaid.binder.IOaidTrackingService
        public String getOaid() {
            String str;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 141));
                // The code here is 1, whereas IOaidService uses 3 for its OAID call; each code
                // must match the numbering of the service this binder belongs to.
                this.mRemote.transact(1, obtain, obtain2, 0);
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

        @Override // com.xiaomi.onetrack.util.oaid.binder.IOaidTrackingService
        public boolean isTrackingLimited() {
            // Defaults to false, so a failed call reads as tracking not limited; any nonzero reply
            // int means limited.
            boolean z = false;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 69));
                this.mRemote.transact(2, obtain, obtain2, 0);
                obtain2.readException();
                if (obtain2.readInt() != 0) {
                    z = true;
                }
            } catch (Throwable th) {
            }
            // The catch handles every Throwable, so both parcels are recycled on each path.
            obtain.recycle();
            obtain2.recycle();
            return z;
        }
    }
}
