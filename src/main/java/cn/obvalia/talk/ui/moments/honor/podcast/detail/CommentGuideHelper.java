/*
 * Decides when to offer a guide on the podcast detail page that points users at replying to
 * comments. The guide is gated by GuideManager under a single key, and markGuideShown marks that
 * key done. While the comment list scrolls, checkCommentVisibility looks for visible rows that
 * implement CommentItem and have reached the upper part of the window, then asks for the guide.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.app.R;
import app.guide.GuideManager;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.dialog.base.BYDialogFragment;

import cn.obvalia.talk.ui.widget.LottieGuideView;

public class CommentGuideHelper {
    /**
     * Marker for comment row views; checkCommentVisibility only reacts to children of this type.
     */
    public interface CommentItem {
        long getCommentId();
    }
    /**
     * Window y coordinate at 35% of the screen height; a comment row whose top is at or above it
     * triggers the guide. On a 2000-pixel-tall screen this is 700.
     */
    public int guideTopLimit;

    public CommentGuideHelper(Context context) {
        guideTopLimit = (int) (DisplayUtils.getScreenHeight(context) * 0.35f);
    }

    public static void markGuideShown() {
        GuideManager.INSTANCE.markDone("growup_podcast_detail_comment");
    }

    public static void showCommentGuide(Activity activity) {
        // GuideManager lets the guide through at most once a day and five times in all; markGuideShown,
        // using the same key, closes this gate for good.
        boolean canShow = GuideManager.INSTANCE.shouldShow("growup_podcast_detail_comment");
        if (!canShow) {
            return;
        }
        LottieGuideView guideContainer = new LottieGuideView(activity);
        guideContainer.setGuideText(R.string.click_to_replay_the_comment);
        guideContainer.setLottieAnimation("lottie_guide_click.json");
        guideContainer.setLottieFocusText(R.string.guide_podcast_comment_focus_msg);
        BYDialogFragment.Builder b = new BYDialogFragment.Builder(activity);
        b.setCustomView(guideContainer);
        b.setWidthPercent(0.8f);
        b.setHeightPercent(0.8f);
        b.setGravity(17);
        b.setDimAmount(0.8f);
        BYDialogFragment dialog = b.build();
        guideContainer.setGuideBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void checkCommentVisibility(Activity activity, RecyclerView recyclerView, int dx, int dy) {
        // Assumes the list uses a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int[] listLocation = new int[2];
        recyclerView.getLocationInWindow(listLocation);
        int listY = listLocation[1];
        int listHeight = recyclerView.getHeight();

        int[] location = new int[2];
        // Both positions include partly visible rows, whatever the variable names say.
        // findViewByPosition can return null for a position, and the instanceof check below then
        // skips it.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            View childAt = layoutManager.findViewByPosition(i);
            if (childAt instanceof CommentItem) {
                childAt.getLocationInWindow(location);
                int top = location[1];
                int height = childAt.getHeight();
                // showCommentGuide is called once for each matching row, and GuideManager decides
                // each time whether anything is built.
                if (top <= guideTopLimit) {
                    showCommentGuide(activity);
                }
            }

        }
    }
}
