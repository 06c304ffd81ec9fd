/*
 * Base fragment that delays loadData until it becomes visible and then runs it at most once per
 * instance. It passes itself to a ChannelPresenter as both constructor arguments. Lifecycle
 * callbacks and visibility hints are forwarded to that delegate. The PresenterView methods
 * (applyUserVisibleHint, dispatchVisibility, loadIfVisible) are the entry points the delegate can
 * use to act on the fragment.
 */
package app.daltenix.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.Nullable;

public abstract class LazyFragment extends Fragment implements ChannelPresenter.PresenterView {
    private ChannelPresenter delegate;

    public LazyFragment() {
        delegate = new ChannelPresenter(this, this);
    }

    /**
     * 是否还需要加载数据
     */
    private boolean needsLoad = true;

    @Override
    public void applyUserVisibleHint(boolean isUserVisible){
        // Calls super directly instead of the override below, so setting the hint this way does
        // not forward it to the delegate again.
        super.setUserVisibleHint(isUserVisible);
    }

    @Override
    public void dispatchVisibility(boolean visibile) {
        delegate.dispatchVisibility(visibile);
    }

    /** 可见且尚未加载时加载一次数据 */
    @Override
    public void loadIfVisible(boolean visibile,boolean isVisible) {
        // needsLoad is cleared only after loadData returns. If loadData throws, the flag stays
        // true and the next visible call retries.
        if (visibile && needsLoad) {
            loadData();
            needsLoad = false;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        delegate.onActivityCreated();
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    /** 加载数据，子类实现 */
    public abstract void loadData();

    /**
     * The answer comes from the delegate, not from needsLoad, so it can differ from whether
     * loadData has run.
     */
    public boolean isLoaded() {
        return delegate.isLoaded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The framework state is updated first, so the delegate sees the new hint already applied.
        super.setUserVisibleHint(isVisibleToUser);
        delegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean isVisibleToUser() {
        return delegate.isVisibleToUser();
    }

}
