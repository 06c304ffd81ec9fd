/*
 * Holds process-wide flags that decide when the home guide may show, and tells one registered
 * listener after most changes. Callers set the flags as the home page loads and as popups,
 * fullscreen views or ads come and go, then query one of two predicates. Whether the user has seen
 * the guide is kept in preferences under a per-user key set by loadGuideState.
 */
package com.alvevel.reading.app.homepage2;

import android.util.Log;

import com.alvevel.business.app.AppHolder;

import app.core.AppGlobals;

import java.lang.ref.SoftReference;

public class HomeGuideState {
    private static boolean hasSeenGuide = false;
    private static String guideSpKey = "home_page_guide";
    private static boolean isFullscreenShowing = false;
    private static boolean isPopupShowing = false;
    private static boolean isHomeLoaded = false;
    private static boolean isGuideEnabled = false;
    private static boolean isAdShowing = false;
    private static boolean isGuideSuppressed = false;
    /**
     * Held softly, so the listener may be cleared under memory pressure and is then skipped; each
     * setListener call replaces the previous one.
     */
    private static SoftReference<GuideListener> listener;

    public interface GuideListener {
        void onGuideChanged();
    }

    public static boolean shouldShowHomeGuide() {
        // True only when the seen flag is set, nothing covers the page and the guide is not
        // suppressed.
        return isGuideEnabled && isHomeLoaded && !isPopupShowing && !isFullscreenShowing && hasSeenGuide && !isAdShowing && !isGuideSuppressed;
    }

    public static boolean isGuideReadyForOverlay() {
        // Takes the opposite seen flag: true before the guide is seen. Suppression is not checked
        // here.
        return isGuideEnabled && isHomeLoaded && !isFullscreenShowing && !isPopupShowing && !hasSeenGuide && !isAdShowing;
    }

    public static boolean hasSeenGuideFlag() {
        return hasSeenGuide;
    }

    public static void loadGuideState() {
        // The key includes the user id, so each account keeps its own seen flag; markGuideSeen
        // writes under this key, so this call should come first.
        guideSpKey = "home_page_guide_first_showed_new" + AppGlobals.getLoginManager().getUserId();
        Log.i("tag5", "homeGuideSpKey  " + guideSpKey);
        hasSeenGuide = AppGlobals.getPrefs().getBoolean(guideSpKey, false);
    }

    public static boolean isPopupShowingFlag() {
        return isPopupShowing;
    }

    public static boolean isFullscreenShowingFlag() {
        return isFullscreenShowing;
    }

    private static void notifyListener() {
        SoftReference<GuideListener> current = listener;
        if (current != null && current.get() != null) {
            listener.get().onGuideChanged();
        }
    }

    public static void setListener(GuideListener guideListener) {
        listener = new SoftReference<>(guideListener);
    }

    public static void setHomeLoaded(boolean loaded) {
        isHomeLoaded = loaded;
        notifyListener();
    }

    public static void setGuideEnabled(boolean guideEnabled) {
        isGuideEnabled = guideEnabled;
        // Disabling also clears suppression, so a later enable starts unsuppressed.
        if (!guideEnabled) {
            isGuideSuppressed = false;
        }
        notifyListener();
    }

    public static void suppressGuide() {
        // Sets the flag without notifying the listener.
        isGuideSuppressed = true;
    }

    public static void markGuideSeen(boolean seen) {
        hasSeenGuide = seen;
        AppHolder.getInstance().getPreferences().edit().putBoolean(guideSpKey, seen).apply();
        notifyListener();
    }

    public static void setPopupShowing(boolean showing) {
        isPopupShowing = showing;
        notifyListener();
    }

    public static void setAdShowing(boolean isAdShowing2) {
        isAdShowing = isAdShowing2;
        notifyListener();
    }

    public static void setFullscreenShowing(boolean show) {
        isFullscreenShowing = show;
        notifyListener();
    }
}
