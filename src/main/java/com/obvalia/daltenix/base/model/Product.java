/*
 * Models one user-made work for a book. parseJson reads ids, state, counts and flags from JSON,
 * while the embedded Book2, AudioInfo and author are set separately and start as empty objects.
 * Their setters ignore null, so getBook, getProductInfo and getAuthor never return null.
 * ProductLikeManager changes liked and likeCount after a like request succeeds, and
 * createShareContent combines the book, author and ids into a ShareSummary.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.picture.UserInfo2;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.item.ShareSummary;

/**
 * 作品实体类
 */
public class Product implements Serializable {

    /**
     * Work states by their numeric values, as read from "state" by parseJson.
     */
    public enum ProductState {
        Unfinished(0),//未完成
        Finished(1),//已完成
        Published(2);//已发布

        private final int value;

        ProductState(int value) {
            this.value = value;
        }

        /**
         * Returns the constant whose value matches and falls back to Unfinished, e.g. 2 gives
         * Published and 7 gives Unfinished.
         */
        static ProductState fromValue(int value) {
            for (ProductState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }

            return Unfinished;
        }
    }

    private long productId;
    private long bookId;
    private long uid;
    private ProductState state;
    private long playCount;
    private long likeCount;
    private boolean liked;
    private long createTime;
    private long publishTime;
    private int score;
    private int rank;
    private boolean collected;
    private int productType;

    private String title;
    private String subtitle;

    private long readTime;

    /**
     * parseJson does not fill book, productInfo or author; they change only through their
     * null-ignoring setters.
     */
    private Book2 book = new Book2();
    private AudioInfo productInfo = new AudioInfo();
    private UserInfo2 author = new UserInfo2();

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setProductInfo(AudioInfo productInfo) {
        if (productInfo != null) {
            this.productInfo = productInfo;
        }
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReadTime(long readTime){
        this.readTime = readTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public UserInfo2 getAuthor() {
        return author;
    }

    public long getUid() {
        return uid;
    }

    public Book2 getBook() {
        return this.book;
    }

    public long getBookId() {
        return bookId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    /**
     * An official share links by bookId and carries productId as a query parameter, while any
     * other share links by productId alone; both add the book's orientation value as screen plus
     * view=detail. Example: official, bookId 12, horizontal, productId 34 gives
     * "/daltenix/product_official/12?screen=1&product_id=34&view=detail".
     */
    public ShareSummary createShareContent(boolean official) {
        String path = null;
        String desc = null;
        if (official) {
            path = "/daltenix/product_official/" + bookId + "?screen=" + book.getOrientation().getValue() + "&product_id=" + productId + "&view=detail";
        } else {
            path = "/daltenix/product/" + productId + "?screen=" + book.getOrientation().getValue() + "&view=detail";
        }
        ShareSummary summary = null;

        // When the author's id equals the signed-in account's uid the first text is used;
        // otherwise the second, which includes the author's name.
        if (author.id() == AppHolder.getInstance().getAccount().getUid()) {
            desc = "我录的星河绘本「" + book.getTitle() + "」，来当我的第一个支持者吧！";
        } else {
            desc = "我分享了" + author.name() + "录的星河绘本「" + book.getTitle() + "」，英语就该这么玩~";
        }

        // The same description fills the first two ShareSummary arguments and the same fixed
        // invite text the next two, followed by the book's tiny cover and the path.
        summary = new ShareSummary(desc, desc, "嘿～ 我们都在星河读绘本，免费又好玩，一起来呗？！", "嘿～ 我们都在星河读绘本，免费又好玩，一起来呗？！", book.getTinyCover(), path);

        return summary;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getPlayCountText() {
        // From 10000 upward the count is divided by 1000 with integer division and "k" is
        // appended, so 12345 gives "12k"; below that the plain number is returned, e.g. "9999".
        if (playCount >= 10000) {
            return (playCount / 1000) + "k";
        } else {
            return Long.toString(playCount);
        }
    }

    public long getProductId() {
        return productId;
    }

    public AudioInfo getProductInfo() {
        return productInfo;
    }

    public int getProductType() {
        return productType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ProductState getState() {
        return state;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Absent keys become 0 or false, and an absent or unknown state becomes Unfinished; title,
     * subtitle, readTime, book, productInfo and author are not touched.
     */
    public void parseJson(JSONObject jsonObject) {
        productId = jsonObject.optLong("productid");
        bookId = jsonObject.optLong("bookid");
        uid = jsonObject.optLong("uid");
        int s = jsonObject.optInt("state");
        state = ProductState.fromValue(s);
        playCount = jsonObject.optLong("playcount");
        likeCount = jsonObject.optLong("likecount");
        liked = jsonObject.optBoolean("islike");
        createTime = jsonObject.optLong("ct");
        publishTime = jsonObject.optLong("publishtime");
        score = jsonObject.optInt("score");
        rank = jsonObject.optInt("rank");
        collected = jsonObject.optBoolean("iscollect");
        productType = jsonObject.optInt("producttype");
    }

    public long getReadTime() {
        return readTime;
    }

    /**
     * A null author is ignored and the current one is kept.
     */
    public void setAuthor(UserInfo2 author) {
        if (author != null) {
            this.author = author;
        }
    }

    public void setBook(Book2 book) {
        if (book != null) {
            this.book = book;
        }
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
