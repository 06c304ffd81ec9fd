/*
 * Runs wheel work on the handler's thread, chosen by message code: 1000 redraws the wheel, 2000
 * starts a FLING smooth scroll, and 3000 reports the selected item. Any other code is ignored.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.scroll;

import android.os.Handler;
import android.os.Message;

import cn.obvalia.talk.ui.moments.parentcontrol.views.cycle.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();//刷新
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ActionType.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
        }
    }

}
