/*
 * A "show more" row for comment lists: initView inflates the layout, caches the inner TextView and
 * applies the shared FontManager to it. The two setters send click handling and visibility to that
 * TextView alone, and every constructor runs initView after super, so both work as soon as the
 * view exists.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.utils.FontManager;

import app.growup.res.R;

public class CommentShowMoreView extends RelativeLayout {

    private TextView moreView;

    public CommentShowMoreView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.growup_podcast_comment_show_more, this);
        moreView = findViewById(R.id.tv_more);
        FontManager.getInstance().apply(moreView);
    }

    public void setTvMoreOnClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    /**
     * Hiding uses GONE, so the text collapses instead of leaving a blank gap.
     */
    public void setTvMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CommentShowMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentShowMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
