/*
 * Holds the learner's experience and level state for the home page, type 1 and subType 0. parse
 * reads the info.experience object once into private fields, and the getters return them
 * unchanged, except getLevelTitle. When json, info or experience is missing, the fields keep Java
 * defaults: null strings, zero ints and false.
 */
package app.daltenix.section;

import org.json.JSONObject;

public class ExperienceSection extends Section {
    private String lvCardRoute;
    private String buttonRoute;
    private boolean lvUpFailed;
    private String levelTitle;
    private String nextLevelTitle;
    private String stateTitle;
    private String stateRoute;
    private String stateImmitPoint;
    private String buttonCover;
    private int studyCnt;
    private int confirmStatus;
    private int readFinishStatus;
    private int initLvSign;
    /**
     * Each of these is 0 when its key is absent, because optInt falls back to 0.
     */
    private int exp, lvUpStatus, nextLvUpExp, unstudyStatus;
    /**
     * The explicit 0 matches what optInt stores for a missing schoolgrade key.
     */
    private int schoolGrade = 0;

    public ExperienceSection(JSONObject json) {
        type = 1;
        subType = 0;
        parse(json);
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONObject exprience = info.optJSONObject("experience");
        if (exprience == null) {
            return;
        }
        // These optInt, optString and optBoolean calls do not throw: a key that is absent or can't
        // be converted gives 0, an empty string or false. So a string field is null only when
        // parse returned early.
        confirmStatus = exprience.optInt("confirmstatus");
        exp = exprience.optInt("exp");
        lvUpStatus = exprience.optInt("lvupstatus");
        nextLvUpExp = exprience.optInt("nextlvupexp");
        readFinishStatus = exprience.optInt("readfinishstatus");
        levelTitle = exprience.optString("leveltitle");
        nextLevelTitle = exprience.optString("nextleveltitle");
        buttonRoute = exprience.optString("buttonroute");
        lvCardRoute = exprience.optString("lvcardroute");
        buttonCover = exprience.optString("buttoncover");
        lvUpFailed = exprience.optBoolean("islvupfailed");
        stateTitle = exprience.optString("statetitle");
        stateRoute = exprience.optString("stateroute");
        stateImmitPoint = exprience.optString("stateimmitpoint");
        studyCnt = exprience.optInt("studycnt");
        unstudyStatus = exprience.optInt("unstudystatus");
        initLvSign = exprience.optInt("initlvsign");
        schoolGrade = exprience.optInt("schoolgrade");

    }

    public String getButtonRoute() {
        return buttonRoute;
    }


    public int getConfirmStatus() {
        return confirmStatus;
    }

    public int getExp() {
        return exp;
    }

    public int getInitLvSign() {
        return initLvSign;
    }

    public String getLevelTitle() {
        // Turns a null title, left when parse returned early, into an empty string and stores it,
        // so later calls return that same empty string.
        if (levelTitle == null) {
            levelTitle = "";
        }
        return levelTitle;
    }

    public String getLvCardRoute() {
        return lvCardRoute;
    }

    public int getLvUpStatus() {
        return lvUpStatus;
    }

    public String getNextLevelTitle() {
        // Unlike getLevelTitle, this may return null when parse returned early.
        return nextLevelTitle;
    }

    public int getNextLvUpExp() {
        return nextLvUpExp;
    }

    public int getReadFinishStatus() {
        return readFinishStatus;
    }

    public int getSchoolGrade() {
        return schoolGrade;
    }

    public int getStudyCnt() {
        return studyCnt;
    }

    public int getUnstudyStatus() {
        return unstudyStatus;
    }


    public boolean isLvUpFailed() {
        return lvUpFailed;
    }
}
