/*
 * Names web help and rule pages as enum constants; each builds its full address by adding a path
 * to the webview domain from ShareUrl.getDomain(false). Some results contain printf-style
 * placeholders such as %d, which the caller must fill with String.format. kReadReport also gets a
 * sub-source query parameter through appendSubSource, which ShareUrl uses as well. The base is
 * read on every getUrl call, so a change to the stored domain takes effect at once.
 */
package app.weburl;

import android.text.TextUtils;

import app.core.AppGlobals;
import app.util.DeviceUtils;

public enum HelpUrl {
    // 打卡群
    kKnowCheckInGroup {
        @Override
        public String getUrl() {
            String url = "/klian/web/rendavel/help/dakagroup.html";
            // Non-Chinese locales get the _en page; both use the same base domain.
            if (!DeviceUtils.isChineseLocale()) {
                url = "/klian/web/rendavel/help/dakagroup_en.html";
            }
            return getBaseUrl() + url;
        }
    },
    // 获得经验值规则
    kExperienceRule {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/daltenix/integration_rule.html";
        }
    },
    // 隐私协议
    kPrivacyPolicy {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/html/help/privacy.html";
        }
    },
    // 人才秀参与方式
    kTalentShowInstruction {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/daltenix/seek.html";
        }
    },

    kDalteNixContestWorkDetail {
        @Override
        public String getUrl() {
            // The caller formats the uid into %d; submit=1 is a fixed part of the query.
            return getBaseUrl() + "/klian/web/dist/daltenix/contest/contest_product.html?uid=%d&submit=1";
        }
    },

    kUserScoreGuidance {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/voice_score.html";
        }
    },
    kUserQuestion {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/faq.html";
        }
    },
    kUserWXFollow {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/m/reading/bind-wechat.html";
        }
    },
    kExpRankList {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/daltenix/rank/shell_rank.html";
        }
    },
    kInvitePage {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/daltenix/help/voice_invite.html";
        }
    },
    kInviteTeacherPage {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/m/school/invite-teacher.html";
        }
    },
    kErrorBook {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/wrongs.html";
        }
    },
    kReadReport {
        @Override
        public String getUrl() {
            // The path has no query, so the result is the base plus
            // ".../read_report.html?h_sub_src=" followed by the user's sub-source.
            return appendSubSource(getBaseUrl() + "/daltenix/rendavel/read_report.html");
        }
    },
    kGroupRules {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/class/rule.html";
        }
    },
    kFlowerRules {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/klian/web/dist/daltenix/help/redflower_rule.html";
        }
    },
    kClassroomWeekRankRule {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/class/rank_rule.html?source=week";
        }
    },
    kClassroomTotalRankRule {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/class/rank_rule.html?source=total";
        }
    },
    kUserMyLevel {
        @Override
        public String getUrl() {
            return getBaseUrl() + "/daltenix/rendavel/redflower.html";
        }
    },
    kClassRankRule {
        @Override
        public String getUrl() {
            return getBaseUrl()+"/daltenix/rendavel/class/room_rank_rule.html";
        }
    },
    kMyShell{
        @Override
        public String getUrl() {
            return getBaseUrl()+"/daltenix/rendavel/shell_rank.html";
        }
    },
    kMyAddress{
        @Override
        public String getUrl() {
            return getBaseUrl()+"/mall/addrlist.html?rendavel_fullscreen=3";
        }
    },

    kReadRule{
        @Override
        public String getUrl() {
            return getBaseUrl()+"/klian/web/dist/m/reading/read-rules.html";
        }
    },
    kReadRank{
        @Override
        public String getUrl() {
            // The caller fills the level into %d.
            return getBaseUrl()+"/klian/web/dist/m/reading/rank-list.html?level=%d";
        }
    },
    kReadRankRule{
        @Override
        public String getUrl() {
            return getBaseUrl()+"/klian/web/dist/m/reading/read-list-rule.html";
        }
    };

    private static String getBaseUrl() {
        return ShareUrl.getDomain(false);
    }

    public static String appendSubSource(String rawUrl) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        String url;
        // Uses & when the URL already has a query and ? otherwise; for example, "p.html?x=1"
        // becomes "p.html?x=1&h_sub_src=S".
        if (rawUrl.contains("?")) {
            url = "&h_sub_src=" + AppGlobals.getUserInfo().getSubSource();
        } else {
            url = "?h_sub_src=" + AppGlobals.getUserInfo().getSubSource();
        }

        // The parameter is inserted before any fragment, because text after # is not sent as a
        // query; for example, "p.html#top" becomes "p.html?h_sub_src=S#top".
        int hashIndex = rawUrl.indexOf("#");
        if (hashIndex >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(rawUrl.substring(0, hashIndex)).append(url).append(rawUrl.substring(hashIndex, rawUrl.length()));
            return sb.toString();
        } else {
            rawUrl += url;
            return rawUrl;
        }
    }

    /**
     * Each constant overrides this; there is no shared default.
     */
    public abstract String getUrl();
}
