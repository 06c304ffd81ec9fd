/*
 * Describes one picture book as the server returns it: cover images, difficulty and vocabulary
 * grading, pay and lock state, play counts, topic membership, the flags that control guide
 * bubbles, and the reader's per-book learning progress held in LearnState.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;

/**
 * 绘本信息
 */
@Keep
public class BookInfo {
    public long bookid;
    public int difficulty;//难度分级
    public int vocabulary;//词汇量级
    public int version; // 书本版本号
    public int onlinetime;
    public long lastupdateid;
    public int paytype;
    public int lock;
    public long playcount;
    public int resid;
    public String illustrator;
    public String writer;
    /**
     * Cover carries two image URLs, origin and tiny, alongside its size fields.
     */
    public Cover cover;

    public String bgm;
    public String introduction;
    public long secondclassifyid;
    public long ut;
    public String domain;
    public long ct;
    public long top;
    public String title;
    public String translator;
    public int booktype;// 书本类型
    public int downloads;
    public int screen;
    public long pressid;
    public int level;
    public int state;
    public long topicid;
    public int topicstate;
    public boolean vipbubble;
    public boolean notinpicgallery;
    public boolean readbubble;// 保存是否展示阅读指引气泡
    public boolean recordbubble;// 保存是否展示录音指引气泡
    public boolean newbubble;// 保存是否展示新绘本指引气泡
    public int recordstate;
    public long createrid;
    public int voicetype;//发音人信息
    public long firstclassifyid;
    public int flag;//标记位
    public int sort;
    /**
     * commoninfo reuses the all-books difficulty type, separate from the plain difficulty and
     * vocabulary ints above.
     */
    public DifficultyInfoV2 commoninfo;
    public boolean isvip;
    public int score; // 评分
    public int pagecount; // 总页数
    public int topicbookindex; // 当前主题课绘本所在绘本集中的课程序号
    public LearnState learnstate;
    public boolean isstoproll;

    /**
     * LearnState holds per-book progress counters for listen, record and extend, together with its
     * own bookid and id.
     */
    @Keep
    public static class LearnState {
        public long bookid;
        public long id;
        public int listen;
        public int record;
        public int extend;
        public long ut;
    }

    @Keep
    public static class Cover {
        public String origin;
        public String tiny;
        public int h;
        public int w;
    }

}
