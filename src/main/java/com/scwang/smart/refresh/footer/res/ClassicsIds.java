package com.scwang.smart.refresh.footer.res;

public final class ClassicsIds {
    public static final int srl_classics_arrow = 2131299060;
    public static final int srl_classics_progress = 2131299062;
    public static final int srl_classics_title = 2131299063;
}
