package com.alvevel.reading.offer.data;

/**
 * One cell of the "me" page grids: an icon (a local drawable, or an image URL when iconRes is 0),
 * a title, an optional label shown beside the title, and the URL the cell opens.
 */
public class MineImageCell {
    private int iconRes;
    private String iconUrl;
    private String title;
    private String label;
    private String clickUrl;

    /**
     * A cell with a local icon.
     */
    public MineImageCell(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    /**
     * A cell whose icon is loaded from iconUrl and which opens clickUrl.
     */
    public MineImageCell(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
