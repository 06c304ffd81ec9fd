/*
 * Re-exports three view ids from the app's generated R class under unchanged names.
 */
package com.scwang.smart.refresh.footer.res;

import com.alvevel.reading.R;

public final class ClassicsIds {
    public static final int srl_classics_arrow = R.id.srl_classics_arrow;
    public static final int srl_classics_progress = R.id.srl_classics_progress;
    public static final int srl_classics_title = R.id.srl_classics_title;
}
