/*
 * Posted 1000ms after the hop starts, it passes the view's left edge minus 28dp to onProgress.
 * Unlike the repeat version it does not check node.playing, so it reports even if the hop has
 * ended.
 */
package com.alvevel.reading.app.home.adapter;

import android.util.Log;

import app.util.DeviceUtils;

class ShowHandOnStart implements Runnable{
    final JumpListener listener;
    ShowHandOnStart(JumpListener listener){
        this.listener=listener;
    }
    @Override
    public void run() {
        //在监听的时候如果是刚开始的动画则执行回调
        if(listener.starter.owner.clickListener!=null){
            Log.i(listener.starter.owner.logTag,"动画刚开始的时候执行小手的回调");
            int[] loc= new int[2];
            listener.starter.view.getLocationOnScreen(loc);
            listener.starter.owner.clickListener.onProgress(loc[0]-DeviceUtils.dpToPx(28.0F,listener.starter.owner.context));
        }
    }
}
