/*
 * Empty final class that only implements the Old2NewMarker interface.
 */
package cn.obvalia.talk.old2new;

public final class Old2NewItem implements Old2NewMarker {
}
