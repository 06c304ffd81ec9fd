/*
 * An empty-state panel that inflates a hint image, a hint text and an action button into itself
 * and centers them. Callers configure it through setters and getters that act directly on those
 * three child views. The class holds nothing beyond the references to them.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendavel.tvcast.R;

public class NormalEmptyView extends RelativeLayout {

    private ImageView hintImg;
    private TextView hintTv;
    private TextView btnTv;

    public NormalEmptyView(Context context) {
        this(context, null);
    }

    public NormalEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * inflate attaches the layout's views to this view, so the ids below are found among them. The
     * four-argument super constructor exists only from API 21 on.
     */
    public NormalEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        NormalEmptyView.inflate(context, R.layout.growup_view_empty, this);
        // Centers the inflated children as a group within this layout.
        setGravity(Gravity.CENTER);
        hintImg = findViewById(R.id.ivHint);
        hintTv = findViewById(R.id.tvHint);
        btnTv = findViewById(R.id.tvBtn);
    }

    /**
     * The getters hand out the child views directly, for settings the setters do not cover.
     */
    public TextView getBtnTv() {
        return btnTv;
    }

    public ImageView getHintImg() {
        return hintImg;
    }

    public TextView getHintTv() {
        return hintTv;
    }

    public void setBtnClickListener(OnClickListener onClickListener) {
        btnTv.setOnClickListener(onClickListener);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space and the remaining content
     * stays centered.
     */
    public void setBtnShow(boolean isShow) {
        btnTv.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The int overload treats its argument as a string resource id; a number that is not a valid
     * resource throws Resources.NotFoundException.
     */
    public void setBtnText(int resId) {
        btnTv.setText(resId);
    }

    public void setBtnText(String text) {
        btnTv.setText(text);
    }

    public void setHintImgResource(int resId) {
        hintImg.setImageResource(resId);
    }

    public void setHintText(int resId) {
        hintTv.setText(resId);
    }

    public void setHintText(String text) {
        hintTv.setText(text);
    }
}
