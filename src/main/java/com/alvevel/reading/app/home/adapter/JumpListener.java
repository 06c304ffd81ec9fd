/*
 * Follows the looping hop built by JumpStarter: node.playing is true while it runs, and 1000ms
 * after the start and after each repeat a hand-position runnable is posted. With an 1800ms cycle
 * whose two hops take the first 900ms, each post lands at 1000ms into a cycle, during the rest
 * phase. The end callback clears playing and resets the view's translation.
 */
package com.alvevel.reading.app.home.adapter;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class JumpListener implements Animator.AnimatorListener{
    final JumpStarter starter;
    JumpListener(JumpStarter starter){
        this.starter=starter;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        Log.i(this.starter.owner.logTag," gold jump start");
        this.starter.node.playing = true;
        new Handler(Looper.getMainLooper()).postDelayed(new ShowHandOnStart(this),1000);
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        Log.i(this.starter.owner.logTag," gold jump end");
        // Calling cancel on a running animator also delivers onAnimationEnd, so a cancelled hop
        // clears playing and gets its translation reset too.
        this.starter.node.playing = false;
        this.starter.owner.resetTranslation(this.starter.view);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Log.i(this.starter.owner.logTag," gold jump cancel");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Log.i(this.starter.owner.logTag," gold jump repeat"+this.starter.node.playing);
        new Handler(Looper.getMainLooper()).postDelayed(new ShowHandOnRepeat(this),1000);
    }
}
