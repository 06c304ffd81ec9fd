/*
 * Bound service whose binder kills the given process, deletes each listed path through
 * DataCleaner, then stops itself and ends its own process.
 */
package cn.cydevex.safe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public class DeleteDataService extends Service {
    private DeleteDataInterface.Stub binder = new DeleteDataInterface.Stub() {
        @Override
        public void killAndDeleteData(int pid, List<String> paths) throws RemoteException {
            android.os.Process.killProcess(pid);
            for (String path : paths) {
                DataCleaner.delete(path);
            }
            stopSelf();
            // Runs last so that all deletions have finished; this process ends before onTransact
            // gets to write its reply.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
