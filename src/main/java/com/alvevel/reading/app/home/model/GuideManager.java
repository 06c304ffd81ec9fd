package com.alvevel.reading.app.home.model;

/**
 * The home page's step guides: a guide is a view that highlights one target and reports what the
 * user does with it to its action listener.
 */
public class GuideManager {

    /**
     * A guide view, shown over the page until the user skips it or taps its target.
     */
    public interface GuideView {
        void setGuideViewActionListener(GuideViewActionListener listener);
    }

    /**
     * What the user does with a guide view.
     */
    public interface GuideViewActionListener {
        /** The skip button was tapped. */
        void onSkip();

        /** A press started inside the target (true) or left it (false). */
        void onPressedChanged(boolean pressed);

        /** A press that started inside the target was released inside it. */
        void onTargetClicked();

        /** The guide view was removed from the window. */
        void onGuideDetached();
    }
}
