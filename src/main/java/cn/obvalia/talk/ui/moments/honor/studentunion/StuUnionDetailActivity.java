package cn.obvalia.talk.ui.moments.honor.studentunion;

import android.app.Activity;
import android.content.Intent;

import cn.obvalia.talk.ui.moments.honor.studentunion.detail.CardExposureTracker;
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.DetailScrollListener;
import cn.obvalia.talk.ui.moments.honor.studentunion.detail.FeedItem2;
import cn.obvalia.talk.ui.widget.TransTitleBar;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.recycler.PageOffsetRefreshRecyclerView;

import analytics.report.JsonMap;
import app.growup.res.R;

/**
 * The student union's detail feed: a header card with the union, then its media and message
 * cards, page by page. FeedItem2 loads the pages, CardExposureTracker reports the cards seen, and
 * the title bar fades in as the header scrolls away.
 */
public class StuUnionDetailActivity extends BaseActivity {

    private TransTitleBar titleBar;
    private PageOffsetRefreshRecyclerView recyclerView;
    private CardExposureTracker exposureTracker;
    private FeedItem2 feed;
    private long stuUnionId;
    private long dialogId;

    /**
     * Both ids travel as long extras, as for StuUnionActivity; a missing one reads as 0.
     */
    public static void start(Activity context, JsonMap map) {
        Intent intent = new Intent(context, StuUnionDetailActivity.class);
        intent.putExtra("stu_union_id", map.getLong("stu_union_id"));
        intent.putExtra("dialog_id", map.getLong("dialog_id"));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.growup_stu_union_detail;
    }

    @Override
    protected void getViews() {
        titleBar = findViewById(R.id.stu_detail_titleBar);
        recyclerView = findViewById(R.id.stu_detail_recyclerView);
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        stuUnionId = intent.getLongExtra("stu_union_id", 0);
        dialogId = intent.getLongExtra("dialog_id", 0);
        return true;
    }

    @Override
    protected void initViews() {
        exposureTracker = new CardExposureTracker(recyclerView.getRecyclerView(), "Student_union_details_page");
        feed = new FeedItem2(this, recyclerView, stuUnionId, dialogId, exposureTracker);
        recyclerView.setPullToRefresh(false);
        recyclerView.setOnPageOffsetDataAcquireListener(feed);
        recyclerView.getRecyclerView().addOnScrollListener(new DetailScrollListener(this, titleBar, exposureTracker));
        // The first page comes through FeedItem2.onPageOffsetAcquired with offset 0.
        feed.reload();
    }

    @Override
    protected void registerListeners() {
    }
}
