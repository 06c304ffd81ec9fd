package app.course.model;

/**
 * The level card shown on a lesson node of the home map: the reader's level and experience, the
 * progress through the level's books, and the guide hints on the card. CardList.parseLevel and
 * HomeStartupHelper.toDisplayModel fill the level fields; the card fields are set by the screens
 * that build the cards.
 */
public class Chapter {
    // level and experience
    public int exp;
    public int confirmStatus;
    public int lvUpStatus;
    public int nextLvUpExp;
    public int readFinishStatus;
    public String levelTitle;
    public String nextLevelTitle;
    public String buttonRoute;
    public String lvCardRoute;
    public int studyCnt;
    public int unstudyStatus;
    public boolean isLvUpFailed;
    public boolean lvUpFailed;

    // the card
    /** The kind of card, as the server codes it. */
    public int type;
    public int status;
    public int upgradeState;
    public String levelName;
    public String nextLevelName;
    public String levelInfo;
    public String itemUrl;
    public String buttonUrl;
    public int totalCount;
    public int currentCount;
    public int finishedCount;
    public int pictureCount;
    public int practiceCount;
    public int needBookCount;

    // guide hints: 1 shows the hint, 0 not
    public boolean showGuide;
    public int guideIndex;
    public int guideState;
    public int guideStatus;
    public int handGuide;
    public int swipeHint;
    public int jumpFlag;
}
