/*
 * Shows a comment count: initView inflates the layout and caches the count TextView, and setNum
 * writes the number into a string-resource format for that TextView.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.growup.res.R;

public class CommentNumView extends RelativeLayout {

    private TextView numView;

    public CommentNumView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.growup_podcast_comment_num, this);
        numView = findViewById(R.id.tv_num);
    }

    /**
     * Negative counts are clamped to 0 before formatting, so -3 shows the same text as 0; the
     * format string is read from resources on each call.
     */
    public void setNum(int num) {
        if (num < 0) {
            num = 0;
        }
        String format = getResources().getString(R.string.growup_comment_num_format);
        numView.setText(String.format(format, num));
    }

    public CommentNumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentNumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
