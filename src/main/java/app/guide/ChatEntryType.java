/*
 * Gives each chat entry kind a fixed int code, read through getValue.
 */
package app.guide;

public enum ChatEntryType {
    kNone(-1),
    kCallActivity(1),
    kChatActivity(2);

    private final int value;

    ChatEntryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
