/*
 * Practise list screen for the AI course. It turns the navigator bar's right image into a share
 * button and wraps its layout in a white column with status bar padding. It always refuses
 * landscape. Sharing reads the content object from the inherited share model, converts it to a
 * CardItem and opens a share sheet.
 */
package com.alvevel.phonics.course;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvevel.business.share.ShareManager;
import com.alvevel.business.widget.NavigatorBarV2;
import com.alvevel.phonics.course.gsonparsemodel.PractiseShareModel;
import com.alvevel.phonics.course.view.PractiseListActivity;

import app.card.CardItem;
import app.util.NavBarUtils;

public class AICoursePractiseListActivity extends PractiseListActivity {
    /**
     * Returns without doing anything if the share model, its info or its content object is null.
     */
    private void shareCourse() {
        PractiseShareModel practiseShareModel = getShareModel();
        PractiseShareModel.Content shareModel = null;
        if (practiseShareModel != null && practiseShareModel.getInfo() != null) {
            shareModel = practiseShareModel.getInfo().contentObj;
        }

        if (shareModel == null) {
            return;
        }
        ShareManager shareManager = new ShareManager(AICoursePractiseListActivity.this);
        CardItem cardItem = shareModel.toShareModel();

        // The launcher icon is passed as the bitmap, alongside the card's thumbnail URL. The cast
        // requires that drawable to be a BitmapDrawable, or a ClassCastException follows.
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        String sharedImageUrl = cardItem.getThumbUrl();

        String friendTitle = shareModel.getMessageTitle();
        // The title comes from the CardItem, but the description and link come straight from the
        // content object. The message title goes to the share sheet instead.
        shareManager.setShareContent(cardItem.getTitle(), shareModel.getDesc(),
                shareModel.getUrl(), bmp, sharedImageUrl);
        shareManager.showShareSheet(friendTitle, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Requires the base layout to contain a NavigatorBarV2 with this id. Its right image acts
        // as the share button.
        NavigatorBarV2 navigatorBar = findViewById(R.id.navigatorBar);
        navigatorBar.setOnRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCourse();
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Same wrapper as the AI course screen but without a header text, so only the white
        // background and status bar padding are added.
        LinearLayout layout = new LinearLayout(getBaseContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        LayoutInflater inflater = LayoutInflater.from(this);
        layout.addView(inflater.inflate(layoutResID, layout, false));
        NavBarUtils.applyStatusBarPadding(this, layout);
        super.setContentView(layout);
    }

    @Override
    public boolean canLandscape() {
        return false;
    }
}
