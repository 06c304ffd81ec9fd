/*
 * Stand-in for the push SDK's binder contract (cn.telnevia.push.ipc), which no registry serves.
 * Only the members PushService implements: the commands a client in the same process gives the
 * push service through the binder it returns from onBind.
 */
package cn.telnevia.push.ipc;

import android.app.Notification;
import android.os.Binder;
import android.os.RemoteException;

public final class PushBinderContract {

    private PushBinderContract() {
    }

    public abstract static class PushCallback extends Binder {

        public abstract void startPush() throws RemoteException;

        public abstract void stopPush() throws RemoteException;

        public abstract boolean sendMessage(PushMessage pushMessage) throws RemoteException;

        public abstract boolean isRunning() throws RemoteException;

        public abstract void sendHeartbeat() throws RemoteException;

        public abstract void requestForeground(int id, Notification notification) throws RemoteException;

        public abstract void cancelForeground(boolean removeNotification) throws RemoteException;
    }
}
