/*
 * Shows or hides views with 300 ms alpha fades, keeping the running animator for each view in a
 * map so that a new request can cancel the old one. setVisibleAnimated is the entry point. The
 * fade listeners restore alpha and drop the map entry when a fade ends or is cancelled.
 */
package com.alvevel.business.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.HashMap;

public class ViewFadeHelper {
    private final HashMap<View, ViewPropertyAnimatorCompat> animators = new HashMap<>();

    private void cancelAnimation(View view) {
        ViewPropertyAnimatorCompat compat = animators.get(view);
        if (compat != null) {
            compat.cancel();
        }
    }

    private void fadeOut(final View view) {
        ViewPropertyAnimatorCompat compat = ViewCompat.animate(view).setDuration(300).alpha(0);
        animators.put(view, compat);
        compat.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View v) {
                // Alpha goes back to 1 after hiding, so a later plain setVisibility(VISIBLE) shows
                // the view opaque.
                v.setVisibility(View.INVISIBLE);
                v.setAlpha(1);
                animators.remove(v);
            }

            @Override
            public void onAnimationCancel(View v) {
                v.setVisibility(View.INVISIBLE);
                v.setAlpha(1);
                animators.remove(v);
            }
        });
        compat.start();
    }

    private void fadeIn(final View view) {
        // Starting from alpha 0 while already VISIBLE makes the view fade in from transparent
        // instead of popping in.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimatorCompat compat = ViewCompat.animate(view).setDuration(300).alpha(1);
        animators.put(view, compat);
        compat.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationEnd(View view) {
                animators.remove(view);
            }

            @Override
            public void onAnimationCancel(View view) {
                // A cancelled fade-in is left fully opaque, not at its partial alpha.
                view.setAlpha(1);
                animators.remove(view);
            }
        });
        compat.start();
    }

    public void setVisibleAnimated(View view, boolean visibleAnimated, boolean animate) {
        // Cancels any fade still running for this view, so the new request does not compete with
        // it.
        cancelAnimation(view);
        // GONE matches neither target, so a GONE view is changed in both directions, and hiding it
        // ends as INVISIBLE. Example: true on an INVISIBLE view fades it in, while true on a
        // VISIBLE view does nothing.
        boolean needToSetState = (visibleAnimated && view.getVisibility() != View.VISIBLE) || (!visibleAnimated && view.getVisibility() != View.INVISIBLE);
        if (needToSetState) {
            if (!animate) {
                view.setVisibility(visibleAnimated ? View.VISIBLE : View.INVISIBLE);
            } else {
                boolean visibilityChanged = (visibleAnimated && view.getVisibility() != View.VISIBLE) || (!visibleAnimated && view.getVisibility() != View.INVISIBLE);
                if (visibilityChanged) {
                    if (visibleAnimated) {
                        fadeIn(view);
                    } else {
                        fadeOut(view);
                    }
                }
            }
        }
    }
}
