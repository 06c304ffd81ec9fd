/*
 * Lays out two media tiles side by side and binds one model to each. The left tile is always
 * bound, while the right tile is hidden when it has no data. Both tiles are bound as unlocked.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavel.tvcast.R;

import app.course.model.BaseModel;

public class HomeItemTwoMediaView extends ConstraintLayout {

    private HomeItemMediaView leftItem;
    private HomeItemMediaView rightItem;

    public HomeItemTwoMediaView(Context context) {
        super(context);
        init();
    }

    public HomeItemTwoMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeItemTwoMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bindViews();
    }

    private void bindViews() {
        inflate(getContext(), R.layout.item_home_media2_view, this);
        leftItem = findViewById(R.id.homeMediaItemLeft);
        rightItem = findViewById(R.id.homeMediaItemRight);
    }

    public void bindItems(Activity activity, BaseModel leftData, BaseModel rightData) {
        if (leftItem == null || rightItem == null) {
            return;
        }
        leftItem.bind(activity, leftData, false);
        // INVISIBLE rather than GONE keeps the empty right slot's space, so the left tile keeps
        // its width when the row holds one item.
        if (rightData == null) {
            rightItem.setVisibility(View.INVISIBLE);
        } else {
            rightItem.setVisibility(VISIBLE);
            rightItem.bind(activity, rightData, false);
        }
    }
}
