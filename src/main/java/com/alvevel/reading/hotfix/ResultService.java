/*
 * Handles the outcome of a Tinker patch: it stops the patch service's process, tells HotfixManager
 * on the main thread when the patch succeeded, deletes the raw patch file, and, when the inherited
 * check says a restart is needed, ends the app process at once in the background or once a
 * RestartWaiter reports ready.
 */
package com.alvevel.reading.hotfix;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import app.analytics.ForegroundMonitor;

import java.io.File;

public class ResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            return;
        }

        // Done before anything else so the separate patch process is ended whatever the result.
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    HotfixManager.onPatchSucceeded();
                }
            }
        });

        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // Kill right away when allowed, otherwise wait until the waiter signals it is safe
            if (checkIfNeedKill(result)) {
                if (ForegroundMonitor.getInstance().isAppInBackground()) {
                    killAppProcess();
                } else {
                    new HotfixUtils.RestartWaiter(getApplicationContext(), new HotfixUtils.RestartWaiter.OnReadyListener() {
                        @Override
                        public void onReady() {
                            killAppProcess();
                        }
                    });
                }
            }
        }
    }

    private void killAppProcess() {
        // Killing the current pid ends the app, so the patch is loaded on its next start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
