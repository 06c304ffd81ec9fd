/*
 * Listener that receives a loaded cells bean, plus the inherited error callback.
 */
package app.notice;

import cn.obvalia.talk.notice.beans.Old2NewStuCellsBean;

import org.jetbrains.annotations.NotNull;

public interface Old2NewStuCellsListener extends Old2NewCallback {
    void onStuCellsLoaded(@NotNull Old2NewStuCellsBean old2NewStuCellsBean);
}
