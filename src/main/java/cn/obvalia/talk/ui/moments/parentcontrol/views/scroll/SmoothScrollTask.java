/*
 * Runs as a repeating timer task that decays a fling velocity tick by tick. Each tick moves the
 * wheel's total scroll offset and posts message 1000 so the wheel redraws. When the speed falls to
 * 20 or less, it cancels the wheel's future and posts message 2000, which WheelHandler turns into
 * a FLING smooth scroll.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.views.scroll;

import cn.obvalia.talk.ui.moments.parentcontrol.views.cycle.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    private final WheelView wheelView;

    private final float initialVelocity;

    /**
     * Integer.MAX_VALUE marks the first run, which sets the starting velocity clamped to plus or
     * minus 2000.
     */
    private float velocity = Integer.MAX_VALUE;

    public SmoothScrollTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
    }

    @Override
    public void run() {
        if (velocity == Integer.MAX_VALUE) { //第一次进入
            //判断速度是否超出最大
            if (Math.abs(initialVelocity) > 2000F) {
                velocity = initialVelocity > 0 ? 2000F : -2000F;
            } else {
                velocity = initialVelocity;
            }
        }
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            //停止定时器
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // At 2000 a tick moves 20 pixels, and velocity then drops by 20 per tick until it stops.
        int dy = (int) (velocity / 100F);
        //改变滚动的距离
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - dy);
        //非循环时限制滚动范围
        if (!wheelView.isLoop()) {
            //获取WheelView的ItemView的高
            float itemHeight = wheelView.getItemHeight();
            //初始位移
            float top = (-wheelView.getInitPosition()) * itemHeight;
            //最大允许位移
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            //滚动的距离小于等于4分之一的时候,手指抬起的时候已经滚到上面了,回到初始地方,
            // 高计算的时候,位移不是以下面最后一个来的 是以上面第一个为起始点 所以减
            if ((double) wheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                //重新设置最小临界值
                top = wheelView.getTotalScrollY() + dy;
            } else if ((double) wheelView.getTotalScrollY() + itemHeight * 0.25
                    > bottom) {//滚动的距离大于4分之1的时候,手指抬起的时候已经滚到上面了,继续滚动
                //重新设置最大临界值
                bottom = wheelView.getTotalScrollY() + dy;
            }
            //滚动到一个小于初始状态时,定在初始位置,大于总体状态的时候,定在总体位置
            if (wheelView.getTotalScrollY() <= top) {
                // At an edge the offset is pinned and velocity set to 40 (or -40 at the bottom).
                // The decrement below makes it 20, so the next tick stops and hands over to the
                // smooth scroll.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        /// 恢复速度
        if (velocity < 0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
