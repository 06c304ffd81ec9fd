/*
 * Mutable data holder for one book record. Each private field has a matching public getter and
 * setter, with no validation, defaulting or derived values, so every field is 0, false or null
 * until a setter runs. Nested objects (Cover, CommonInfo, ClassifyInfo) and the string lists are
 * stored and returned as the same references. Paired values such as the classify ids and their
 * info objects are set independently, so keeping them consistent is up to the caller.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DalteNixNew {

    //bgm
    private String bgm;
    //图书ID
    private long bookid;
    //图书类型
    private int booktype;
    /**
     * Its CommonInfo carries numeric themeids. These are separate from the string list themeinfos,
     * and neither is filled from the other.
     */
    private CommonInfo commoninfo;
    //封面
    private Cover cover;
    //创建时间
    private long ct;
    //难度
    private int difficulty;
    //下载服务器域名
    private String domain;
    //下载量
    private int downloads;
    /**
     * Set independently of firstclassifyid, so changing one leaves the other as it was. Callers
     * that need both to match must set both.
     */
    private ClassifyInfo firstClassInfo;
    private long firstclassifyid;
    //图书标记
    private int flag;
    //绘本介绍
    private String introduction;
    //是否选中
    private boolean isselect;
    //是否停止轮播
    private boolean isstoproll;
    //是否vip图书
    private boolean isvip;
    private int level;
    /**
     * Plain int with no range check. DalteNixLockStatus uses 0 to 2, but nothing in this class
     * converts to or from that enum.
     */
    private int lock;
    /**
     * The bubble flags (newbubble, vipbubble, readbubble, recordbubble) are separate booleans.
     * None is computed from isvip, recordstate or any other field.
     */
    private boolean newbubble;
    private boolean notinpicgallery;
    /**
     * Held as an int, unlike the long ct and ut, so it cannot hold a value above
     * Integer.MAX_VALUE.
     */
    private int onlinetime;
    //页数
    private int pagecount;
    private int paytype;
    //播放量
    private int playcount;
    private long pressid;
    private int recordstate;
    //绘本资源ID
    private long resid;
    //评分
    private int score;
    private int screen;
    /**
     * Like firstClassInfo, this is not kept in step with its id field, secondclassifyid.
     */
    private ClassifyInfo secondClassInfo;
    //第2分类
    private long secondclassifyid;
    //上下架
    private int state;
    // 图书 标签信息
    private List<String> tags;
    //主题信息
    private List<String> themeinfos;
    //书名
    private String title;
    //推荐权重
    private int top;
    /**
     * Accepts any int, including negatives, and topicid is not checked when it is set.
     */
    private int topicbookindex;
    //专题id
    private long topicid;
    //专题状态
    private int topicstate;
    //更新时间
    private long ut;
    //版本号
    private int version;
    private boolean vipbubble;
    private int vocabulary;
    private int voicetype;
    //单词
    private List<String> words;
    //阅读提示
    private boolean readbubble;
    //录音提示
    private boolean recordbubble;

    /**
     * Getters return fields exactly as stored, so on a fresh instance bgm, domain, cover and the
     * lists come back null and numbers come back 0.
     */
    public String getBgm() {
        return bgm;
    }

    public long getBookid() {
        return bookid;
    }

    public int getBooktype() {
        return booktype;
    }

    public CommonInfo getCommoninfo() {
        return commoninfo;
    }

    /**
     * Returns null until setCover is called, so callers must check it before reading its fields.
     */
    public Cover getCover() {
        return cover;
    }

    public long getCt() {
        return ct;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getDomain() {
        return domain;
    }

    public int getDownloads() {
        return downloads;
    }

    public ClassifyInfo getFirstClassInfo() {
        return firstClassInfo;
    }

    public long getFirstclassifyid() {
        return firstclassifyid;
    }

    public int getFlag() {
        return flag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getLevel() {
        return level;
    }

    public int getLock() {
        return lock;
    }

    public int getOnlinetime() {
        return onlinetime;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getPlaycount() {
        return playcount;
    }

    public long getPressid() {
        return pressid;
    }

    public int getRecordstate() {
        return recordstate;
    }

    public long getResid() {
        return resid;
    }

    public int getScore() {
        return score;
    }

    public int getScreen() {
        return screen;
    }

    public ClassifyInfo getSecondClassInfo() {
        return secondClassInfo;
    }

    public long getSecondclassifyid() {
        return secondclassifyid;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits through the result change this
     * object. It is null if never set.
     */
    public List<String> getTags() {
        return tags;
    }

    public List<String> getThemeinfos() {
        return themeinfos;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getTopicbookindex() {
        return topicbookindex;
    }

    public long getTopicid() {
        return topicid;
    }

    public int getTopicstate() {
        return topicstate;
    }

    public long getUt() {
        return ut;
    }

    public int getVersion() {
        return version;
    }

    public int getVocabulary() {
        return vocabulary;
    }

    public int getVoicetype() {
        return voicetype;
    }

    public List<String> getWords() {
        return words;
    }

    /**
     * The is prefix is added to a field already named isselect, so bean-style tools read this
     * accessor as the property isselect.
     */
    public boolean isIsselect() {
        return isselect;
    }

    public boolean isIsstoproll() {
        return isstoproll;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public boolean isNewbubble() {
        return newbubble;
    }

    public boolean isNotinpicgallery() {
        return notinpicgallery;
    }

    public boolean isReadbubble() {
        return readbubble;
    }

    public boolean isRecordbubble() {
        return recordbubble;
    }

    public boolean isVipbubble() {
        return vipbubble;
    }

    /**
     * Setters assign without null or range checks, so nulls and out-of-range numbers are kept as
     * given.
     */
    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public void setBookid(long bookid) {
        this.bookid = bookid;
    }

    public void setBooktype(int booktype) {
        this.booktype = booktype;
    }

    public void setCommoninfo(CommonInfo commoninfo) {
        this.commoninfo = commoninfo;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setFirstClassInfo(ClassifyInfo firstClassInfo) {
        this.firstClassInfo = firstClassInfo;
    }

    public void setFirstclassifyid(long firstclassifyid) {
        this.firstclassifyid = firstclassifyid;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public void setIsstoproll(boolean isstoproll) {
        this.isstoproll = isstoproll;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Accepts any int. To store a DalteNixLockStatus, pass its value(); for example, shareLock
     * gives 2.
     */
    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setNewbubble(boolean newbubble) {
        this.newbubble = newbubble;
    }

    public void setNotinpicgallery(boolean notinpicgallery) {
        this.notinpicgallery = notinpicgallery;
    }

    public void setOnlinetime(int onlinetime) {
        this.onlinetime = onlinetime;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public void setPressid(long pressid) {
        this.pressid = pressid;
    }

    public void setReadbubble(boolean readbubble) {
        this.readbubble = readbubble;
    }

    public void setRecordbubble(boolean recordbubble) {
        this.recordbubble = recordbubble;
    }

    public void setRecordstate(int recordstate) {
        this.recordstate = recordstate;
    }

    public void setResid(long resid) {
        this.resid = resid;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public void setSecondClassInfo(ClassifyInfo secondClassInfo) {
        this.secondClassInfo = secondClassInfo;
    }

    public void setSecondclassifyid(long secondclassifyid) {
        this.secondclassifyid = secondclassifyid;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThemeinfos(List<String> themeinfos) {
        this.themeinfos = themeinfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicbookindex(int topicbookindex) {
        this.topicbookindex = topicbookindex;
    }

    public void setTopicid(long topicid) {
        this.topicid = topicid;
    }

    public void setTopicstate(int topicstate) {
        this.topicstate = topicstate;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVipbubble(boolean vipbubble) {
        this.vipbubble = vipbubble;
    }

    public void setVocabulary(int vocabulary) {
        this.vocabulary = vocabulary;
    }

    public void setVoicetype(int voicetype) {
        this.voicetype = voicetype;
    }

    /**
     * Like the other list setters, keeps the given reference. Passing null makes getWords return
     * null.
     */
    public void setWords(List<String> words) {
        this.words = words;
    }
}
