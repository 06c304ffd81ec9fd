/*
 * A BaseScroller for API 14 and later whose computeScrollOffset simply forwards to the scroller
 * field inherited from BaseScroller.
 */
package com.meiqia.meiqiasdk.third.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends BaseScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
