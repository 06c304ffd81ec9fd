/*
 * Edits a ConstraintLayout's constraints through a fluent builder and applies them, optionally
 * animated. getBuilder or beginBuilder copies the layout's current constraints into constraintSet,
 * the builder's methods change that copy, and apply writes it back to the layout. The builder is
 * an inner class, so every call works on the same constraintSet and layout.
 */
package com.obvalia.daltenix.detail.ui;

import android.transition.TransitionManager;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

public class TransitionConstraints {
    private ConstraintSet constraintSet = new ConstraintSet();
    private ConstraintSet baseConstraintSet = new ConstraintSet();
    private ConstraintBuilder builder;
    private ConstraintLayout layout;

    public TransitionConstraints(ConstraintLayout layout) {
        this.layout = layout;
        baseConstraintSet.clone(layout);
    }

    /**
     * Creates the builder once and reuses it, but copies the layout's current constraints again on
     * every call, so edits made since the last call without apply are discarded.
     */
    public ConstraintBuilder getBuilder() {
        synchronized (ConstraintBuilder.class) {
            if (builder == null) {
                builder = new ConstraintBuilder();
            }
        }
        constraintSet.clone(layout);
        return builder;
    }

    /**
     * beginDelayedTransition animates the next layout change in this layout, so call apply on the
     * returned builder before the next frame for the edits to animate.
     */
    public ConstraintBuilder beginBuilder() {
        TransitionManager.beginDelayedTransition(layout);
        return getBuilder();
    }

    public class ConstraintBuilder {
        public ConstraintBuilder bottomToTop(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.BOTTOM, refViewId, ConstraintSet.TOP);
            return this;
        }

        public ConstraintBuilder leftToLeft(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.LEFT, refViewId, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder leftToRight(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.LEFT, refViewId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder rightToLeft(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.RIGHT, refViewId, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintBuilder rightToRight(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.RIGHT, refViewId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintBuilder topToBottom(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.TOP, refViewId, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintBuilder topToTop(@IdRes int dstViewId, @IdRes int refViewId) {
            constraintSet.connect(dstViewId, ConstraintSet.TOP, refViewId, ConstraintSet.TOP);
            return this;
        }

        /**
         * Removes all constraints of each given view id; an empty list changes nothing.
         */
        public ConstraintBuilder clear(@IdRes int... dstViewId) {
            for (int v : dstViewId) {
                constraintSet.clear(v);
            }
            return this;
        }

        /**
         * Nothing reaches the layout until this runs. The set stays held, so a later apply without
         * a new getBuilder reapplies the same edits.
         */
        public void apply() {
            constraintSet.applyTo(layout);
        }

        /**
         * Height and width take a size in pixels or a ConstraintSet constant such as
         * MATCH_CONSTRAINT.
         */
        public ConstraintBuilder setHeight(@IdRes int dstViewId, int height) {
            constraintSet.constrainHeight(dstViewId, height);
            return this;
        }

        public ConstraintBuilder setTopMargin(@IdRes int dstViewId, int topMargin) {
            constraintSet.setMargin(dstViewId, ConstraintSet.TOP, topMargin);
            return this;
        }


        public ConstraintBuilder setAlpha(@IdRes int dstViewId, float alpha) {
            constraintSet.setAlpha(dstViewId, alpha);
            return this;
        }

        public ConstraintBuilder setWidth(@IdRes int dstViewId, int width) {
            constraintSet.constrainWidth(dstViewId, width);
            return this;
        }
    }
}
