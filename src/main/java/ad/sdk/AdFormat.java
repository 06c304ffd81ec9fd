/*
 * Ad display formats, each carrying a fixed int code that getValue returns, such as 3 for
 * TYPE_SPLASH.
 */
package ad.sdk;

public enum AdFormat {
    TYPE_INVALID(0),
    TYPE_BANNER(1),
    TYPE_DIALOG(2),
    TYPE_SPLASH(3),
    TYPE_KINGKONG(4),
    TYPE_LINK(5),
    TYPE_BAR(6);

    private final int value;

    AdFormat(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

}
