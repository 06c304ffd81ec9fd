/*
 * Stand-in for the cloud speech-recognition SDK's session (com.alibaba.idst.nui), which no registry
 * serves. Only the members the app calls: the service cannot be reached, so starting a dialog ends
 * in an error callback and no sentence is ever recognised.
 */
package com.alibaba.idst.nui;

public class NativeNui {

    private INativeNuiCallback callback;

    /**
     * @param appKey the app's key for the service
     * @param hint   context for the recognition
     */
    public void setup(INativeNuiCallback callback, String appKey, String hint) {
        this.callback = callback;
    }

    public void startDialog() {
        callback.onError("speech recognition service not reachable");
    }

    /**
     * Audio for the dialog: 16 kHz mono 16-bit PCM.
     */
    public void sendAudio(byte[] data, int len) {
    }

    public void stopDialog() {
    }

    public void release() {
    }
}
