/*
 * Keeps a selected index and a visibility flag in a ViewModel, so both outlive the screen's
 * configuration changes; index starts at 0 and visibility at true.
 */
package com.alvevel.reading.app.ad.popup;

import androidx.lifecycle.ViewModel;

public final class HomeStateViewModel extends ViewModel {

    private int index;
    private boolean visible;

    {
        visible = true;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
