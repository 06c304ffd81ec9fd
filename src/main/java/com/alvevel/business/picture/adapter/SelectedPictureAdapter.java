/*
 * Keeps a capped list of selected pictures and exposes it as a DataSource that ends with an add
 * placeholder while the cap is not reached. Each change goes through enforceLimit, which trims
 * overflow, shows a toast and notifies listeners, so counts and positions match the list.
 */
package com.alvevel.business.picture.adapter;

import com.obvalia.utils.toast.ToastManager;

import app.feature.query.DataSource;
import app.picture.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectedPictureAdapter extends DataSource<PictureInfo> {
    private final int maxCount;
    /**
     * isPlaceholder compares references, so only this instance counts as the add slot, never an
     * equal-looking PictureInfo.
     */
    private PictureInfo addPlaceholder;
    private List<PictureInfo> pictures;

    public SelectedPictureAdapter(int maxCount) {
        this.addPlaceholder = new PictureInfo();
        this.pictures = new ArrayList<>();
        this.maxCount = maxCount;
        enforceLimit();
    }

    private boolean hasRoom() {
        return this.pictures.size() < this.maxCount;
    }

    private void enforceLimit() {
        // Adding 4 pictures to 7 with maxCount 9 gives 11, so the toast shows the cap and only the
        // first 9 entries remain.
        if (this.pictures.size() > this.maxCount) {
            ToastManager.showLong("最多可以有" + this.maxCount + "张图片");
            this.pictures = this.pictures.subList(0, this.maxCount);
        }
        notifyListUpdate();
    }

    public void addPictures(ArrayList<PictureInfo> pictures) {
        if (pictures != null && pictures.size() >= 1) {
            this.pictures.addAll(pictures);
            enforceLimit();
        }
    }

    public boolean isEmpty() {
        return getRemainingCount() == this.maxCount;
    }

    @Override // app.feature.query.DataSource
    public int itemCount() {
        // With maxCount 9, 3 pictures give 4 items; 9 pictures give 9 and no placeholder.
        return hasRoom() ? this.pictures.size() + 1 : this.pictures.size();
    }

    public void removePicture(PictureInfo info) {
        if (info == null) {
            return;
        }
        this.pictures.remove(info);
        enforceLimit();
    }

    public ArrayList<PictureInfo> getPictures() {
        return new ArrayList<>(this.pictures);
    }

    public int getRemainingCount() {
        return this.pictures.size() == this.maxCount ? 0 : this.maxCount - this.pictures.size();
    }

    public boolean isPlaceholder(PictureInfo picture) {
        return picture == this.addPlaceholder;
    }

    @Override // app.feature.query.DataSource
    public PictureInfo itemAt(int position) {
        // The last position maps to the placeholder only while there is room; with 3 of 9,
        // position 3 is the placeholder.
        return (!hasRoom() || position != itemCount() + -1) ? this.pictures.get(position) : this.addPlaceholder;
    }
}
