package com.scwang.smart.refresh.footer.res;

public final class FooterStateIds {
    public static final int srl_footer_failed = 2131757251;
    public static final int srl_footer_finish = 2131757252;
    public static final int srl_footer_loading = 2131757253;
    public static final int srl_footer_nothing = 2131757254;
    public static final int srl_footer_pulling = 2131757255;
    public static final int srl_footer_refreshing = 2131757256;
    public static final int srl_footer_release = 2131757257;
}
