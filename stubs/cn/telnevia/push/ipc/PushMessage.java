/*
 * Stand-in for the push SDK's message (cn.telnevia.push.ipc), which no registry serves. Only the
 * member PushService calls: the bytes to send.
 */
package cn.telnevia.push.ipc;

public class PushMessage {

    private final byte[] data;

    public PushMessage(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
