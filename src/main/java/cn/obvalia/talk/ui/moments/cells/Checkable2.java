/*
 * Single-method contract that reports whether an item is currently available.
 */
package cn.obvalia.talk.ui.moments.cells;

public interface Checkable2 {
    boolean isAvailable();
}
