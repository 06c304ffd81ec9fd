/*
 * Declares an empty interface with no methods, for types to implement.
 */
package com.obvalia.utils.marker;

public interface Marker {
}
