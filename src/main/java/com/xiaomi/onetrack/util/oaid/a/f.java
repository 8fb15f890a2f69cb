/*
 * Binder interface with one no-argument call that returns a string. b_2 is the service side: its
 * constructor registers itself under a descriptor, so in-process lookups find it directly, and its
 * a(IBinder) either returns that local f or wraps a remote binder in the a_2 proxy. a_2.a writes
 * only the interface token, makes transaction 1, and returns the reply string, or null if any
 * Throwable occurs.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import adsdk.base.util.text.decode.StringDecoder;
import adsdk.base.util.text.decode.StringDecoder2;

public interface f extends IInterface {
    abstract class b_2 extends Binder implements f {
        /**
         * An instance method, so it needs a concrete subclass of the abstract b_2 to call it.
         */
        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 184));
            if (local instanceof f) {
                return (f) local;
            }
            return new f.a_2(iBinder);
        }

        public b_2() {
            attachInterface(this, StringDecoder.decode(new byte[]{}, 189));
        }

    }
    class a_2 implements f {

        private IBinder a;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this.a;
        }

        public a_2(IBinder iBinder) {
            this.a = iBinder;
        }

        @Override
        public String a() {

            String str = null;
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                // Nothing follows the token, so the service reads no arguments for code 1.
                obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 129));
                this.a.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Every Throwable is caught above, so both parcels are recycled after both success and
            // failure.
            obtain2.recycle();
            obtain.recycle();
            return str;
        }
    }

    String a();
}
