/*
 * Builds a notice dialog with a title line on top of the shared dialog builder. build registers
 * this object as the child-view listener and sets the notice layout before delegating. Once the
 * dialog's view exists, onBuildChildView binds the four text views and shows or hides the title.
 */
package com.alvevel.reading.commondialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;
import com.obvalia.utils.dialog.base.BYDialogFragment;
import com.obvalia.utils.dialog.base.DialogHost;

/**
 * 只有标题的Dialog
 */
public class BYNoticeDialog extends BYDialogFragment.Builder implements DialogHost.ChildViewListener {

    public String title;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(com.alvevel.reading.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvDesc;
    private BYDialogFragment dialog;

    public BYNoticeDialog(Context context) {
        super(context);
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE, so a null or empty title removes the title row
     * entirely instead of leaving a blank line.
     */
    private void updateTitleView() {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
            tvTitle.setVisibility(8);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(0);
        }

    }


    @Override
    public BYDialogFragment build() {
        setChildViewListener(this);
        setLayoutRes(R.layout.dlg_tv_notice);
        return super.build();
    }

    public BYNoticeDialog setTitle2(String title) {
        this.title = title;
        return this;
    }


    /**
     * The title is stored in this class instead of the base builder, and is applied only when the
     * child view is built. It must therefore be set before build().
     */
    @Override
    public BYDialogFragment.Builder setTitle(String title) {
        return setTitle2(title);
    }

    @Override
    public void onBuildChildView(DialogHost dialog, View view, int layout) {
        // Binding must come first, because updateTitleView uses tvTitle.
        ButterKnife.bind(this, view);
        this.dialog = (BYDialogFragment) dialog;
        updateTitleView();
    }
}
