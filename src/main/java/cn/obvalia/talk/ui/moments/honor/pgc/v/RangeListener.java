/*
 * Single-method callback taking two Long bounds, either of which may be null.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.v;

import org.jetbrains.annotations.Nullable;

public interface RangeListener {
    void onRangeChanged(@Nullable Long fromUsTime, @Nullable Long toUsTime);
}
