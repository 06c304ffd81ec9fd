/*
 * Lists the users who liked one post. start puts the post id into the Intent and registers a
 * router path. initData builds a PodcastLikeList for that id, and initViews passes it with a
 * PodcastLikeAdapter to the QueryListView, which runs the query and shows the results. initViews
 * uses the views from getViews and the list from initData, so both must run before it.
 */
package cn.obvalia.talk.ui.moments.honor.podcast;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.PodcastLikeAdapter;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastLikeList;
import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractActivity;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import app.base.res.R;
import app.router2.Router;

import java.util.Locale;

public class PodcastLikersActivity extends PCAbstractActivity {

    private TransTitleBar titleBar;
    private QueryListView likersList;
    private PodcastLikeList likeList;

    public static void start(Context context, long podcastId) {
        Intent intent = new Intent(context, PodcastLikersActivity.class);
        intent.putExtra("podcast_id", podcastId);
        Router.getInstance().addRoute(new Pair<>(PodcastLikersActivity.class.getName(),
                String.format(Locale.CHINA, "/im/moment/like/list/%d", podcastId)));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.growup_activity_student_list;
    }

    @Override
    protected void getViews() {
        titleBar = findViewById(R.id.titleBar);
        likersList = findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        // A missing extra gives post id 0, and the list is still created for that id.
        long podcastId = getIntent().getLongExtra("podcast_id", 0);

        likeList = new PodcastLikeList(podcastId);
        return true;
    }

    @Override
    protected void initViews() {
        titleBar.setShareVisible(false);
        titleBar.setTitle(R.string.podcast_they_liked);
        PodcastLikeAdapter adapter = new PodcastLikeAdapter(this, likeList);
        likersList.startQuery(likeList, adapter);
        likersList.scrollToTop();
    }

    @Override
    protected void registerListeners() {

    }
}
