/*
 * Screen orientation codes; getValue and toValue both return the same int, such as 2 for PORTRAIT.
 */
package ad.sdk;

public enum Orientation {
    INVALID(0),
    GLOBAL(1),
    PORTRAIT(2),
    LANDSCAPE(3);

    private final int value;

    Orientation(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final int toValue() {
        return value;
    }

}
