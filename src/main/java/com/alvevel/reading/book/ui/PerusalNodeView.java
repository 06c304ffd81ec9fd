/*
 * Shows one node as a round image with a title and an optional score badge, sized from metrics
 * that PerusalNodeViewGroup passes in. ButterKnife fills the four child views after inflation, so
 * bind, highlight and the pulse methods depend on onFinishInflate having run. showPulse adds a
 * repeating scale animation behind the image. clearPulse stops it and removes the overlay;
 * detaching from the window also stops it.
 */
package com.alvevel.reading.book.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obvalia.talk.model.AccountModel;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PerusalItem;

public class PerusalNodeView extends ConstraintLayout {
    @BindView(R.id.text_score)
    TextView textScore;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.img_node)
    ImageView imgNode;
    @BindView(R.id.img_score)
    ImageView imgScore;

    private TextView pulseView;
    private AnimatorSet pulseAnimator;

    public PerusalNodeView(Context context) {
        super(context);
        init();
    }

    public PerusalNodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerusalNodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds through the generated PerusalNodeView_ViewBinding. The annotated fields stay null
        // until this runs.
        ButterKnife.bind(this);
    }

    /**
     * Removes the overlay view and cancels the animator. With no pulse active, it does nothing.
     */
    public void clearPulse() {
        if (pulseView != null) {
            removeView(pulseView);
            pulseView = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    public void highlight() {
        // Selected style is bold, fully opaque white.
        textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textTitle.setTextColor(Color.parseColor("#ffffffff"));
    }

    public void unhighlight() {
        // Uses a fixed translucent white rather than styleConfig.titleColor.
        textTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textTitle.setTextColor(Color.parseColor("#b3ffffff"));
    }

    public void showPulse() {
        // Clears any earlier pulse first, so each node holds at most one overlay and one animator.
        clearPulse();

        pulseView = new TextView(getContext());
        pulseView.setBackgroundResource(R.drawable.perusal_node_oval_bg);

        // stretch the pulse view over the node image
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
        lp.leftToLeft = R.id.img_node;
        lp.rightToRight = R.id.img_node;
        lp.topToTop = R.id.img_node;
        lp.bottomToBottom = R.id.img_node;
        // Inserted at child index 0, so it draws beneath the node image and text.
        addView(pulseView, 0, lp);

        pulseAnimator = new AnimatorSet();
        pulseAnimator.setInterpolator(new LinearInterpolator());

        // Each axis scales from 0.769 to 1.0 and back once every 2000 ms, repeating until
        // cancelled.
        ObjectAnimator pulseAnimateX = ObjectAnimator.ofFloat(pulseView, "scaleX", 0.7692308f, 1.0f, 0.7692308f);
        pulseAnimateX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator pulseAnimateY = ObjectAnimator.ofFloat(pulseView, "scaleY", 0.7692308f, 1.0f, 0.7692308f);
        pulseAnimateY.setRepeatCount(ObjectAnimator.INFINITE);

        pulseAnimateX.setDuration(2000);
        pulseAnimateY.setDuration(2000);

        pulseAnimator.playTogether(pulseAnimateX, pulseAnimateY);

        pulseAnimator.start();
    }

    public void bind(PerusalItem item, PerusalNodeViewGroup.LayoutMetrics metrics, PerusalNodeViewGroup.StyleConfig styleConfig, boolean selected) {
        // Returns without changes when scoreTextSize is 0, which happens for widths below 29
        // pixels (28*10/290 = 0), or when the views are not bound yet.
        if (metrics.scoreTextSize == 0) {
            return;
        }
        if(imgScore == null) return;

        // Image padding is 15% of the node size, and selected nodes get 5% less, so their image
        // looks larger. For example, nodeSize 83 gives 12 normally and (int)(12 - 4.15) = 7 when
        // selected.
        int padding = (int)((float)metrics.nodeSize * 0.15f);

        imgNode.getLayoutParams().width = metrics.nodeSize;
        imgNode.getLayoutParams().height = metrics.nodeSize;
        if (selected) {
            int actualPadding = (int) (padding - (metrics.nodeSize * 0.05));
            imgNode.setPadding(actualPadding, actualPadding, actualPadding, actualPadding);
        } else {
            imgNode.setPadding(padding, padding, padding, padding);
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgScore.getLayoutParams();
        lp.width = metrics.scoreWidth;
        lp.height = metrics.scoreHeight;

        textScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.scoreTextSize);
        textScore.getLayoutParams().width = metrics.scoreTextBox;
        textScore.getLayoutParams().height = metrics.scoreTextBox;

        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.titleTextSize);
        textTitle.setTextColor(styleConfig.titleColor);

        ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) textTitle.getLayoutParams();
        // Subtracting the unselected padding pulls the title up by the image's inner padding. At
        // width 375 this is 3 - 12 = -9.
        mlp.topMargin = metrics.titleTopMargin - padding;

        String imgUrl = item.getImageUrl();
        AccountModel.getInstance().loadImage(imgUrl, imgNode);
        textTitle.setText(item.getTitle());

        // The score appears only when it is positive, the item is marked scored, and showScore is
        // on.
        if (item.getScore() > 0 && item.isScored() && styleConfig.showScore) {
            imgScore.setImageBitmap(AccountModel.getInstance().loadBitmap(getContext(), R.drawable.perusal_score_icon));
            textScore.setText(String.valueOf(item.getScore()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator on detach. The pulse overlay stays a child until clearPulse runs.
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
