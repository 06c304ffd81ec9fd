/*
 * Listener that receives an error bean, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.Old2NewHaveError;

import org.jetbrains.annotations.NotNull;

public interface Old2NewErrorListener extends Old2NewCallback {
    void onHaveError(@NotNull Old2NewHaveError old2NewHaveError);
}
