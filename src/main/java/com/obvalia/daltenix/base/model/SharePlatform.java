package com.obvalia.daltenix.base.model;

import com.alvevel.business.share.ShareConfig;

public enum  SharePlatform {
    kUndefined(0),
    kWeiXinCircle(1),
    kWeiXin(2),
    kSina(3),
    kQzone(4),
    kQQ(5),
    kRendavel(6),
    ;

    private final int code;

    SharePlatform(int code) {
        this.code = code;
    }

    /**
     * kRendavel is never returned here. Any channel without a case maps to kUndefined's 0, and a
     * null channel throws in the switch.
     */
    public static int getCode(ShareConfig.ShareChannel channel) {
        switch (channel) {
            case kWeiXinCircle:
                return kWeiXinCircle.code;

            case kWeiXin:
                return kWeiXin.code;

            case kSina:
                return kSina.code;

            case kQzone:
                return kQzone.code;

            case kQQ:
                return kQQ.code;

            default:
                return kUndefined.code;
        }
    }
}
