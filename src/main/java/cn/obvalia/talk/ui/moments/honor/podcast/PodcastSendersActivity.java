/*
 * Lists the users who sent shells to one post. start puts the post id into the Intent and
 * registers a router path. initData builds a PodcastSendList for the id, and initViews gives it
 * with a SendMemberAdapter to the QueryListView, which runs the query. initViews depends on
 * getViews and initData having run, and every resume sends an analytics report.
 */
package cn.obvalia.talk.ui.moments.honor.podcast;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.talk.ui.moments.honor.podcast.adapter.SendMemberAdapter;
import cn.obvalia.talk.ui.moments.model.podcast.PodcastSendList;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.app.BaseActivity;
import com.obvalia.network.HostScheduler;

import app.analytics.ReportUtils;
import app.base.res.R;
import app.router2.Router;

import java.util.Locale;

public class PodcastSendersActivity extends BaseActivity {

    private TransTitleBar titleBar;
    private QueryListView sendersList;
    private PodcastSendList sendList;

    public static void start(Context context, long podcastId) {
        Intent intent = new Intent(context, PodcastSendersActivity.class);
        intent.putExtra("podcast_id", podcastId);
        Router.getInstance().addRoute(new Pair<>(PodcastSendersActivity.class.getName(),
                String.format(Locale.CHINA, "/im/moment/sendshells/list/%d", podcastId)));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        // Uses the same layout as the likers screen, which is why getViews looks up the same view
        // ids.
        return R.layout.growup_activity_student_list;
    }

    @Override
    protected void getViews() {
        titleBar = findViewById(R.id.titleBar);
        sendersList = findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        // A missing extra gives post id 0.
        long podcastId = getIntent().getLongExtra("podcast_id", 0);

        sendList = new PodcastSendList(podcastId);
        return true;
    }

    @Override
    protected void initViews() {
        titleBar.setShareVisible(false);
        titleBar.setTitle(R.string.podcast_they_sent);
        SendMemberAdapter adapter = new SendMemberAdapter(this, sendList);
        sendersList.startQuery(sendList, adapter);
        sendersList.scrollToTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports on every resume, including a return from another screen, and passes
        // HostScheduler's static context instead of this activity.
        ReportUtils.reportTagged(HostScheduler._context, "Work_detailspage", "查看打赏榜单");
    }

    @Override
    protected void registerListeners() {

    }
}
