/*
 * Defers a fragment's view binding, data loading and event-bus registration until the fragment is
 * first reported visible through setUserVisibleHint. If it is already visible at onCreateView, the
 * layout is inflated directly. Otherwise an empty full-size FrameLayout is returned, and the real
 * layout is inflated into it once the hint turns true. Boolean flags record which lifecycle
 * callbacks have already run, so a late visibility hint can replay the missed steps in order:
 * registration, inflation, then binding. onFragmentVisible fires only while the fragment is both
 * resumed and visible. onDestroyView releases drawables and adapters, cancels this fragment's HTTP
 * tasks and unbinds views.
 */
package com.alvevel.reading.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvalia.network.HttpTask;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.widget.Clearable;

import java.util.ConcurrentModificationException;

// 延迟加载的fragment
public abstract class BaseLazyFragment extends Fragment {
    /**
     * The inflated view, or null before inflation and after onDestroyView; when the layout is
     * inflated into the placeholder this is the placeholder itself, since inflate with
     * attachToRoot true returns the root.
     */
    protected View rootView;

    private Unbinder butterknifeUnbinder;
    /**
     * Set the first time the hint is true and never cleared; lifecycle callbacks check it to
     * decide between doing their work now or leaving it to setUserVisibleHint.
     */
    private boolean hasBecomeVisible = false;
    private boolean isRegisteredToEventBus = false;
    /**
     * True after onResume has delivered onFragmentVisible, until the next onPause or false hint;
     * this keeps setUserVisibleHint from delivering it a second time.
     */
    private boolean isResumedVisible;
    private boolean isResumed;

    private boolean isCreated = false;
    private boolean isViewInflated = false;
    private boolean isCreateViewCalled = false;
    private boolean isViewBound = false;
    private boolean isViewCreated = false;
    private ViewGroup contentContainer;

    /**
     * A value of 0 means no layout: inflateContentView skips, and onCreateView returns a bare
     * TextureView.
     */
    protected abstract int getLayoutId();

    protected abstract void onFragmentVisible();
    /**
     * 初始化界面，初始化之后不会对界面初始化做
     */
    protected abstract void initView();

    /**
     * 初始化监听事件
     */
    protected abstract void initListener();

    /**
     * 初始化fragment数据
     */
    protected abstract void initData();

    /**
     * fragment可见的时候获取数据
     */
    protected abstract boolean loadLazyData();

    private void inflateContentView() {
        // Does nothing when the view was created while already visible, because no placeholder
        // exists then.
        if (getLayoutId() == 0 || null == contentContainer) {
            return;
        }
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), contentContainer, true);
        isViewInflated = true;
    }

    private void bindViews() {
        if (null == rootView) {
            return;
        }
        // Binding must come first so injected fields are set before initView, initListener and
        // initData run in that order; without rootView nothing is bound.
        butterknifeUnbinder = ButterKnife.bind(this, rootView);
        initView();
        initListener();
        initData();
        isViewBound = true;
    }

    /**
     * 递归清理 View 上设置的 Drawable 等对象避免内存泄露
     *
     * @param v 需要清理的 View
     */
    static private void recycleViewTree(View v) {
        if (null == v) {
            return;
        }
        // Dropping the background callback removes the drawable's reference back to this view.
        if (null != v.getBackground()) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                recycleViewTree(((ViewGroup) v).getChildAt(i));
            }
        }
        // Children are handled before the container's own adapter and the view itself are cleared.
        if (v instanceof AdapterView) {
            Adapter adapter = ((AdapterView) v).getAdapter();
            if (adapter instanceof Clearable) {
                ((Clearable) adapter).clear();
            }
        }

        if (v instanceof Clearable) {
            ((Clearable) v).clear();
        }
    }

    private void initOnFirstVisible() {
        loadLazyData();
        // The isRegistered check keeps registration single when both onCreate and a visibility
        // hint reach here.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        isRegisteredToEventBus = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A hint that arrived before creation skipped this step because isCreated was still false.
        if (hasBecomeVisible) {
            initOnFirstVisible();
        }
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        isCreateViewCalled = true;
        if (hasBecomeVisible) {
            // With no layout, rootView stays null, so the later bindViews call returns without
            // binding.
            if (getLayoutId() == 0) {
                return new TextureView(getContext());
            }
            rootView = inflater.inflate(getLayoutId(), container, false);
            isViewInflated = true;
        } else {
            // Not yet visible: the placeholder is filled later by inflateContentView.
            contentContainer = new FrameLayout(getContext());
            contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return contentContainer;
        }
        return rootView;
    }

    /**
     * Called from onDestroyView only when a layout was inflated; empty by default.
     */
    protected void onViewRelease() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistration is tied to onDestroy, matching registration, which depends on onCreate
        // rather than the view.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isViewInflated) {
            onViewRelease();
        }
        recycleViewTree(rootView);

        try {
            // Cancels requests tagged with this fragment; a ConcurrentModificationException is
            // only logged so the rest of teardown still runs.
            HttpTask.cancelByTag(this);
        } catch (ConcurrentModificationException e) {
            Logger2.log(e.getMessage());
        }
        if (null != butterknifeUnbinder) {
            butterknifeUnbinder.unbind();
        }
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags lets the next resume deliver onFragmentVisible again.
        isResumed = false;
        isResumedVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, a tab whose hint is false resumes without the callback; it fires later from
        // setUserVisibleHint.
        if (getUserVisibleHint() && hasBecomeVisible) {
            //Fragment 可见时的回调
            isResumedVisible = true;
            onFragmentVisible();
        }
        isResumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding is deferred when hidden; setUserVisibleHint calls bindViews once the view
        // exists.
        if (hasBecomeVisible) {
            bindViews();
        }
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each deferred step runs only if its lifecycle callback already ran; inflation must
            // precede bindViews, which needs rootView.
            if (!hasBecomeVisible) {
                if (!isRegisteredToEventBus && isCreated) {
                    initOnFirstVisible();
                }
                if (!isViewInflated && isCreateViewCalled) {
                    inflateContentView();
                }
                if (!isViewBound && isViewCreated) {
                    bindViews();
                }
            }
            hasBecomeVisible = true;
            // Resumed while hidden: re-running onResume delivers onFragmentVisible now.
            if (!isResumedVisible && isResumed) {
                onResume();
            }
        } else {
            isResumedVisible = false;
        }
    }

    /**
     * Subclasses receive EventBus events here on the main thread while registered.
     */
    public abstract void onEventMainThread(EventMessage eventMessage);
}
