/*
 * Inflates a share panel with five share buttons over a semi-transparent background and wires each
 * button to publish a share request. Every click builds an EventMessage tagged
 * PodcastEvent.kSharePodcast, puts one ShareConfig.ShareChannel constant in it as data, and posts
 * it on the default greenrobot EventBus. Whatever subscriber is registered there does the sharing.
 * After posting, the click reports one analytics event through ReportUtils. The view never shares
 * anything itself: it only turns a tap into a bus event plus a report.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvevel.business.share.card.ShareCardTracker;
import com.rendavel.tvcast.R;
import com.obvalia.network.HostScheduler;
import com.obvalia.utils.EventMessage;

import cn.obvalia.talk.ui.moments.honor.PodcastEvent;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;

public class EndShareView extends FrameLayout {

    private TextView wechatMomentsBtn;
    private TextView wechatBtn;
    private TextView classBtn;
    private TextView qqBtn;
    private TextView blogBtn;

    public EndShareView(Context context) {
        this(context, null);
    }

    public EndShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors lead here, so inflation and listener setup happen once per
     * instance. The four-argument FrameLayout super constructor exists only from API 21 on.
     */
    public EndShareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.growup_pgc_end_share, this);
        // setAlpha works on a 0–255 scale, so 180 leaves the panel background about 71% opaque
        // (180 / 255 ≈ 0.71).
        findViewById(R.id.clEndShare).getBackground().setAlpha(180);
        wechatMomentsBtn = findViewById(R.id.tvEndShareWechatMoments);
        wechatBtn = findViewById(R.id.tvEndShareWechat);
        classBtn = findViewById(R.id.tvEndShareClass);
        qqBtn = findViewById(R.id.tvEndShareqq);
        blogBtn = findViewById(R.id.tvEndShareBlog);
        // Must run after the findViewById calls above, because each listener is set on the fields
        // they fill.
        setShareClickListeners();
    }

    /**
     * Public, so calling it again replaces each button's listener with an identical one. The
     * listeners differ only in the channel constant they put into the message. The class button
     * also calls ShareCardTracker before it posts.
     */
    public void setShareClickListeners() {
        wechatMomentsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
                eventMessage.setData(ShareConfig.ShareChannel.kWeiXinCircle);
                // What happens next depends on the subscribers registered on the default bus at
                // click time; if none handle this message, nothing is shared, but the report below
                // is still sent.
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                // The report uses the process-wide HostScheduler._context, not this view's
                // context. It sends the same event id and label for every channel, so the report
                // alone cannot tell the channels apart.
                ReportUtils.reportEvent(HostScheduler._context, "Work_detailspage", "观看视频后分享");
            }
        });
        classBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this channel goes through ShareCardTracker, and that call runs before the
                // event is posted.
                ShareCardTracker.trackSquareVideoShare();
                EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
                eventMessage.setData(ShareConfig.ShareChannel.kClass);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                ReportUtils.reportEvent(HostScheduler._context, "Work_detailspage", "观看视频后分享");
            }
        });
        wechatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
                eventMessage.setData(ShareConfig.ShareChannel.kWeiXin);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                ReportUtils.reportEvent(HostScheduler._context, "Work_detailspage", "观看视频后分享");
            }
        });
        qqBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
                eventMessage.setData(ShareConfig.ShareChannel.kQQ);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                ReportUtils.reportEvent(HostScheduler._context, "Work_detailspage", "观看视频后分享");
            }
        });
        blogBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage(PodcastEvent.kSharePodcast);
                eventMessage.setData(ShareConfig.ShareChannel.kSina);
                de.greenrobot.event.EventBus.getDefault().post(eventMessage);
                ReportUtils.reportEvent(HostScheduler._context, "Work_detailspage", "观看视频后分享");
            }
        });
    }

}
