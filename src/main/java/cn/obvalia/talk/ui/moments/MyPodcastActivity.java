/*
 * Shows the signed-in user's podcast list in a query list view, using a list object shared through
 * AppGlobals. The title shows the count passed in the intent extra "count". The list is refreshed
 * only for non-guest users. The activity registers itself for query and list-update callbacks and
 * unregisters on destroy. Podcast-update events on the main thread patch single items in place.
 */
package cn.obvalia.talk.ui.moments;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.MomentsAdapter;
import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import cn.obvalia.talk.ui.moments.model.MyPodcastList;
import cn.obvalia.talk.ui.moments.model.Podcast;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.utils.EventMessage;

import app.feature.query.DataSource;
import app.feature.query.QueryTask;
import app.core.AppGlobals;

/**
 * 我的播报界面
 */
public class MyPodcastActivity extends BaseActivity
        implements QueryTask.OnQueryFinishedListener, DataSource.DataListListener {
    private MyPodcastList podcastList;
    private QueryListView listView;
    private MomentsAdapter adapter;
    private int podcastCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_podcast;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.qvPodcast);
    }

    @Override
    protected boolean initData() {
        // The count defaults to 0 when the extra is missing, so the title reads, for example,
        // "(0)".
        podcastCount = getIntent().getIntExtra("count", 0);
        podcastList = AppGlobals.getPodcastList();
        return true;
    }

    @Override
    protected void initViews() {
        mNavBar.setRightImageResource(R.drawable.icon_nav_moment);
        mNavBar.setLeftText(getString(R.string.moments_my_podcast) + "(" + podcastCount + ")");
        adapter = new MomentsAdapter(this, podcastList);
        listView.startQuery(podcastList, adapter);
        // Guests get no refresh and see only what the shared list already holds.
        if (!AppGlobals.getLoginManager().isGuest()) {
            podcastList.refresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is global and outlives this activity, so the listeners must be removed or the
        // list keeps a reference to a destroyed activity.
        if (podcastList != null) {
            podcastList.unregisterOnQueryFinishedListener(this);
            podcastList.unregisterOnListUpdateListener(this);
        }
    }

    @Override
    public void onListUpdate() {

    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        if (eventMessage.getType() == PodcastEvent.kUpdatePodcastList) {
            Object object = eventMessage.getData();
            // The instanceof test also rejects null; any other payload type is silently dropped.
            if (object == null || !(object instanceof Podcast)) {
                return;
            }
            podcastList.updateItem((Podcast) object);
        }
    }

    @Override
    public void onFinished(boolean success, boolean isEmpty, String errorMessage) {

    }

    @Override
    protected void onNavBarRightViewClick() {
        GrowupActivity.openHonorList(MyPodcastActivity.this);
    }

    @Override
    protected void registerListeners() {
        // adapter is used below without a null check, so this must run after initViews has created
        // it.
        if (null != podcastList) {
            podcastList.registerOnQueryFinishListener(this);
            podcastList.registerOnListUpdateListener(this);
        }
        adapter.setReplyListener(new MomentsAdapter.ReplyListener() {
            @Override
            public void onReplyClick() {

            }
        });

        adapter.setPlayListener(new MomentsAdapter.PlayListener() {
            @Override
            public void onPlayStart() {

            }
        });
    }
}
