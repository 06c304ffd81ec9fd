/*
 * Binds one subtitle line, or a blank padding row, to a list row view. The row is shown as
 * selected when its bound adapter position equals the position last given to setSelectedPosition.
 */
package com.alvevel.cartoon.audio.ui;

import app.subtitle.SubtitleParser;
import com.alvevel.business.recycler.RecyclerItemBinder;

public class SubtitleItem extends RecyclerItemBinder<SongSubtitlesItemView> {
    private SubtitleParser.SubtitleNode subtitle;
    private int currentPosition;
    private int selectedPosition;

    public SubtitleItem(SubtitleParser.SubtitleNode subtitle) {
        super(SongSubtitlesItemView.class);
        this.subtitle = subtitle;
    }

    /**
     * 空白占位项，头尾各添加若干个，使字幕能滚动到中心
     */
    public SubtitleItem() {
        super(SongSubtitlesItemView.class);
    }

    @Override
    public void bindView(SongSubtitlesItemView view, int position, int refreshTag) {
        currentPosition = position;
        if (subtitle != null) {
            view.setText(subtitle.getContent());
        } else {
            // Padding rows have no node, so they show a single space and keep their row height.
            view.setText(" ");
        }
        // selectedPosition starts at 0, so row 0 counts as selected until a position is set.
        view.setItemSelected(selectedPosition == currentPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
