/*
 * Names share links, share images and policy pages as enum constants. Each constant's getUrl
 * builds a full address, most by adding a path to the share base from getDomain(true). Many
 * results are format templates with %s or %d placeholders for the caller to fill, and several pass
 * through HelpUrl.appendSubSource. A few return fixed absolute addresses or an empty string.
 * getDomain also supplies HelpUrl's base: it prefers domains stored in the storage manager and
 * otherwise falls back to a host chosen by ApiClient.env.
 */
package app.weburl;

import android.text.TextUtils;

import app.core.AppGlobals;
import app.net.ApiClient;

public enum ShareUrl {
    // 课程分享Url
    kCourseShareUrl {
        @Override
        public String getUrl() {
            // The caller fills both %s placeholders, id first and refer second.
            return getShareBaseUrl() + "/klian/web/dist/mobile/course/course.html?id=%s&refer=%s";
        }
    },
    // app的logo标准图
    kShareLogoUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/html/img/daltenix/share_logo.png";
        }
    },
    kBounesShareLogoUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/html/img/bounesShare.png";
        }
    },
    // 群分享
    kGroupShareBaseUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/rendavel003/rendavel003.html?id=%s&name=%s";
        }
    },
    // 班级分享
    kClassShareBaseUrl {
        @Override
        public String getUrl() {
            String url;
            // Teacher accounts share a different page from other users, with the same two
            // placeholders; the role is read on every call.
            if (AppGlobals.getUserInfo().isTeacher()) {
                url = getShareBaseUrl() + "/klian/web/dist/m/school/student.html?uid=%s&dialogid=%s";
            } else {
                url = getShareBaseUrl() + "/daltenix/picture/share/class-invite.html?uid=%s&dialogid=%s";
            }

            return url;
        }
    },

    // 老师介绍页分享
    kTeacherShareBaseUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/teacher_share.html?id=%s&uid=%s";
        }
    },
    // 播客分享
    kPodcastShareUrl {
        @Override
        public String getUrl() {
            // The sub-source is appended to the unformatted template, so the three %d placeholders
            // remain for the caller, followed by "&h_sub_src=" and the value.
            return HelpUrl.appendSubSource(getShareBaseUrl() + "/daltenix/share/boke.html?id=%d&src=%d&uid=%d");
        }
    },
    // 笔记
    kNoteShareUrl {
        @Override
        public String getUrl() {
            // Ends with "id=" and has no placeholder, so the caller appends the id directly.
            return getShareBaseUrl() + "/klian/web/share/note/note.html?id=";
        }
    },
    // 分享订单
    kShareOrderRecordUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/record/record.html?uid=%s&oid=%s";
        }
    },
    // 签到分享
    kCheckInShareBaseUrl {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/daka.html?name=%s&days=%s&time=%s&curtime=%s&tname=%s&uid=%s";
        }
    },

    // 直播分享
    kShareDirectBroadcasting {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/dist/mobile/live/live.html?id=%s&uid=%s";
        }
    },

    kShareCourseCategory {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/coursetype.html?id=";
        }
    },
    kShareCourseSpec {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/courselist.html?type=";
        }
    },

    kShareAlbum {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/album.html?id=";
        }
    },

    kShareProgram {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/share/program.html?id=";
        }
    },

    kShareDalteNixProduct {
        @Override
        public String getUrl() {
            // The template already has a query, so appendSubSource adds "&h_sub_src=" after the
            // five placeholders.
            return HelpUrl.appendSubSource(
                    getShareBaseUrl() + "/daltenix/reading/read-share.html?productid=%s&bookid=%s&official=%s&uid=%s&codetype=%d");
        }
    },
    kShareDalteNixApp {
        @Override
        public String getUrl() {
            return HelpUrl.appendSubSource(getShareBaseUrl() + "/daltenix/reading/invite-share.html?uid=%d");
        }
    },
    kShareDalteNixAppWithCode {
        @Override
        public String getUrl() {
            return "";
        }
    },
    kShareDalteNix {
        @Override
        public String getUrl() {
            return HelpUrl.appendSubSource(getShareBaseUrl() + "/klian/web/dist/daltenix/daltenix_share.html?uid=%s&bookid=%s");
        }
    },
    kShareHomework {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/dist/daltenix/homework/homework.html?workid=%s";
        }
    },
    kShareInviteTeacher {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/dist/daltenix/group/download.html?uid=%d";
        }
    },
    kShareVip {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/dist/m/reading/vip-share.html?uid=%d";
        }
    },

    kShareVipBook {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/picture/vip-book-share.html?bookid=%d&uid=%d";
        }
    },
    kShareBoxToWX {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/share/record-share.html?codetype=14&uid=%d";
        }
    },
    kSharePerusal {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/picture/share/classic-course.html?nodeid=%d&uid=%d&level=%d&sequence=%d";
        }
    },
    kShareVideo {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/picture/cartoon.html?uid=%d&videoid=%d";
        }
    },
    kShareVipHelp {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/picture/share/help.html?bookid=%d&uid=%d";
        }
    },
    kPrivateText {
        @Override
        public String getUrl() {
            // A fixed absolute address, unaffected by stored domains and by ApiClient.env.
            return "https://www.app-host.example/daltenix/app/privacy-policy.html";
        }
    },
    // 播放器页面-分享
    kShareInPlayer {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/klian/web/dist/daltenix/mobile/song_share.html?audioid=%d&audiotype=%d&albumid=%d&uid=%d";
        }
    },
    kShareInvitePublicSchool {
        @Override
        public String getUrl() {
            return getShareBaseUrl() + "/daltenix/picture/share/class-invite-new.html?dialogid=%d&uid=%d";
        }
    },
    kServiceProtocol {
        @Override
        public String getUrl() {
            return "https://www.app-host.example/main/info/policy/user";
        }
    },
    kChildrenPrivateText {
        @Override
        public String getUrl() {
            return "https://www.app-host.example/main/info/policy/childprivacy";
        }
    },
    kCancelAccountText {
        @Override
        public String getUrl() {
            return "https://www.app-host.example/daltenix/app/close-account2.html";
        }
    };
    public abstract String getUrl();

    static String getShareBaseUrl() {
        return getDomain(true);
    }

    public static String getDomain(boolean isShare) {
        // Both stored domains are read on every call, even though only one is used.
        String share_domain = AppGlobals.getStorageManager().getString("share_domain");
        String webview_domain = AppGlobals.getStorageManager().getString("webview_domain");
        if (isShare && !TextUtils.isEmpty(share_domain)) {
            return share_domain;
        } else if (!isShare && !TextUtils.isEmpty(webview_domain)) {
            return "https://" + webview_domain;
        }
        // environment 2 is the test server
        if (ApiClient.env == 2) {
            return "https://test.app-host.example";
        }
        // Reached when the requested kind has no stored domain and env is not 2. A share request
        // never falls back to the webview domain, and a webview request never falls back to the
        // share domain.
        return "https://www.app-host.example";
    }
}
