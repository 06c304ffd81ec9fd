/*
 * Abstract base requiring subclasses to supply a long tag through getTag.
 */
package ad.exposure;

public abstract class Taggable {
    public abstract long getTag();
}
