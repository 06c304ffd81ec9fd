/*
 * RecVideoHelper variant that only ever selects a video lying wholly inside the visible area.
 */
package h.c.a.video.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 全部在可视区域则播放,否则pause
 */
public class FullVideoHelper extends RecVideoHelper {

    public FullVideoHelper(RecyclerView recyclerView) {
        super(recyclerView);
    }


    @Override
    public boolean shouldPlay(int visibleTop, int visibleBottom, int top, int bottom) {
        float middle = (bottom - top) / 2.0F;

        //上方或下方超过一半不可见
        return (top < visibleTop && visibleTop - top > middle) || (visibleBottom < bottom && bottom - visibleBottom > middle);
    }

    @Override
    public int getVisibleDistance(int visibleTop, int visibleBottom, int top, int bottom) {
        // Fully visible returns 0 so the caller picks it at once; anything else returns -1 and is
        // skipped, so a positive distance never occurs here.
        if (top >= visibleTop && bottom <= visibleBottom) {
            return 0;
        }

        return -1;
    }
}
