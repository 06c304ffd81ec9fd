/*
 * Shows a full-screen landscape carousel of DupInfo items for one activity_id, pages more items in
 * as the user nears the end, and opens a creation route when an item is tapped. initData creates
 * the DupInfoList, getViews hooks the carousel's scroll listener and a one-shot query-finished
 * listener onto it, and initViews attaches a DupInfoAdapter and the scale and mask transformers,
 * then issues the first queryMore. getViews dereferences dupInfoList without a null check, so it
 * depends on initData having run first.
 */
package cn.obvalia.talk.ui.moments.honor.dub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import analytics.report.JsonMap;
import app.shared.res.LayoutRes;
import app.drawable.ViewIds;
import app.router2.Router;
import cn.obvalia.talk.ui.moments.model.DupInfo;
import cn.obvalia.talk.ui.moments.model.DupInfoList;
import cn.obvalia.talk.ui.moments.model.DupUploadServer;
import cn.obvalia.talk.ui.widget.recycleview.DiscreteScrollView;
import cn.obvalia.talk.ui.widget.recycleview.ItemTransformer;
import cn.obvalia.talk.ui.widget.recycleview.ScaleTransformer;

import com.alvevel.business.app.BaseActivity;

import app.feature.query.ListQueryable;

import java.util.ArrayList;

/**
 * Dup Select Activity
 */
public class DupSelectActivity extends BaseActivity {
    private DupInfoList dupInfoList;
    private DiscreteScrollView carousel;

    /**
     * 开始 Activity
     */
    public static void start(Activity activity, JsonMap params) {
        // Only activity_id is carried over from params; it is read back when an item is tapped,
        // defaulting to 0 if absent.
        Intent intent = new Intent(activity, DupSelectActivity.class);
        intent.putExtra("activity_id", params.getInt("activity_id"));
        activity.startActivity(intent);
    }
    
    @Override
    protected int getLayoutResId() {
        return LayoutRes.growup_act_dup_list;
    }

    @Override
    protected void getViews() {
        carousel = findViewById(ViewIds.dupInfoList);
        carousel.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float position, int currentIndex, int newIndex, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newHolder) {
                // Prefetch when the current item is second to last: with 10 items loaded, reaching
                // index 8 requests the next page, provided hasMore reports one exists.
                if (dupInfoList != null && dupInfoList.hasMore() &&
                        currentIndex == dupInfoList.itemCount() - 2) {
                    dupInfoList.queryMore();
                }
            }
        });
        // One-shot listener: after the first query finishes, successful or not, it moves the
        // carousel to the second item when more than two are loaded, then unregisters so later
        // pages don't move the view.
        dupInfoList.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean loadMore, boolean success, String errorMsg) {
                if (dupInfoList.itemCount() > 2) {
                    carousel.scrollToPosition(1);
                }
                dupInfoList.unregisterOnQueryFinishedListener(this);
            }
        });
    }

    @Override
    protected boolean initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Created here because getViews and initViews both use it.
        dupInfoList = new DupInfoList();
        return true;
    }

    @Override
    protected void initViews() {
        carousel.setAdapter(new DupInfoAdapter(dupInfoList, new DupInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DupInfo dup, int position) {
                // Passes the tapped item's cover and video plus this screen's activity_id to the
                // create route, then hands the item's id to DupUploadServer.
                JsonMap params = new JsonMap();
                params.put("conver", dup.getCover());
                params.put("video", dup.getVideo());
                params.put("activity_id", getIntent().getIntExtra("activity_id", 0));
                Router.getInstance().open(DupSelectActivity.this,
                        "/im/moment/create/dup", params);
                DupUploadServer.uploadDupViedoStatus(dup.getId());
            }
        }));

        ScaleTransformer.Builder scaleBuilder = new ScaleTransformer.Builder();
        // Items away from centre shrink toward 80% of their size.
        scaleBuilder.setMinScale(0.8f);
        // Transformers run in the order added, scaling first and then the mask fade.
        carousel.setItemTransformer(new CompositeTransformer()
                .addTransformer(scaleBuilder.build())
                .addTransformer(new MaskAlphaTransformer())
        );

        // Loads the first page; the query-finished listener registered in getViews reacts to its
        // completion.
        dupInfoList.queryMore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A launched screen returning result code 100 closes this one as well.
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void registerListeners() {
    }

    public void onCloseImageClick(View view) {
        finish();
    }

    /**
     * Fans one transform call out to its transformers in insertion order; addTransformer returns
     * this so calls can be chained.
     */
    class CompositeTransformer implements ItemTransformer {
        private ArrayList<ItemTransformer> transformers = new ArrayList<>();

        private void applyTransformers(View view, float position) {
            for (ItemTransformer transformer : transformers) {
                transformer.transformItem(view, position);
            }
        }

        @Override
        public void transformItem(View view, float position) {
            applyTransformers(view, position);
        }

        public CompositeTransformer addTransformer(ItemTransformer transformer) {
            transformers.add(transformer);
            return this;
        }
    }

    class MaskAlphaTransformer implements ItemTransformer {
        @Override
        public void transformItem(View view, float position) {
            // Mask alpha equals distance from centre: the centred item (0) has a clear mask, an
            // item at 0.5 is half covered and one at ±1 fully covered.
            view.findViewById(ViewIds.mask).setAlpha(Math.abs(position));
        }
    }
}
