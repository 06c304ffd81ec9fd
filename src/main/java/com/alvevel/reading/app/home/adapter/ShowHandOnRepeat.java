/*
 * Posted 1000ms after each repeat; it reports only while node.playing is still true, so nothing is
 * sent once the hop has ended or the card was rebound. The x passed on is the view's left edge
 * minus 28dp, e.g. 300px minus 84px at 3px per dp gives 216.
 */
package com.alvevel.reading.app.home.adapter;

import android.util.Log;

import app.util.DeviceUtils;

class ShowHandOnRepeat implements Runnable{
    final JumpListener listener;
    ShowHandOnRepeat(JumpListener listener){
        this.listener=listener;
    }
    @Override
    public void run() {
        //重复播放的时候展示小手
        if(listener.starter.owner.clickListener!=null&&listener.starter.node.playing){
            int[] loc= new int[2];
            listener.starter.view.getLocationOnScreen(loc);
            Log.i(listener.starter.owner.logTag,"动画重复执行时候展示小手");
            listener.starter.owner.clickListener.onProgress(loc[0]-DeviceUtils.dpToPx(28.0F,listener.starter.owner.context));
        }
    }
}
