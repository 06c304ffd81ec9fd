/*
 * Defines the Binder contract between PushManager and the push service: seven calls, each with a
 * fixed transaction code, an interface token and a set order for writing arguments and results.
 * PushCommandStub is the receiving side; it decodes each code in onTransact and calls the matching
 * abstract method on the implementing object. PushCommandProxy is the calling side; it writes the
 * same layout into a Parcel and calls transact on the remote binder. asInterface picks between
 * them, so a caller in the same process gets the object itself and one in another process gets a
 * proxy. Both sides must agree on codes, descriptor and field order for every call.
 */
package app.push.ipc;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushCommand extends IInterface {
    /**
     * Base class for the service-side implementation; subclasses supply the seven methods and
     * inherit the Binder dispatch.
     */
    abstract class PushCommandStub extends Binder implements IPushCommand {
        public PushCommandStub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, which
            // is what makes asInterface return it directly in the same process.
            this.attachInterface(this, "cn.weldalor.push.interfaces.PushCommand");
        }

        public static IPushCommand asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("cn.weldalor.push.interfaces.PushCommand");
            // A local object of the right type is returned as is, and its methods then run as
            // plain calls with no parceling.
            if (iin != null && iin instanceof IPushCommand) {
                return (IPushCommand) iin;
            }
            // Any other binder, typically one from another process, is wrapped so that each call
            // becomes a transaction.
            return new PushCommandProxy(obj);
        }

        /**
         * Fallback used by the proxy when transact reports that the code was not handled; it is
         * null unless something assigns PushCommandProxy.defaultImpl.
         */
        public static IPushCommand getDefaultImpl() {
            return PushCommandProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the same string the proxy
                    // writes as its token.
                    reply.writeString("cn.weldalor.push.interfaces.PushCommand");
                    return true;
                case TRANSACTION_start: {
                    // enforceInterface checks the token the proxy wrote first and throws if it
                    // differs, so a parcel meant for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    this.start();
                    // Each handler writes "no exception" before any result, matching the proxy's
                    // order of readException and then readInt.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendPayload: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    PushPayloadParcel _arg0;
                    // A leading int of 0 marks a null argument; any other value means a payload
                    // body follows, as written by PushPayloadParcel.writeToParcel.
                    if ((0 != data.readInt())) {
                        _arg0 = PushPayloadParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _result = this.sendPayload(_arg0);
                    reply.writeNoException();
                    // The boolean result travels as an int, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isRunning: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_keepAlive: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    this.keepAlive();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startForeground: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    int _arg0;
                    // Reads the id first, then the null flag and the notification, in the same
                    // order the proxy writes them.
                    _arg0 = data.readInt();
                    Notification _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Notification.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.startForeground(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLogEnabled: {
                    data.enforceInterface("cn.weldalor.push.interfaces.PushCommand");
                    boolean _arg0;
                    // Any non-zero int decodes as true.
                    _arg0 = (0 != data.readInt());
                    this.setLogEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Caller-side class that turns each interface method into a transaction on the remote
         * binder; it keeps no state besides that binder.
         */
        private static class PushCommandProxy implements IPushCommand {
            /**
             * Optional local implementation that is called instead of the remote one when transact
             * returns false.
             */
            public static IPushCommand defaultImpl;
            private IBinder remote;

            PushCommandProxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void start() throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, so they
                // are returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // Flags 0 make this a two-way call that waits until the reply parcel is
                    // filled.
                    boolean _status = remote.transact(TRANSACTION_start, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; if a
                    // default implementation is set, the call is redirected there and the reply is
                    // not read.
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        PushCommandStub.getDefaultImpl().start();
                        return;
                    }
                    _reply.readException(); // If something bad happened on the
                    // server side, throw.
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    boolean _status = remote.transact(TRANSACTION_stop, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        PushCommandStub.getDefaultImpl().stop();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean sendPayload(PushPayloadParcel pl) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // Writes 1 followed by the payload bytes, or just 0 for null, matching the
                    // flag the stub reads first.
                    if ((pl != null)) {
                        _data.writeInt(1);
                        pl.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(TRANSACTION_sendPayload, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        return PushCommandStub.getDefaultImpl().sendPayload(pl);
                    }
                    // readException comes before readInt because the stub writes the exception
                    // marker before the result.
                    _reply.readException();
                    boolean _result = (0 != _reply.readInt());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    boolean _status = remote.transact(TRANSACTION_isRunning, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        return PushCommandStub.getDefaultImpl().isRunning();
                    }
                    _reply.readException();
                    boolean _result = (0 != _reply.readInt());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void keepAlive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    boolean _status = remote.transact(TRANSACTION_keepAlive, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        PushCommandStub.getDefaultImpl().keepAlive();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startForeground(int id, Notification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // The id is written before the notification flag; changing this order needs
                    // the same change in onTransact.
                    _data.writeInt(id);
                    if ((notification != null)) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(TRANSACTION_startForeground, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        PushCommandStub.getDefaultImpl().startForeground(id, notification);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLogEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.weldalor.push.interfaces.PushCommand");
                    // Booleans are sent as 1 or 0, since the stub decodes them with a non-zero
                    // test.
                    _data.writeInt(((enabled) ? (1) : (0)));
                    boolean _status = remote.transact(TRANSACTION_setLogEnabled, _data, _reply, 0);
                    if (!_status && PushCommandStub.getDefaultImpl() != null) {
                        PushCommandStub.getDefaultImpl().setLogEnabled(enabled);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Both processes must
         * use the same numbering, so reordering or inserting codes changes which method a call
         * reaches.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendPayload = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isRunning = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_keepAlive = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_startForeground = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setLogEnabled = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    void start() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Returns the boolean written by the service; a null payload is allowed and travels as a 0
     * flag.
     */
    boolean sendPayload(PushPayloadParcel pl) throws RemoteException;

    boolean isRunning() throws RemoteException;

    void keepAlive() throws RemoteException;

    /**
     * PushManager sends only non-zero ids with a non-null notification through this call.
     */
    void startForeground(int id, Notification notification) throws RemoteException;

    void setLogEnabled(boolean enabled) throws RemoteException;
}
