package app.daltenix.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Tracks whether a fragment is really visible to the user: its user-visible hint, its resumed
 * state, its hidden flag and its parent fragment's visibility together. Each change is reported
 * once to the view through loadIfVisible, and passed on to the child fragments that are views of
 * their own presenter.
 */
public class ChannelPresenter {

    /**
     * The fragment side of the presenter.
     */
    public interface PresenterView {
        /**
         * Sets the fragment's own user-visible hint without going back through the presenter.
         */
        void applyUserVisibleHint(boolean visible);

        /**
         * Forwards a visibility change to the fragment's presenter.
         */
        void dispatchVisibility(boolean visible);

        /**
         * Called on each visibility change; isVisible is the fragment's own isVisible() then.
         */
        void loadIfVisible(boolean visible, boolean isVisible);

        boolean isVisibleToUser();
    }

    private final Fragment fragment;
    private final PresenterView view;

    private boolean userVisibleHint = true;
    private boolean resumed;
    private boolean activityCreated;
    private boolean visible;
    private boolean loaded;

    public ChannelPresenter(Fragment fragment, PresenterView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onActivityCreated() {
        activityCreated = true;
        dispatchVisibility(computeVisible());
    }

    public void onResume() {
        resumed = true;
        dispatchVisibility(computeVisible());
    }

    public void onPause() {
        resumed = false;
        dispatchVisibility(false);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        // Before the activity is created the fragment has no view to show; onActivityCreated
        // dispatches then.
        if (activityCreated) {
            dispatchVisibility(computeVisible());
        }
    }

    /**
     * Reports the new visibility once per change. A parent may pass true while this fragment's own
     * state keeps it hidden; the fragment's own state wins.
     */
    public void dispatchVisibility(boolean visible) {
        boolean newVisible = visible && computeVisible();
        if (newVisible == this.visible) {
            return;
        }
        this.visible = newVisible;
        if (newVisible) {
            loaded = true;
        }
        view.loadIfVisible(newVisible, fragment.isVisible());
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof PresenterView) {
                ((PresenterView) child).dispatchVisibility(newVisible && child.getUserVisibleHint());
            }
        }
    }

    public boolean isVisibleToUser() {
        return visible;
    }

    /**
     * True once the fragment has been visible at least once.
     */
    public boolean isLoaded() {
        return loaded;
    }

    private boolean computeVisible() {
        if (!activityCreated || !resumed || !userVisibleHint || fragment.isHidden()) {
            return false;
        }
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof PresenterView) {
            return ((PresenterView) parent).isVisibleToUser();
        }
        return parent.getUserVisibleHint() && !parent.isHidden();
    }
}
