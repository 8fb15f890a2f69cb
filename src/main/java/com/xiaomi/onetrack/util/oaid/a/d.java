/*
 * Client side of a Binder interface whose one call sends three strings and receives a string.
 * a_2.a(IBinder) returns null for a null binder, returns the in-process object when
 * queryLocalInterface finds one implementing d, and otherwise wraps the binder in the a_3 proxy.
 * a_3.a writes the interface token and the three strings, makes a blocking transaction with code
 * 1, lets readException raise any error the service reported, and returns the reply string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import adsdk.base.util.text.decode.StringDecoder;

public interface d extends IInterface {
    abstract class a_2 extends Binder implements d {
        public static class a_3 implements d {
            public IBinder a;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.a;
            }

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            public String a(String s, String s2, String s3) {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 110));
                    parcelObtain.writeString(s);
                    parcelObtain.writeString(s2);
                    parcelObtain.writeString(s3);
                    // Flags 0 make this a two-way call that waits for the reply, and the service
                    // must read the strings in the same order they are written here.
                    this.a.transact(1, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Runs on success, failure and the early return alike, so both pooled parcels
                    // go back to the pool on every path.
                    parcelObtain.recycle();
                    parcelObtain2.recycle();
                }
            }
        }

        public static d a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 2));
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof d)) {
                return new a_3(iBinder);
            }
            return (d) iInterfaceQueryLocalInterface;
        }
    }
}
