/*
 * Declares a Binder interface for an identifier service that offers OAID, VAID and AAID lookups
 * plus a support flag. The server-side Stub dispatches incoming transactions to the abstract
 * methods, and the client-side Proxy2 turns each call into a transaction. Both sides share the
 * transaction codes: 1 getOaid, 2 getVaid, 3 isSupported, 4 getOaidForPackage and 5
 * getAaidForPackage. Callers get an instance through Stub.asInterface, and the proxy methods
 * return null or false instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import protect.strings.runtime.codec.impl.StringDecoder2;

public interface IIdentifierService extends IInterface {
    String getAaidForPackage(String str);

    String getOaid();

    String getOaidForPackage(String str);

    String getVaid();

    boolean isSupported();

    public static abstract class Stub extends Binder implements IIdentifierService {
        /**
         * Returns null for a null binder. Otherwise it asks the binder for a local IInterface
         * under the descriptor; only an in-process object that implements IIdentifierService is
         * returned as is, and anything else gets a Proxy2 wrapper.
         */
        public static IIdentifierService asInterface(IBinder iBinder) {
            IIdentifierService iIdentifierService;
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 62));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IIdentifierService)) {
                iIdentifierService = new Proxy2(iBinder);
            } else {
                iIdentifierService = (IIdentifierService) queryLocalInterface;
            }
            return iIdentifierService;
        }

        /**
         * For codes 1 through 5, the Stub checks the caller's interface token with
         * enforceInterface, reads any string argument and calls the implementation. It then writes
         * a no-exception header followed by the result, in the order the proxy reads them; unknown
         * codes go to Binder's default handling.
         */
        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            String decode = StringDecoder2.decode(new byte[]{}, 136);
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                // IBinder.INTERFACE_TRANSACTION
                                if (i != 1598968902) {
                                    return super.onTransact(i, parcel, parcel2, i2);
                                }
                                // Answers the descriptor query with the descriptor string, so
                                // clients can identify the interface.
                                parcel2.writeString(decode);
                                return true;
                            }
                            parcel.enforceInterface(decode);
                            String aaidForPackage = getAaidForPackage(parcel.readString());
                            parcel2.writeNoException();
                            parcel2.writeString(aaidForPackage);
                            return true;
                        }
                        parcel.enforceInterface(decode);
                        String oaidForPackage = getOaidForPackage(parcel.readString());
                        parcel2.writeNoException();
                        parcel2.writeString(oaidForPackage);
                        return true;
                    }
                    parcel.enforceInterface(decode);
                    boolean isSupported = isSupported();
                    parcel2.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    parcel2.writeInt(isSupported ? 1 : 0);
                    return true;
                }
                parcel.enforceInterface(decode);
                String vaid = getVaid();
                parcel2.writeNoException();
                parcel2.writeString(vaid);
                return true;
            }
            parcel.enforceInterface(decode);
            String oaid = getOaid();
            parcel2.writeNoException();
            parcel2.writeString(oaid);
            return true;
        }

        /**
         * Client side of the interface: each method obtains a request Parcel and a reply Parcel,
         * writes the interface token and any argument, and transacts synchronously with flags 0.
         * It then reads the exception header before the result.
         */
        public static class Proxy2 implements IIdentifierService {
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // com.xiaomi.onetrack.util.oaid.binder.IIdentifierService
            public String getOaid() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str = null;
                try {
                    try {
                        obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 43));
                        // Code 1 must match the Stub's getOaid case. readException rethrows a
                        // service-side exception, which the catch turns into a printed stack trace
                        // and a null result.
                        this.mRemote.transact(1, obtain, obtain2, 0);
                        obtain2.readException();
                        str = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return str;
                } finally {
                    // The finally block returns both parcels to the pool on every path, after the
                    // result has been read.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.binder.IIdentifierService
            public String getVaid() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str = null;
                try {
                    try {
                        obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 19));
                        this.mRemote.transact(2, obtain, obtain2, 0);
                        obtain2.readException();
                        str = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return str;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.binder.IIdentifierService
            public boolean isSupported() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                // The result defaults to false. Here the catch wraps the finally, so a failure
                // anywhere, even during recycling, silently yields false.
                boolean z = false;
                try {
                    try {
                        obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 162));
                        this.mRemote.transact(3, obtain, obtain2, 0);
                        obtain2.readException();
                        // Any nonzero int counts as true, matching the Stub's 1 or 0.
                        if (obtain2.readInt() != 0) {
                            z = true;
                        }
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable unused) {
                }
                return z;
            }

            @Override // com.xiaomi.onetrack.util.oaid.binder.IIdentifierService
            public String getOaidForPackage(String str) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str2 = null;
                try {
                    try {
                        obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 154));
                        // The package name must be written after the token and before the
                        // transaction, because the Stub reads it right after enforceInterface.
                        obtain.writeString(str);
                        this.mRemote.transact(4, obtain, obtain2, 0);
                        obtain2.readException();
                        str2 = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return str2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.binder.IIdentifierService
            public String getAaidForPackage(String str) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str2 = null;
                try {
                    try {
                        obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 99));
                        obtain.writeString(str);
                        // Code 5 is the AAID lookup; a null package name is written as a null
                        // string and reaches the service as null.
                        this.mRemote.transact(5, obtain, obtain2, 0);
                        obtain2.readException();
                        str2 = obtain2.readString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return str2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
