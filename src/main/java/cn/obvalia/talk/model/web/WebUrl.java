/*
 * Each constant overrides the abstract getUrl by handing off to the entry of the same name in
 * HelpUrl (the first seven constants) or ShareUrl (the last three). Nothing is stored in the enum,
 * so every call returns whatever that entry builds at that moment.
 */
package cn.obvalia.talk.model.web;

import app.weburl.HelpUrl;
import app.weburl.ShareUrl;

/**
 * The web pages the talk and reading screens open, each built by the app's HelpUrl or ShareUrl
 * entry of the same name.
 */
public enum WebUrl {
    // 获得经验值规则
    kExperienceRule {
        @Override
        public String getUrl() {
            return HelpUrl.kExperienceRule.getUrl();
        }
    },
    // 人才秀参与方式
    kTalentShowInstruction {
        @Override
        public String getUrl() {
            return HelpUrl.kTalentShowInstruction.getUrl();
        }
    },
    kUserScoreGuidance {
        @Override
        public String getUrl() {
            return HelpUrl.kUserScoreGuidance.getUrl();
        }
    },
    kUserQuestion {
        @Override
        public String getUrl() {
            return HelpUrl.kUserQuestion.getUrl();
        }
    },
    kErrorBook {
        @Override
        public String getUrl() {
            return HelpUrl.kErrorBook.getUrl();
        }
    },
    kReadReport {
        @Override
        public String getUrl() {
            return HelpUrl.kReadReport.getUrl();
        }
    },
    kMyShell {
        @Override
        public String getUrl() {
            return HelpUrl.kMyShell.getUrl();
        }
    },
    // 用户协议
    kServiceProtocol {
        // From here on the addresses come from ShareUrl, not HelpUrl.
        @Override
        public String getUrl() {
            return ShareUrl.kServiceProtocol.getUrl();
        }
    },
    // 隐私政策
    kPrivateText {
        @Override
        public String getUrl() {
            return ShareUrl.kPrivateText.getUrl();
        }
    },
    // 儿童隐私政策
    kChildrenPrivateText {
        @Override
        public String getUrl() {
            return ShareUrl.kChildrenPrivateText.getUrl();
        }
    };

    /**
     * Abstract, so every constant must supply its own body; a new constant without an override
     * does not compile.
     */
    public abstract String getUrl();

    /**
     * Same as getUrl.
     */
    public String url() {
        // Goes through getUrl, so it follows each constant's override.
        return getUrl();
    }
}
