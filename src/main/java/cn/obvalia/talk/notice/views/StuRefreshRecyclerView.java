/*
 * Wraps a RecyclerView in a pull-to-refresh frame inflated from a layout, and fires a load-more
 * callback when scrolling reaches the last item. Pull-to-refresh calls onLoadData, which is empty
 * here, while reaching the bottom calls LoadMoreListener.onLoadMore. The readyToLoad flag links
 * the two: a load-more clears it, onRefreshBegin skips loading while it is clear, and
 * stopRefreshing sets it again. Callers must pass the adapter and layout manager through
 * setAdapter and setLayoutManager, because the bottom check reads those fields and not the list's
 * own.
 */
package cn.obvalia.talk.notice.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.utils.Logger2;

import in.srain.cube.views.ptr.PtrFrameLayout;

import lib.service.resources.R;

public class StuRefreshRecyclerView extends FrameLayout
    implements in.srain.cube.views.ptr.PtrHandler, in.srain.cube.views.ptr.PtrUIHandler {
  private final String logTag = "stu";
  DisableHorizontalMovePtrFrameLayout refreshLayout;
  public RecyclerView recyclerView;
  private LinearLayoutManager layoutManager;
  private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
  /**
   * Off by default, so checkCanDoRefresh refuses every pull until setPullToRefresh(true) is
   * called.
   */
  private boolean pullToRefreshEnabled = false;

  /**
   * Set from outside through setHasMore; once false, isAtBottom stops reporting the bottom and no
   * more load-more calls go out.
   */
  private boolean hasMore = true;
  /**
   * False from the moment onLoadMore is fired until stopRefreshing runs, so one reach of the
   * bottom sends one request.
   */
  private boolean readyToLoad = true;

  private LoadMoreListener refreshListener;

  //是否滚动到底部
  private boolean isAtBottom() {

    // Without both fields set through the setters the bottom is never reported, even if
    // recyclerView has its own adapter.
    if (layoutManager == null || adapter == null) {
      return false;
    }
    int visibleItemCount = layoutManager.getChildCount();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
    int totalItemCount = layoutManager.getItemCount();
    Log.i(logTag, "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
    // 判断是否滚动到底部
    if (lastVisibleItemPosition >= totalItemCount - 1 && hasMore && readyToLoad) {
      return true;
    }
    return false;
  }

  private void initView() {
    // Attaches the inflated layout to this frame, so the findViewById calls below find the list
    // and refresh views inside it.
    LayoutInflater.from(getContext()).inflate(R.layout.stu_recyclerview_refresh, this, true);
    recyclerView = findViewById(R.id.recycler_view);
    refreshLayout = findViewById(R.id.refresh_view);
    refreshLayout.setPtrHandler(this);
    // createHeaderView is called from the constructor, so an override runs before the subclass's
    // own fields are initialised.
    in.srain.cube.views.ptr.PtrUIHandler headerView = createHeaderView();
    refreshLayout.addPtrUIHandler(headerView);
    refreshLayout.addPtrUIHandler(this);
    refreshLayout.autoRefresh(true);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // 当 RecyclerView 滚动状态发生变化时调用
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checked on every scroll-state change; readyToLoad is cleared before calling out, so
        // later state changes at the bottom do not fire again until stopRefreshing. With no
        // listener set the flag stays true.
        if (isAtBottom()) {
          Logger2.d("stu student union begin pull net data.");
          if (refreshListener != null) {
            readyToLoad = false;
            refreshListener.onLoadMore();
          }
        }
      }

      // 当 RecyclerView 滚动时调用
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }


  public StuRefreshRecyclerView(@NonNull Context context) {
    super(context);
    initView();
  }

  public StuRefreshRecyclerView(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public StuRefreshRecyclerView(@NonNull Context context,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
    Logger2.d(logTag + " onUIRefreshComplete");
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
    Logger2.d(logTag + " onUIRefreshPrepare");
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    Logger2.d(logTag + " onUIRefreshBegin");
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1,
      in.srain.cube.views.ptr.indicator.PtrIndicator a) {
    Logger2.d(logTag + " onUIPositionChange");
  }

  @Override
  public void onUIReset(PtrFrameLayout ptrFrameLayout) {
    Logger2.d(logTag + " onUIReset");
  }

  @Override
  public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
    Logger2.d(logTag + " onRefreshBegin " + " " + readyToLoad);
    // A load-more is still in flight, so the pull loads nothing; readyToLoad only comes back with
    // stopRefreshing.
    if (!readyToLoad) {
      return;
    }
    onLoadData();
  }

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
    // While the list is visible a pull only starts when it cannot scroll further up, that is when
    // its top is showing, so a downward drag elsewhere scrolls the list instead.
    if (recyclerView.getVisibility() == View.VISIBLE) {
      /**
       * 特殊处理下拉刷新和RecycleView的滑动事假冲突
       */
      return pullToRefreshEnabled && !recyclerView.canScrollVertically(-1);
    } else {
      return pullToRefreshEnabled;
    }
  }

  /**
   * Call this when either a refresh or a load-more finishes; it reopens load-more and closes the
   * refresh header.
   */
  public void stopRefreshing() {
    readyToLoad = true;
    refreshLayout.refreshComplete();
  }

  /**
   * Empty, so a pull-to-refresh loads nothing unless a subclass overrides this.
   */
  public void onLoadData() {

  }

  protected in.srain.cube.views.ptr.PtrUIHandler createHeaderView() {
    return new BaseRefreshLoadingYearHeader(getContext());
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
    if (recyclerView != null) {
      recyclerView.setAdapter(adapter);
    }
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;

  }

  public void setLayoutManager(LinearLayoutManager manager) {
    layoutManager = manager;
    if (recyclerView != null) {
      recyclerView.setLayoutManager(manager);
    }
  }

  public void setPullToRefresh(boolean enabled) {
    this.pullToRefreshEnabled = enabled;
  }


  public void setRefreshListener(LoadMoreListener listener) {
    refreshListener = listener;
  }


  public interface LoadMoreListener {

    void onLoadMore();
  }
}
