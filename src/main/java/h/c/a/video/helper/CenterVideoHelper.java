/*
 * RecVideoHelper variant that prefers the video whose gaps to the top and bottom of the visible
 * area are closest to equal.
 */
package h.c.a.video.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视频在中间 则播放 否则pause
 */
public class CenterVideoHelper extends RecVideoHelper {
    public CenterVideoHelper(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public boolean shouldPlay(int visibleTop, int visibleBottom, int top, int bottom) {
        float middle = (bottom - top) / 2.0F;
        return (top < visibleTop && visibleTop - top > middle) || (visibleBottom < bottom && bottom - visibleBottom > middle);
    }

    /**
     * 视频和可见区域中心位置越近，距离越小
     */
    @Override
    public int getVisibleDistance(int visibleTop, int visibleBottom, int top, int bottom) {
        // Difference of the top and bottom gaps: visible 0..1000 with video 300..700 gives |300 -
        // 300| = 0, chosen at once; video 100..500 gives |100 - 500| = 400.
        return Math.abs(top - visibleTop - (visibleBottom - bottom));
    }
}
