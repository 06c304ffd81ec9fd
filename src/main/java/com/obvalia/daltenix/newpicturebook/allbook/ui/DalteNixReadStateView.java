/*
 * A collapsible picker that shows the current reading filter as a title and, when unfolded, lists
 * three options coded all (0), not listened (1) and not recorded (2). The view inflates its own
 * layout in onFinishInflate, and ButterKnife binds its views and clicks. fold and setUnfold switch
 * visibility, colours and backgrounds together, while setState only rewrites the title. Picking an
 * option notifies the listener, folds the list and updates the title. A title click only notifies
 * the listener, so opening the list is left to a caller of setUnfold.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import com.alvevel.reading.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.DeviceUtils;

import com.alvevel.business.util.DrawableFactory;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.LayoutRes2;
import com.obvalia.daltenix.StringResources;

public class DalteNixReadStateView extends FrameLayout {

    @BindView(R.id.text_read_title)
    TextView textReadTitle;
    @BindView(R.id.text_not_listen)
    TextView textNotListen;
    @BindView(R.id.text_not_record)
    TextView textNotRecord;
    @BindView(R.id.text_all)
    TextView textAll;
    @BindView(R.id.vg_container)
    ViewGroup vgContainer;

    @BindView(R.id.view_bg)
    View viewBg;

    /**
     * Accent marks the unfolded title and the selected option, gray marks the folded title, and
     * dark marks unselected options.
     */
    public final static int COLOR_ACCENT = Color.parseColor("#23c5ff");
    public final static int COLOR_GRAY = Color.parseColor("#999999");
    public final static int COLOR_DARK = Color.parseColor("#333333");
    /**
     * Receives title clicks, fold changes and selections; every call site checks it for null, so
     * leaving it unset only silences the callbacks.
     */
    public ReadStateListener listener;

    public DalteNixReadStateView(Context context) {
        super(context);
    }

    public DalteNixReadStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DalteNixReadStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only once this inflates the layout into the view itself, so the
        // bound fields are null before then. Clicking the backdrop folds the list, and the final
        // fold sets the closed look. Because this runs during inflation, that first fold normally
        // reaches no listener.
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(LayoutRes2.daltenix_read_state_select_view, this, true);
        ButterKnife.bind(this, this);
        viewBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fold();
            }
        });
        fold();
    }

    /** The option list is hidden while folded. */
    public boolean isFolded() {
        // Only textNotRecord is checked; fold and setUnfold always change all three options
        // together, so its visibility stands for the whole list.
        return textNotRecord.getVisibility() != View.VISIBLE;
    }

    @OnClick(R.id.text_read_title)
    public void onTitleClick() {
        if (listener != null) {
            listener.onTitleClicked();
        }
    }

    @OnClick(R.id.vg_all)
    public void onAllSelect() {
        selectState(0);
    }

    @OnClick(R.id.vg_not_record)
    public void onNotRecordSelect() {
        selectState(2);
    }

    @OnClick(R.id.vg_not_listen)
    public void onNotListenSelect() {
        selectState(1);
    }

    /**
     * Listeners see onStateSelected first, then onFoldChanged(true) from fold, and the title text
     * changes last.
     */
    private void selectState(int state) {
        if (listener != null) {
            listener.onStateSelected(state);
        }
        fold();
        setState(state);
    }

    /**
     * A value other than 0, 1 or 2 matches no case and leaves the title as it was.
     */
    public void setState(int state) {
        switch (state) {
            case 0:
                textReadTitle.setText(getContext().getString(StringResources.all));
                break;
            case 1:
                textReadTitle.setText(getContext().getString(StringResources.read_unread));
                break;
            case 2:
                textReadTitle.setText(getContext().getString(StringResources.all_book_list_unrecord));
                break;
        }
    }

    /**
     * Closes the list: hides the backdrop and all three options and greys the title with the
     * folded arrow. The container background gets 16dp on the first four of its eight corner radii
     * and zero on the rest. Calling it again while folded repeats the same settings and fires
     * onFoldChanged(true) again.
     */
    public void fold(){
        int radiu = DeviceUtils.dpToPx(16, getContext());

        vgContainer.setBackground(DrawableFactory.createCornerRadiiDrawable(new float[]{radiu, radiu, radiu, radiu, 0, 0, 0, 0}, "#ffffff"));
        viewBg.setVisibility(View.INVISIBLE);
        textReadTitle.setTextColor(COLOR_GRAY);
        textReadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.daltenix_read_state_more_fold, 0);

        textAll.setVisibility(View.GONE);
        textNotListen.setVisibility(View.GONE);
        textNotRecord.setVisibility(View.GONE);

        if (listener != null) {
            listener.onFoldChanged(true);
        }
    }

    /**
     * Opens the list and highlights the option that matches state, using the same 0/1/2 codes as
     * setState; any other value leaves all three options dark and unmarked.
     */
    public void setUnfold(int state){
        vgContainer.setBackground(DrawableFactory.createRoundedDrawable(DeviceUtils.dpToPx(16, getContext()), "#ffffff"));
        viewBg.setVisibility(View.VISIBLE);
        textReadTitle.setTextColor(COLOR_ACCENT);
        textReadTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.daltenix_read_state_more_unfold, 0);
        textAll.setVisibility(View.VISIBLE);
        textNotListen.setVisibility(View.VISIBLE);
        textNotRecord.setVisibility(View.VISIBLE);

        // The selected option gets 19dp left padding and the check drawable on its right, and the
        // others get zero left padding and no drawable. Top and bottom padding are always copied
        // from textNotListen, so the three rows stay the same height. For example, state 1 makes
        // textNotListen accent-coloured and indented, while textAll and textNotRecord stay dark
        // with no icon.
        int paddingLeft = DeviceUtils.dpToPx(19, getContext());
        if (state == 0){
            textAll.setTextColor(COLOR_ACCENT);
            textAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.daltenix_read_state_select, 0);
            textAll.setPadding(paddingLeft, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
        } else {
            textAll.setTextColor(COLOR_DARK);
            textAll.setPadding(0, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
            textAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (state == 1){
            textNotListen.setTextColor(COLOR_ACCENT);
            textNotListen.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.daltenix_read_state_select, 0);
            textNotListen.setPadding(paddingLeft, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
        } else {
            textNotListen.setTextColor(COLOR_DARK);
            textNotListen.setPadding(0, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
            textNotListen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (state == 2){
            textNotRecord.setTextColor(COLOR_ACCENT);
            textNotRecord.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.daltenix_read_state_select, 0);
            textNotRecord.setPadding(paddingLeft, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
        } else {
            textNotRecord.setTextColor(COLOR_DARK);
            textNotRecord.setPadding(0, textNotListen.getPaddingTop(), 0, textNotListen.getPaddingBottom());
            textNotRecord.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (listener != null) {
            listener.onFoldChanged(false);
        }
    }

    /**
     * State values passed to onStateSelected are the 0, 1 and 2 codes that selectState uses.
     */
    public interface ReadStateListener {
        void onTitleClicked();
        void onFoldChanged(boolean isFold);
        void onStateSelected(int state);
    }

    public void setReadStateListener(ReadStateListener listener) {
        this.listener = listener;
    }
}
