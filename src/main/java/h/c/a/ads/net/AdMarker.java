/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package h.c.a.ads.net;

public interface AdMarker {
}
