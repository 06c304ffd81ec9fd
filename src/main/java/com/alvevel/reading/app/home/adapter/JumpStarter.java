/*
 * Runs on the main looper after the delay set in postJumpAnimation. It builds the same keyframes
 * as jumpOnce but with repeatCount 200, so 201 cycles of 1800ms, about 362 seconds of hopping,
 * unless cancelled. It replaces any earlier animator held by the holder, attaches a JumpListener,
 * and publishes the new animator on the adapter for cancelJumpAnimation.
 */
package com.alvevel.reading.app.home.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.course.model.LessonNode;

class JumpStarter implements Runnable{
    final GoldBookAdapter owner;
    final View view;
    final GoldBookAdapter.ItemViewHolder holder;
    final LessonNode node;
    JumpStarter(GoldBookAdapter adapter,View view,GoldBookAdapter.ItemViewHolder holder,LessonNode node){
        this.owner=adapter;
        this.view=view;
        this.holder=holder;
        this.node=node;
    }
    @Override
    public void run() {

        // The earlier animator is cancelled before the field is overwritten, or it would keep
        // moving the same view.
        view.clearAnimation();
        if (holder.jumpAnimator!=null){
            holder.jumpAnimator.cancel();
        }
        holder.jumpAnimator=ObjectAnimator.ofFloat(view, this.owner.animationProperty,0,-this.owner.jumpDistance,0,-this.owner.jumpDistance,0,0,0,0,0);
        holder.jumpAnimator.setDuration(1800);
        holder.jumpAnimator.setRepeatCount(200);
        holder.jumpAnimator.setInterpolator(new LinearInterpolator());
        holder.jumpAnimator.addListener(new JumpListener(this));
        holder.jumpAnimator.cancel();
        holder.jumpAnimator.start();
        this.owner.jumpAnimator=holder.jumpAnimator;
    }
}
