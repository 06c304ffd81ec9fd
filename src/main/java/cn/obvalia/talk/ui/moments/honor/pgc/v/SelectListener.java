/*
 * Single-method callback taking one Long time value that may be null.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

import org.jetbrains.annotations.Nullable;

public interface SelectListener {
    void onSelected(@Nullable Long usTime);
}
