package app.daltenix.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Tracks whether a fragment is really visible to the user: its user-visible hint, whether it is
 * resumed, and whether its parent fragment is visible. A fragment hinted visible inside a hidden
 * parent waits until the parent is shown. Changes reach the view through loadIfVisible.
 */
public class ChannelPresenter {

    /**
     * The fragment side of the presenter.
     */
    public interface PresenterView {
        /**
         * Sets the fragment's own user-visible hint without telling the presenter again.
         */
        void applyUserVisibleHint(boolean isUserVisible);

        /**
         * Told by the parent fragment when the parent's visibility changes.
         */
        void dispatchVisibility(boolean visibile);

        /**
         * Called when the fragment becomes visible or hidden to the user; fromLifecycle is true when
         * the change comes from onResume or onPause.
         */
        void loadIfVisible(boolean visibile, boolean fromLifecycle);

        boolean isVisibleToUser();
    }

    private final Fragment fragment;
    private final PresenterView view;
    /**
     * Hinted visible while the parent was hidden; shown when the parent is.
     */
    private boolean waitingShowToUser;
    /**
     * Set once the fragment has been visible to the user.
     */
    private boolean loaded;

    public ChannelPresenter(Fragment fragment, PresenterView view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void onActivityCreated() {
        if (fragment.getUserVisibleHint() && !isParentVisible()) {
            waitingShowToUser = true;
            view.applyUserVisibleHint(false);
        }
    }

    public void onResume() {
        if (fragment.getUserVisibleHint()) {
            notifyVisible(true, true);
        }
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) {
            notifyVisible(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && !isParentVisible()) {
            waitingShowToUser = true;
            view.applyUserVisibleHint(false);
            return;
        }
        waitingShowToUser = false;
        if (fragment.isResumed()) {
            notifyVisible(isVisibleToUser, false);
        }
        dispatchToChildren(isVisibleToUser);
    }

    /**
     * The parent fragment was shown or hidden.
     */
    public void dispatchVisibility(boolean parentVisible) {
        if (parentVisible) {
            if (waitingShowToUser) {
                waitingShowToUser = false;
                view.applyUserVisibleHint(true);
                if (fragment.isResumed()) {
                    notifyVisible(true, false);
                }
                dispatchToChildren(true);
            }
        } else if (fragment.getUserVisibleHint()) {
            waitingShowToUser = true;
            view.applyUserVisibleHint(false);
            if (fragment.isResumed()) {
                notifyVisible(false, false);
            }
            dispatchToChildren(false);
        }
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public boolean isLoaded() {
        return loaded;
    }

    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        return parent == null || parent.getUserVisibleHint();
    }

    private void notifyVisible(boolean visible, boolean fromLifecycle) {
        if (visible) {
            loaded = true;
        }
        view.loadIfVisible(visible, fromLifecycle);
    }

    private void dispatchToChildren(boolean visible) {
        if (!fragment.isAdded()) {
            return;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof PresenterView) {
                ((PresenterView) child).dispatchVisibility(visible);
            }
        }
    }
}
