package app.apk.signing;

/**
 * Two values read together, e.g. the APK Signing Block and its offset in the file.
 */
public final class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
