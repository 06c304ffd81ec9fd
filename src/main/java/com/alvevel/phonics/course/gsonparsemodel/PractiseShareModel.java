/*
 * Holds a course's share settings as nested beans and turns the content part into a CardItem for
 * sharing. InfoBean carries the record's ids, times, raw content string and a Content object.
 * Content's toShareModel wraps desc, url, imgUrl and messageTitle in an anonymous CardItem that
 * reads those fields on each call, so later setter changes show through. The timeline title is
 * stored but not handed to the card.
 */
package com.alvevel.phonics.course.gsonparsemodel;

import android.graphics.Bitmap;

import app.card.CardItem;

import org.jetbrains.annotations.Nullable;

public class PractiseShareModel {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean infoBean) {
        this.info = infoBean;
    }

    public static class InfoBean {
        /**
         * Only this id is a primitive, so it reads 0 when never set, while the Number fields stay
         * null.
         */
        public long courseconfigid;
        public String appid;
        public String coursename;
        public Number courseid;
        public Number sharetype;
        public String content;
        public Number ct;
        public Number ut;
        /**
         * Nothing in this class fills this from the content string; it must be set separately.
         */
        public Content contentObj;
    }

    public static class Content {

        private String desc;
        private String imgUrl;
        private String messageTitle;
        private String timelineTitle;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getTimelineTitle() {
            return timelineTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setTimelineTitle(String timelineTitle) {
            this.timelineTitle = timelineTitle;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public CardItem toShareModel() {
            return new CardItem() {

                public @Nullable
                String getContent() {
                    return desc;
                }

                public @Nullable
                String getTargetUrl() {
                    return url;
                }

                @Override
                public @Nullable
                String getThumbUrl() {
                    return imgUrl;
                }

                @Override
                public @Nullable
                String getTitle() {
                    // The card title comes from messageTitle; timelineTitle plays no part in the
                    // card.
                    return messageTitle;
                }

                public @Nullable
                Bitmap getMiniProgramImage() {
                    // No bitmaps are supplied, so the card carries its image only as the thumbnail
                    // URL.
                    return null;
                }

                public @Nullable
                Bitmap getThumb() {
                    return null;
                }
            };
        }
    }
}
