/*
 * Holds one podcast entry as Gson maps it from a server payload: media URLs and sizes, text,
 * counters, flags and an optional region record, all reached through plain getters and setters. A
 * few values are derived rather than stored. getRegion falls back to a fixed label when regionInfo
 * is absent, and isEgis tests status. PodcastUpdateData reads the id, the like and comment counts
 * and the follow flag from it to build an update event, and it writes like state and counts back
 * in when such an event arrives. The nested Type enum turns an integer code into a constant, with
 * Audio as the fallback.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveInfo {

    /**
     * IP归属地信息
     */
    @SerializedName("regionInfo")
    public IpRegionInfo regionInfo;

    private String auditor;
    private int top;
    private int replycn;
    private String audio;
    private String video;
    private String wvideo;
    private String upvideo;
    private String webpvideo;
    private String nwvideo;
    private String text;
    private String title;
    private int disp;
    private int cheight;
    private int cweight;
    private String cover;
    private String slid;
    private int audiolen;
    private int videolen;
    private int videocomplex;
    private List<LiveInfoPicture> pictures;
    private List<String> videopics;
    private long activity;
    private String route;
    private int ltype;
    private int busstype;
    private int total;
    private boolean isfollow;
    private long uid;
    private boolean islike;
    private int likecn;
    private long lid;
    private int source;
    private int shadow;
    private int kidtop;
    private int tnflag;
    private int photop;
    private int pictop;
    private int ch;
    private String stag;
    private boolean istop;
    private int play;
    private int tflag;
    private boolean authtiktok;
    private int ut;
    private int sharecn;
    private long ct;
    private int advertisecount;
    private int othercount;
    private int piratecount;
    private int tipoffcount;
    private long experience;
    private int status;
    private int childcount;

    /**
     * The accessors below read and write fields as stored, with no checks or copies. getPictures
     * and getVideopics hand out the held list itself. Any field whose key was absent stays at its
     * default: null, 0 or false.
     */
    public long getActivity() {
        return activity;
    }

    public int getAdvertisecount() {
        return advertisecount;
    }

    public String getAudio() {
        return audio;
    }

    public int getAudiolen() {
        return audiolen;
    }

    public String getAuditor() {
        return auditor;
    }

    public boolean getAuthtiktok() {
        return authtiktok;
    }

    public int getBusstype() {
        return busstype;
    }

    public int getCh() {
        return ch;
    }

    public int getCheight() {
        return cheight;
    }

    public int getChildcount() {
        return childcount;
    }

    public String getCover() {
        return cover;
    }

    public long getCt() {
        return ct;
    }

    public int getCweight() {
        return cweight;
    }

    public int getDisp() {
        return disp;
    }

    public long getExperience() {
        return experience;
    }

    /**
     * Backed by the fold_total key; it is 0 when that key is absent.
     */
    public long getFoldCommentCount() {
        return foldCommentCount;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    public boolean getIslike() {
        return islike;
    }

    public boolean getIstop() {
        return istop;
    }

    public int getKidtop() {
        return kidtop;
    }

    /**
     * PodcastUpdateData.newInstance uses this as the id of the update it builds.
     */
    public long getLid() {
        return lid;
    }

    public int getLikecn() {
        return likecn;
    }

    public int getLtype() {
        return ltype;
    }

    /**
     * Backed by the machine_status key.
     */
    public int getMachineStatus() {
        return machineStatus;
    }

    public String getNwvideo() {
        return nwvideo;
    }

    public int getOthercount() {
        return othercount;
    }

    public int getPhotop() {
        return photop;
    }

    public int getPictop() {
        return pictop;
    }

    public List<LiveInfoPicture> getPictures() {
        return pictures;
    }

    public int getPiratecount() {
        return piratecount;
    }

    public int getPlay() {
        return play;
    }

    /**
     * Delegates to regionInfo when it is present. When the payload had no regionInfo, it returns a
     * fixed fallback label rather than null, so callers can show the result directly.
     */
    public String getRegion(){
        if (regionInfo != null) {
            return regionInfo.getRegion();
        }
        return "未知";
    }


    public int getReplycn() {
        return replycn;
    }

    public String getRoute() {
        return route;
    }

    public int getShadow() {
        return shadow;
    }

    public int getSharecn() {
        return sharecn;
    }

    public String getSlid() {
        return slid;
    }

    public int getSource() {
        return source;
    }

    public String getStag() {
        return stag;
    }

    /**
     * isEgis derives from this value.
     */
    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public int getTflag() {
        return tflag;
    }

    public int getTipoffcount() {
        return tipoffcount;
    }

    public String getTitle() {
        return title;
    }

    public int getTnflag() {
        return tnflag;
    }

    public int getTop() {
        return top;
    }

    public int getTotal() {
        return total;
    }

    public long getUid() {
        return uid;
    }

    public String getUpvideo() {
        return upvideo;
    }

    public int getUt() {
        return ut;
    }

    public String getVideo() {
        return video;
    }

    public int getVideocomplex() {
        return videocomplex;
    }

    public int getVideolen() {
        return videolen;
    }

    public List<String> getVideopics() {
        return videopics;
    }

    public String getWebpvideo() {
        return webpvideo;
    }

    public String getWvideo() {
        return wvideo;
    }

    /**
     * True only when status is exactly 2; every other value, including the default 0, gives false.
     */
    public boolean isEgis() {
        return status == 2;
    }

    /**
     * Starts true and stays true unless the payload carries an isFold key or setFold is called.
     */
    public boolean isFold() {
        return isFold;
    }

    /**
     * Takes an int and widens it into the long field, so larger values can only come from
     * deserialization.
     */
    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setAdvertisecount(int advertisecount) {
        this.advertisecount = advertisecount;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudiolen(int audiolen) {
        this.audiolen = audiolen;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public void setAuthtiktok(boolean authtiktok) {
        this.authtiktok = authtiktok;
    }

    public void setBusstype(int busstype) {
        this.busstype = busstype;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public void setCheight(int cheight) {
        this.cheight = cheight;
    }

    public void setChildcount(int childcount) {
        this.childcount = childcount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setCweight(int cweight) {
        this.cweight = cweight;
    }

    public void setDisp(int disp) {
        this.disp = disp;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    public void setFoldCommentCount(long foldCommentCount) {
        this.foldCommentCount = foldCommentCount;
    }

    /**
     * Only the square overload of PodcastUpdateData.update sets follow state. The overload that
     * takes this class never calls this setter.
     */
    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    /**
     * PodcastUpdateData.update calls this, setLikecn and setReplycn together when an update event
     * arrives, so the three values match the sender's snapshot.
     */
    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public void setIstop(boolean istop) {
        this.istop = istop;
    }

    public void setKidtop(int kidtop) {
        this.kidtop = kidtop;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public void setLikecn(int likecn) {
        this.likecn = likecn;
    }

    public void setLtype(int ltype) {
        this.ltype = ltype;
    }

    public void setMachineStatus(int machineStatus) {
        this.machineStatus = machineStatus;
    }

    public void setNwvideo(String nwvideo) {
        this.nwvideo = nwvideo;
    }

    public void setOthercount(int othercount) {
        this.othercount = othercount;
    }

    public void setPhotop(int photop) {
        this.photop = photop;
    }

    public void setPictop(int pictop) {
        this.pictop = pictop;
    }

    public void setPictures(List<LiveInfoPicture> pictures) {
        this.pictures = pictures;
    }

    public void setPiratecount(int piratecount) {
        this.piratecount = piratecount;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public void setReplycn(int replycn) {
        this.replycn = replycn;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setSharecn(int sharecn) {
        this.sharecn = sharecn;
    }

    public void setSlid(String slid) {
        this.slid = slid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStag(String stag) {
        this.stag = stag;
    }

    /**
     * Changing status also changes the result of isEgis.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTflag(int tflag) {
        this.tflag = tflag;
    }

    public void setTipoffcount(int tipoffcount) {
        this.tipoffcount = tipoffcount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTnflag(int tnflag) {
        this.tnflag = tnflag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpvideo(String upvideo) {
        this.upvideo = upvideo;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideocomplex(int videocomplex) {
        this.videocomplex = videocomplex;
    }

    public void setVideolen(int videolen) {
        this.videolen = videolen;
    }

    public void setVideopics(List<String> videopics) {
        this.videopics = videopics;
    }

    public void setWebpvideo(String webpvideo) {
        this.webpvideo = webpvideo;
    }

    public void setWvideo(String wvideo) {
        this.wvideo = wvideo;
    }

    /**
     * Declared after the accessors but mapped like the other fields. The explicit 0L matches the
     * default a long would have anyway.
     */
    @SerializedName("fold_total")
    private long foldCommentCount = 0L;

    @SerializedName("machine_status")
    private int machineStatus;

    /**
     * The true initializer survives deserialization because the class has a no-argument
     * constructor, which Gson uses to create the object, so field initializers run first.
     */
    private boolean isFold = true;

    /**
     * Maps the integer codes 0 to 4 to kinds of entry.
     */
    public enum Type {
        Unknown(0),
        Audio(1),
        Video(2),
        Article(3),
        DalteNix(4);

        /**
         * The integer code. Codes are distinct, so fromValue finds at most one match.
         */
        private final int mValue;

        private Type(int value) {
            this.mValue = value;
        }

        /**
         * Scans the constants in declaration order and returns the one whose code equals value;
         * unmatched codes fall back to getDefault. For example, fromValue(3) gives Article,
         * fromValue(0) gives Unknown, and fromValue(9) gives Audio, not Unknown.
         */
        public static Type fromValue(int value) {
            for (Type type : Type.values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return getDefault();
        }

        /**
         * Because Audio is the fallback for unrecognised codes, callers cannot tell code 1 from an
         * unknown code after fromValue.
         */
        public static Type getDefault() {
            return Audio;
        }

        public int value() {
            return this.mValue;
        }
    }
}
