/*
 * Hand-written Binder contract with a single remote call that carries a process id and a list of
 * path strings. Stub unpacks each incoming transaction on the service side and passes the values
 * to the subclass's killAndDeleteData. Both ends must use the same descriptor string, because
 * enforceInterface rejects a parcel whose header names a different one.
 */
package cn.cydevex.safe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DeleteDataInterface extends IInterface {
    void killAndDeleteData(int pid, List<String> paths) throws RemoteException;

    public static abstract class Stub extends Binder implements DeleteDataInterface {
        static final int TRANSACTION_killAndDeleteData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, "cn.cydevex.safe.DeleteDataInterface");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString("cn.cydevex.safe.DeleteDataInterface");
                return true;
            } else if (code == TRANSACTION_killAndDeleteData) {
                // Arguments are read in the order a caller must write them: the descriptor header,
                // then the int pid, then the string list.
                data.enforceInterface("cn.cydevex.safe.DeleteDataInterface");
                int pid = data.readInt();
                List<String> paths = data.createStringArrayList();
                this.killAndDeleteData(pid, paths);
                // Written only after killAndDeleteData returns, so the caller receives a normal
                // reply only when the call has completed.
                reply.writeNoException();
                return true;
            }
            // Any other transaction code gets Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
