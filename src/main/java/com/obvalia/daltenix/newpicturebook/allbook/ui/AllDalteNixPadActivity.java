/*
 * Tablet variant of the all-books activity, with its own pad layout and false for
 * isSetReqOrientation.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.obvalia.daltenix.LayoutRes2;

/**
 * pad上全部绘本的activity
 */
public class AllDalteNixPadActivity extends AllDalteNixActivity {

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.daltenix_activity_all_book_pad;
    }

    @Override
    protected boolean isSetReqOrientation() {
        return false;
    }

}
