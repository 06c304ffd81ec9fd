/*
 * A rating panel with zero to three stars, selectable tags and a text box whose length is capped
 * at 400 GBK bytes. Three sources update whether submit is enabled: the star listener, the text
 * watcher and tag clicks. They share the selected tag and the current text when deciding. Submit
 * and close clicks are forwarded to a FeedbackListener, and submits and showings are reported to
 * analytics. Tags come from setTags, and a host reads the result through getCurStar, getTagContent
 * and getContent.
 */
package com.obvalia.daltenix.learn.ui.end;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.analytics.ReportUtils;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.ViewIds;
import com.obvalia.daltenix.detail.ui.StrokeLabelText;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DisplayUtils;

/**
 * Acts as the click listener for every tag view created in setTags.
 */
public class FeedbackView extends ConstraintLayout implements View.OnClickListener {

    private EditText contentInput;
    private LinearLayout tagsLayout;
    private ImageView closeButton;
    private TextView submitView;
    private StarView starView;
    private FeedbackListener listener;
    /**
     * At most one tag is selected at a time, and null means none is selected.
     */
    private StrokeLabelText selectedTag;
    private TextView tipText;
    /**
     * Any message hides the tip. It is used with what 0, posted 2000 ms after the tip is shown, on
     * the thread that created the view.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tipText.setVisibility(GONE);
        }
    };

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once on every construction
     * path.
     */
    public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void hideInputViews() {
        tagsLayout.setVisibility(GONE);
        contentInput.setVisibility(GONE);
    }

    private void initView(Context context) {
        // Translucent dark backdrop behind the inflated panel.
        setBackgroundColor(Color.parseColor("#33000000"));
        LayoutInflater.from(context).inflate(LayoutRes2.feedback, this, true);


        closeButton = findViewById(ViewIds.imageClose);
        TextView titleView = findViewById(ViewIds.title);
        starView = findViewById(ViewIds.starView);
        tagsLayout = findViewById(ViewIds.tagsView);
        contentInput = findViewById(ViewIds.content);
        submitView = findViewById(ViewIds.submit);
        tipText = findViewById(ViewIds.tip_text);

        // Three stars allow submit with no tag or text. Zero stars hide submit. One or two stars
        // show the tags and text box, and keep submit disabled while no tag is selected and the text is blank.
        starView.setOnStarChangeListener(new StarView.OnStarChangeListener() {
            @Override
            public void onStarChanged(StarView starView, int starCount) {
                if (starCount == 3) {
                    hideInputViews();
                    submitView.setVisibility(VISIBLE);
                    submitView.setEnabled(true);
                } else if (starCount == 0) {
                    hideInputViews();
                    submitView.setVisibility(GONE);
                } else {
                    showInputViews();
                    submitView.setVisibility(VISIBLE);
                    submitView.setEnabled(selectedTag != null
                            || getContent().replace(" ", "").replace("\n", "").length() > 0);
                }
            }
        });
        // The panel starts with zero stars selected.
        starView.setCurStarCount(0);

        submitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing, not even the analytics reports.
                if (FeedbackView.this.listener != null) {
                    FeedbackView.this.listener.onSubmitClick(FeedbackView.this, view);
                    ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击提交");
                    // A tag index of 0 is reported as the left tag. Any other index, including -1
                    // when no tag is selected, is reported as the right tag.
                    switch (getCurStar()) {
                        case 1: {
                            if (tagsLayout.indexOfChild(selectedTag) == 0) {
                                ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击一颗星星_左标签提交");
                            } else {
                                ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击一颗星星_右标签提交");
                            }
                        }
                        break;

                        case 2: {
                            if (tagsLayout.indexOfChild(selectedTag) == 0) {
                                ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击两颗星星_左标签提交");
                            } else {
                                ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击两颗星星_右标签提交");
                            }
                        }
                        break;

                        case 3: {
                            ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_点击三颗星星提交");
                        }
                        break;
                    }

                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackView.this.listener.onCloseClick(FeedbackView.this, view);
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s == null) {
                    return;
                }
                String str = s.toString();
                int overMount = 0;
                // Drops one trailing character at a time until the text fits in 400 GBK bytes. For
                // example, 205 Chinese characters at 2 bytes each make 410 bytes, so 5 are
                // removed.
                while (CharUtils.getByteLength(str, "GBK") > 400) { //GBK长度超过400时进行截取
                    str = str.substring(0,str.length() - 1);
                    overMount += 1;
                }

                if (overMount > 0) {
                    // The tip is shown only when no hide message is pending, so repeated overflows
                    // within the 2 s window do not restart the timer.
                    if (!tipHandler.hasMessages(0)) {
                        tipText.setVisibility(VISIBLE);
                        tipHandler.sendEmptyMessageDelayed(0, 2000);
                    }
                    // setText triggers this watcher again, but the text now fits, so that pass
                    // changes nothing. The cursor is then moved to the end.
                    contentInput.setText(str);
                    contentInput.setSelection(contentInput.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces and newlines alone count as blank. Non-blank text enables submit, and
                // blank text disables it only when no tag is selected.
                if (editable != null && editable.toString().replace(" ", "").replace("\n", "").length() > 0) {
                    submitView.setEnabled(true);
                } else {
                    if (selectedTag == null) {
                        submitView.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Null-safe so it can be called before any tag has been chosen; it restores the same
     * unselected colors setTags applies.
     */
    private void resetTagStyle(StrokeLabelText tagView) {
        if (tagView == null) {
            return;
        }
        tagView.setTintColor(ColorRes2.bg_ffe5e5e5);
        tagView.setTextColor(getResources().getColor(ColorRes2.bg_ff666666));
    }

    /**
     * Only the tint changes on selection; the text color stays as set in setTags.
     */
    private void applyTagSelectedStyle(StrokeLabelText tagView) {
        tagView.setTintColor(ColorRes2.bg_ffff9b37);
    }

    private void showInputViews() {
        tagsLayout.setVisibility(VISIBLE);
        contentInput.setVisibility(VISIBLE);
    }

    public String getContent() {
        return contentInput.getText().toString();
    }

    public int getCurStar() {
        return starView.getCurStar();
    }

    public String getTagContent() {
        if (selectedTag != null) {
            return selectedTag.getText().toString();
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        // Tapping another tag moves the selection there, and tapping the selected tag clears it.
        // Submit is disabled only when no tag remains and the text is blank.
        if (view instanceof StrokeLabelText) {
            if (selectedTag != view) {
                resetTagStyle(selectedTag);
                selectedTag = (StrokeLabelText) view;
                applyTagSelectedStyle(selectedTag);
            } else {
                resetTagStyle(selectedTag);
                selectedTag = null;
            }
            if (selectedTag != null) {
                submitView.setEnabled(true);
            } else if(TextUtils.isEmpty(getContent()) || getContent().replace(" ", "").replace("\n", "").length() == 0){
                submitView.setEnabled(false);
            }
        }
    }

    public void setFeedbackEventListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void setTags(String[] tags) {
        // Replaces all previous tags. Each tag gets 22 dp horizontal and 8 dp vertical padding
        // plus 5 dp side margins.
        tagsLayout.removeAllViews();
        if (tags != null) {
            for (String item: tags) {
                StrokeLabelText text = new StrokeLabelText(getContext());
                int padding = DisplayUtils.dpToPx(8.0F, getContext());
                int paddingHorizontal = DisplayUtils.dpToPx(22.0F, getContext());
                text.setPadding(paddingHorizontal, padding,paddingHorizontal, padding);
                text.setTintColor(ColorRes2.bg_ffe5e5e5);
                text.setTextColor(getResources().getColor(ColorRes2.bg_ff666666));
                text.setText(item);
                // Routes the tag's clicks to this view's onClick, which handles the selection.
                text.setOnClickListener(this::onClick);
                LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = DisplayUtils.dpToPx(5.0F, getContext());
                params.rightMargin = DisplayUtils.dpToPx(5.0F, getContext());
                tagsLayout.addView(text, params);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            ReportUtils.reportTagged(getContext(), "我的作品页", "打分反馈弹窗_展示");
        }
    }

    /**
     * Implemented by the host to handle the close and submit buttons; the panel passes itself and
     * the clicked button.
     */
    public interface FeedbackListener {
        void onCloseClick(final FeedbackView view, final View button);
        void onSubmitClick(final FeedbackView view, final View button);
    }
}
