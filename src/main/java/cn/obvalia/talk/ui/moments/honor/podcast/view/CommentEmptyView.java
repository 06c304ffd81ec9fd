/*
 * A stateless placeholder for an empty comment list: each constructor calls the base constructor
 * and then initView, which inflates the empty-state layout into this view.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.growup.res.R;

public class CommentEmptyView extends RelativeLayout {
    public CommentEmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Uses getContext(), so it must run after the super call; it does no other setup.
     */
    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.growup_podcast_comment_empty, this);
    }

    public CommentEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
