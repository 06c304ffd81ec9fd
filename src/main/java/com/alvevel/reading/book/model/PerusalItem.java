package com.alvevel.reading.book.model;

import java.io.Serializable;

/**
 * One node of an intensive-reading (perusal) path: a lesson with its picture, audio and the route
 * that opens it, the score reached in it, and, for the treasure-box node at the end of the path
 * (index -1), whether the box has been opened.
 */
public class PerusalItem implements Serializable {

    private long id;
    private long nodeId;
    private int index;
    private String title;
    private String imageUrl;
    private String pictureUrl;
    private String audioUrl;
    private String route;
    private int score;
    private boolean scored;
    private boolean boxOpened;

    public long getId() {
        return id;
    }

    public long getNodeId() {
        return nodeId;
    }

    /**
     * Position of the node in its path; -1 for the treasure-box node.
     */
    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getRoute() {
        return route;
    }

    public int getScore() {
        return score;
    }

    public boolean isScored() {
        return scored;
    }

    public boolean isBoxOpened() {
        return boxOpened;
    }

    public void markBoxOpened() {
        boxOpened = true;
    }
}
