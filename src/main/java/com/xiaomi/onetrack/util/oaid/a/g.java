/*
 * Binder interface with four operations, with only the client proxy a_3 shown. b sends transaction
 * 3 and returns the reply string, or null on failure. a sends transaction 2 and reads an int, and
 * d sends transaction 6 and reads nothing back. c answers false locally without contacting the
 * service. Each remote call writes only an interface token, runs as a blocking two-way
 * transaction, and catches every Throwable, so errors never reach the caller.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import adsdk.base.util.text.decode.StringDecoder;
import adsdk.base.util.text.decode.StringDecoder2;

public interface g extends IInterface {
    void d();

    abstract class a_2 extends Binder implements g {
        public static class a_3 implements g {
            private IBinder a;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.a;
            }

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            // com.xiaomi.onetrack.util.oaid.a.g
            public boolean c() {
                // Answered in-process: no transaction is made and the result is always false.
                return false;
            }

            @Override
            // com.xiaomi.onetrack.util.oaid.a.g
            public String b() {

                String str = null;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 173));
                    // Transaction codes 3, 2 and 6 must match the numbering the service dispatches
                    // on, since all three methods send an identical token-only request.
                    this.a.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable th) {
                    // a failed call yields null
                }
                obtain2.recycle();
                obtain.recycle();
                return str;
            }

            @Override
            // com.xiaomi.onetrack.util.oaid.a.g
            public boolean a() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 157));
                    this.a.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // The service's boolean comes back as an int: a reply of 1 (or any nonzero
                    // value) gives true, and 0 gives false.
                    if (obtain2.readInt() != 0) {
                        obtain2.recycle();
                        obtain.recycle();
                        z = true;
                    }
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    th.printStackTrace();
                }
                // z starts as false and becomes true only when a nonzero value was read, so both a
                // failed call and a zero reply give false.
                return z;
            }

            @Override
            // com.xiaomi.onetrack.util.oaid.a.g
            public void d() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 151));
                    this.a.transact(6, obtain, obtain2, 0);
                    // Checked so that an error from the service is raised and then swallowed by
                    // the catch below; d has no result for the caller to inspect.
                    obtain2.readException();
                } catch (Throwable th) {
                    // a failed call is ignored
                }
                obtain2.recycle();
                obtain.recycle();
            }
        }

    }

    boolean a();


    String b();

    boolean c();
}
