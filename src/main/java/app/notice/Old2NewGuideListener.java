/*
 * Listener that receives a loaded guide bean, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.Old2NewGuideBean;

import org.jetbrains.annotations.NotNull;

public interface Old2NewGuideListener extends Old2NewCallback {
    void onGuideLoaded(@NotNull Old2NewGuideBean old2NewGuideBean);
}
