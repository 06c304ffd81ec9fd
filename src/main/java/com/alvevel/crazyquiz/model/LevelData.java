package com.alvevel.crazyquiz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One level of the game, as the level list of QuizListData carries it: its pictures, state flags,
 * the words it asks (words) with their pictures (items), and the resource bundle the renderer
 * caches for it. Passed to the game screen as a Serializable extra. The home screens set
 * highlighted, current, selected, card and the progress card on the copy they show.
 */
public class LevelData implements Serializable {
    /** The level's id, which levelId also gives. */
    public long id;
    public long gameId;
    /** Level number shown on the card and sent with the tracking events. */
    public int level;
    /** Position of the level in the game, sent as the tracked level id. */
    public int levelIndex;

    public String starImg;
    public String enStarImg;
    public String levelNameImg;
    public String levelImgLocked;
    public String levelImgUnlocked;
    public String bgLocked;
    public String bgUnlocked;

    public boolean locked;
    public boolean passed;
    public boolean current;
    public boolean hasVideo;
    public boolean showBreath;
    public boolean vip;
    public boolean highlighted;
    public boolean selected;

    /** Address of the level's resource bundle. */
    public String resourceUrl;
    /** Digest of the resource bundle; a new one means the cached copy is stale. */
    public String md5;

    /** How many words the round asks. */
    public int totalCount;
    /** Right answers needed for one, two and three stars, lowest first. */
    public int[] starThresholds;

    public List<Word> words = new ArrayList<>();
    public List<Item> items = new ArrayList<>();

    /**
     * The player's progress in this level, from the game homepage. Transient: the progress card is
     * not Serializable and the game screen does not read it.
     */
    public transient CardDataResponse.LevelCard card;
    private transient CardDataResponse.LevelCard adInfo;

    public long getLevelId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getResourceMd5() {
        return md5;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSelected() {
        return selected;
    }

    public CardDataResponse.LevelCard getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(CardDataResponse.LevelCard adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * A word the level asks; count is how many times the player hit it, filled in when the result
     * is sent.
     */
    public static class Word implements Serializable {
        public long wordId;
        public String answer;
        public int count;
    }

    /**
     * A word's picture for the renderer: the word, its id in the texture names and its image.
     */
    public static class Item implements Serializable {
        public long id;
        public String word;
        public String imageUrl;
    }
}
