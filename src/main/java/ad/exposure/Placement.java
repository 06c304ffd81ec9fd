/*
 * Four placement constants: TOP, MIDDLE, BOTTOM and ALL.
 */
package ad.exposure;

public enum Placement {
    TOP,
    MIDDLE,
    BOTTOM,
    ALL;
}
