/*
 * Generic marker interface with no members; implementing it adds no behavior.
 */
package com.obvalia.widget.recyclerview;

public interface ItemMarker<T> {
}
