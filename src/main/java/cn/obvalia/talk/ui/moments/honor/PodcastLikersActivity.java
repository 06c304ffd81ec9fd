/*
 * Shows the users who liked one podcast as a refreshable list. start registers a route for this
 * screen under "/im/moment/like/list/<podcastId>" and passes the podcast id and liker count,
 * initData builds a PodcastLikeList for that id, and initViews binds it to the list view and
 * triggers the first load.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastLikeList;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.reading.R;
import com.obvalia.router.PageRouter;

public class PodcastLikersActivity extends BaseActivity {

    private QueryListView likersList;
    private PodcastLikeList likeList;

    public static void start(Context context, long podcastId, int likerCount) {
        Intent intent = new Intent(context, PodcastLikersActivity.class);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("liker_count", likerCount);
        // The route is registered on every launch, before the activity starts.
        PageRouter.getInstance().registerPage(new Pair<>(PodcastLikersActivity.class.getName(),
                String.format("/im/moment/like/list/%d", podcastId)));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_student_list;
    }

    @Override
    protected boolean initData() {

        // A missing extra gives podcast id 0, which is still sent as the query's lid.
        long podcastId = getIntent().getLongExtra("podcast_id", 0);

        likeList = new PodcastLikeList(podcastId);

        return true;
    }

    @Override
    protected void getViews() {
        likersList = (QueryListView) findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected void initViews() {
        // The title count comes from the caller's liker_count, not from the loaded list, and
        // defaults to 0.
        mNavBar.setLeftText(getString(R.string.moment_liker_list_title, getIntent().getIntExtra("liker_count", 0)));

        PodcastLikeAdapter adapter = new PodcastLikeAdapter(this, likeList);
        likersList.init(likeList, adapter);
        // The first fetch happens here; the list is empty until then.
        likersList.refresh();
    }

    @Override
    protected void registerListeners() {

    }
}
