/*
 * Builds the ordered lesson cards of a module from a JSON array plus an experience object.
 * buildCards parses each node and gives the center node a Chapter from parseLevel. It also inserts
 * one extra finished progress card, carrying its own Chapter, before the first node whose index
 * equals that node's own level-card sequence. The studyed flag clears the unstudy status on both
 * chapters.
 */
package com.alvevel.reading.app.ybook.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.course.model.Chapter;
import app.course.model.LessonNode;

public class CardList {
    public boolean enabled;
    public String title;
    public String route;
    public boolean showProgress = false;
    /**
     * Stays true after the first progress card, so later buildCards calls on this instance append
     * nodes but never add a second one.
     */
    private boolean progressAdded = false;
    public List<LessonNode> cards = new ArrayList<>();
    /**
     * Set by the year home page on the card it takes in: whether the refresh came from a tap on
     * the daily study card.
     */
    public boolean fromDaily = false;
    /**
     * Set by the year home page once the card's check-mark or star animation has run.
     */
    public boolean checkDone = false;

    /**
     * Appends to cards without clearing it. Example: three nodes where node 1 reports lvCardSeq 1
     * give node0, progress, node1, node2; if no node's index matches its sequence, no progress
     * card is added.
     */
    public void buildCards(JSONArray ja, JSONObject experience, boolean studyed) {
        if (ja == null) {
            return;
        }
        for (int i = 0; i < ja.length(); i++) {
            LessonNode node = new LessonNode();
            node.parseJson(ja.optJSONObject(i));
            int lvCardSeq = node.getLvCardSeq();
            if (!progressAdded && i == lvCardSeq) {
                //新增一个lvcard并 把服务器给的chapter塞入
                progressAdded = true;
                LessonNode progressNode = new LessonNode();
                progressNode.finished = true;
                Chapter chapter = parseLevel(experience);
                if (studyed && chapter != null) {
                    chapter.unstudyStatus = 0;
                }
                progressNode.setNode(chapter);
                cards.add(progressNode);
            }
            if (node.getCenter() == 1) {
                //给本课卡片塞入chapter
                Chapter chapter = parseLevel(experience);
                if (studyed && chapter != null) {
                    chapter.unstudyStatus = 0;
                }
                node.setNode(chapter);
            }
            cards.add(node);
        }
    }

    /**
     * Each call builds a new Chapter, so the progress card and the center card never share one.
     * Missing keys read as 0, an empty string or false; a null body yields an unfilled Chapter
     * rather than null.
     */
    public Chapter parseLevel(JSONObject body) {
        if (body == null) {
            return new Chapter();
        }
        Chapter chapter = new Chapter();

        chapter.exp = body.optInt("exp");

        chapter.confirmStatus = body.optInt("confirmstatus");

        chapter.lvUpStatus = body.optInt("lvupstatus");

        chapter.nextLvUpExp = body.optInt("nextlvupexp");

        chapter.readFinishStatus = body.optInt("readfinishstatus");

        chapter.levelTitle = body.optString("leveltitle");

        chapter.nextLevelTitle = body.optString("nextleveltitle");

        chapter.buttonRoute = body.optString("buttonroute");

        chapter.lvCardRoute = body.optString("lvcardroute");

        chapter.studyCnt = body.optInt("studycnt");

        chapter.unstudyStatus = body.optInt("unstudystatus");

        body.optInt("initlvsign");

        chapter.isLvUpFailed = body.optBoolean("islvupfailed");
        return chapter;
    }
}
