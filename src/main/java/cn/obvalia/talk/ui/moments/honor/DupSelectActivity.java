/*
 * Full-screen landscape picker that pages through dub items in a horizontal carousel and routes a
 * tapped item's cover, video and activity id to a creation page. The list is created in initData,
 * getViews hooks paging and a one-shot first-load scroll onto it, and initViews attaches the
 * adapter and transformers and sends the first query, so initData must run before getViews or the
 * listener registration hits a null list. Items load a page at a time as the carousel nears its
 * end.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import analytics.report.JsonMap;
import app.feature.query.ListQueryable;
import cn.obvalia.talk.ui.moments.honor.dub.DupInfoAdapter;
import cn.obvalia.talk.ui.moments.model.DupInfo;
import cn.obvalia.talk.ui.moments.model.DupInfoList;
import cn.obvalia.talk.ui.moments.model.DupUploadServer;
import cn.obvalia.talk.ui.widget.recycleview.DiscreteScrollView;
import cn.obvalia.talk.ui.widget.recycleview.ItemTransformer;
import cn.obvalia.talk.ui.widget.recycleview.ScaleTransformer;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.obvalia.router.PageRouter;

import java.util.ArrayList;

public class DupSelectActivity extends BaseActivity {

    private DiscreteScrollView scrollView;
    private DupInfoList dupInfoList;

    /**
     * Only the integer activity_id is copied from params into the intent; any other params are
     * dropped.
     */
    public static void start(Activity activity, JsonMap params) {
        Intent intent = new Intent(activity, DupSelectActivity.class);
        intent.putExtra("activity_id", params.getInt("activity_id"));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_dup_list;
    }

    @Override
    protected boolean initData() {

        // The window is kept awake, full screen and landscape for the whole page.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The list starts empty; nothing is fetched until initViews calls queryMore.
        dupInfoList = new DupInfoList();
        return true;
    }

    @Override
    protected void getViews() {
        scrollView = (DiscreteScrollView) findViewById(R.id.dupInfoList);
        // For example, with 10 items loaded, settling on index 8 requests the next page; once
        // hasMore is false, no further query is sent.
        scrollView.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScroll(float currentPosition, int currentPositionInt, int newPositionInt,
                          @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
                // load the next page when the second to last item is reached
                if(dupInfoList != null && dupInfoList.hasMore() && currentPositionInt == dupInfoList.itemCount()- 2) {
                    dupInfoList.queryMore();
                }
            }
        });
        // The listener unregisters itself on its first call, so only the first finished query
        // moves the carousel. It runs whether or not the query succeeded. With 3 or more items the
        // carousel starts on index 1; with 2 or fewer it stays on index 0.
        dupInfoList.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean loadMore, boolean succ, String msg) {
                if(dupInfoList.itemCount() > 2) {
                    scrollView.scrollToItem(1);
                }
                dupInfoList.unregisterOnQueryFinishedListener(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any page returning result code 100 closes this picker too.
        if(resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        scrollView.setAdapter(new DupInfoAdapter(dupInfoList, new DupInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DupInfo info, int position) {
                JsonMap params = new JsonMap();
                params.put("conver", info.getCover());
                params.put("video", info.getVideo());
                // Falls back to 0 when the launching intent carried no activity_id.
                params.put("activity_id", getIntent().getIntExtra("activity_id", 0));
                PageRouter.getInstance().route(DupSelectActivity.this, "/im/moment/create/dup", params);
                // The status report is sent right after the route call, whatever that page does.
                DupUploadServer.uploadDupViedoStatus(info.getId());
            }
        }));

        // Each item is scaled first, then its mask is faded, in the order added to the chain.
        scrollView.setItemTransformer(new ItemTransformerChain()
                .addTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build())
                .addTransformer(new MaskAlphaTransformer()));
        // First page request; the one-shot finish listener from getViews handles its result.
        dupInfoList.queryMore();
    }

    @Override
    protected void registerListeners() {

    }

    /**
     * Takes a View so it can serve as a click handler; it just closes the page.
     */
    public void onCloseImageClick(View view) {
        finish();
    }

    /**
     * Runs every added transformer on the same view and position in insertion order, so later ones
     * can override earlier ones' changes.
     */
    class ItemTransformerChain implements ItemTransformer {

        private ArrayList<ItemTransformer> transformers = new ArrayList<>();

        @Override
        public void transformItem(View view, float position) {
            applyTransforms(view, position);
        }

        public ItemTransformerChain addTransformer(ItemTransformer itemTransformer) {
            transformers.add(itemTransformer);
            return this;
        }

        private void applyTransforms(View view, float position) {

            for (ItemTransformer itemTransformer : transformers) {
                itemTransformer.transformItem(view, position);
            }
        }
    }

    class MaskAlphaTransformer implements ItemTransformer {

        @Override
        public void transformItem(View view, float position) {
            // Mask alpha equals the distance from the centre. The centred item has position 0, so
            // its mask is invisible, an item at ±0.5 is half masked, and one at ±1 is fully
            // masked. Every item layout must contain a view with id mask.
            view.findViewById(R.id.mask).setAlpha(Math.abs(position));
        }
    }
}
