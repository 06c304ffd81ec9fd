/*
 * Empty marker interface with no methods; Old2NewItem implements it.
 */
package cn.obvalia.talk.old2new;

public interface Old2NewMarker {
}
