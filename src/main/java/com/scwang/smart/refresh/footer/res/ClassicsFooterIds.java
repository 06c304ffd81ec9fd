/*
 * Exposes a single int constant, srl_classics_footer, as a literal.
 */
package com.scwang.smart.refresh.footer.res;

public final class ClassicsFooterIds {
    public static final int srl_classics_footer = 2131493952;
}
