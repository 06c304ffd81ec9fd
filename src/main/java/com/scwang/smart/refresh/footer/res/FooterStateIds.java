/*
 * Re-exports seven footer status string ids from StringRes under identical names. Each value is
 * copied from the StringRes field of the same name, so the two classes must stay in step when
 * entries are added or renamed.
 */
package com.scwang.smart.refresh.footer.res;

import app.res3.StringRes;

public final class FooterStateIds {
    public static final int srl_footer_failed = StringRes.srl_footer_failed;
    public static final int srl_footer_finish = StringRes.srl_footer_finish;
    public static final int srl_footer_loading = StringRes.srl_footer_loading;
    public static final int srl_footer_nothing = StringRes.srl_footer_nothing;
    public static final int srl_footer_pulling = StringRes.srl_footer_pulling;
    public static final int srl_footer_refreshing = StringRes.srl_footer_refreshing;
    public static final int srl_footer_release = StringRes.srl_footer_release;
}
