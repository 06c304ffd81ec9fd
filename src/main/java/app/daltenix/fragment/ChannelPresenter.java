package app.daltenix.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Tracks whether a fragment is really visible to the user: its user-visible hint, its resumed
 * state, its hidden flag and its parent fragment's visibility together. Each change is reported
 * once to the view through loadIfVisible, and passed on to the child fragments that are views of
 * their own presenter.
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
         * Sets the fragment's own user-visible hint without going back through the presenter.
         */
        void applyUserVisibleHint(boolean visible);

        /**
         * Forwards a visibility change to the fragment's presenter.
        void dispatchVisibility(boolean visible);
         * Called on each visibility change; isVisible is the fragment's own isVisible() then.
        void loadIfVisible(boolean visible, boolean isVisible);
         * Sets the fragment's own user-visible hint without telling the presenter again.
        void applyUserVisibleHint(boolean isUserVisible);
         * Told by the parent fragment when the parent's visibility changes.
        void dispatchVisibility(boolean visibile);
         * Called when the fragment becomes visible or hidden to the user; fromLifecycle is true when
         * the change comes from onResume or onPause.
        void loadIfVisible(boolean visibile, boolean fromLifecycle);

        boolean isVisibleToUser();
    }

    private final Fragment fragment;
    private final PresenterView view;

    private boolean userVisibleHint = true;
    private boolean resumed;
    private boolean activityCreated;
    private boolean visible;
    /**
     * Hinted visible while the parent was hidden; shown when the parent is.
     */
    private boolean waitingShowToUser;
     * Set once the fragment has been visible to the user.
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
    public void onPause() {
        resumed = false;
        dispatchVisibility(false);
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        // Before the activity is created the fragment has no view to show; onActivityCreated
        // dispatches then.
        if (activityCreated) {
            dispatchVisibility(computeVisible());
        }
    /**
     * Reports the new visibility once per change. A parent may pass true while this fragment's own
     * state keeps it hidden; the fragment's own state wins.
     */
    public void dispatchVisibility(boolean visible) {
        boolean newVisible = visible && computeVisible();
        if (newVisible == this.visible) {
            return;
        this.visible = newVisible;
        if (newVisible) {
            loaded = true;
        view.loadIfVisible(newVisible, fragment.isVisible());
        if (fragment.getUserVisibleHint() && !isParentVisible()) {
            waitingShowToUser = true;
            view.applyUserVisibleHint(false);
        if (fragment.getUserVisibleHint()) {
            notifyVisible(true, true);
            notifyVisible(false, true);
        if (isVisibleToUser && !isParentVisible()) {
        waitingShowToUser = false;
        if (fragment.isResumed()) {
            notifyVisible(isVisibleToUser, false);
        dispatchToChildren(isVisibleToUser);
     * The parent fragment was shown or hidden.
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
            if (fragment.isResumed()) {
                notifyVisible(false, false);
            dispatchToChildren(false);
    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    public boolean isLoaded() {
        return loaded;
    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        return parent == null || parent.getUserVisibleHint();
    private void notifyVisible(boolean visible, boolean fromLifecycle) {
        if (visible) {
        view.loadIfVisible(visible, fromLifecycle);
    private void dispatchToChildren(boolean visible) {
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
    /**
     * True once the fragment has been visible at least once.
     */
    public boolean isLoaded() {
        return loaded;
    private boolean computeVisible() {
        if (!activityCreated || !resumed || !userVisibleHint || fragment.isHidden()) {
            return false;
        Fragment parent = fragment.getParentFragment();
        if (parent == null) {
            return true;
        if (parent instanceof PresenterView) {
            return ((PresenterView) parent).isVisibleToUser();
        return parent.getUserVisibleHint() && !parent.isHidden();
                ((PresenterView) child).dispatchVisibility(visible);
}
