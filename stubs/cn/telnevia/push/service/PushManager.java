/*
 * Stand-in for the push SDK's connection manager (cn.telnevia.push.service), which no registry
 * serves. Only the members PushService calls: no push server is configured, so connecting is not
 * supported; it never connects and sends nothing.
 */
package cn.telnevia.push.service;

import android.content.Context;

import java.net.Socket;

public class PushManager {

    /**
     * Whether a connection attempt is under way: never, as none is made.
     */
    boolean connecting;
    /**
     * The connection's socket: none is opened.
     */
    Socket socket;

    public PushManager(Context context) {
    }

    public void start() {
    }

    public void quit() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void heartbeat(boolean force) {
    }

    /**
     * Not supported: nothing is sent, so it answers false.
     */
    public boolean send(byte[] data) {
        return false;
    }

    public boolean isConnected() {
        return false;
    }
}
