/*
 * Wraps the shared VideoPlayFragment as a single-video page. newInstance stores the URL in the
 * arguments, onCreateView reads it back and starts playback with full screen skipped, and
 * onViewCreated installs a CommonControlView, restyles its close icon and clears the root
 * background. It then sizes the surface from the screen width, and onConfigurationChanged repeats
 * that sizing whenever the orientation changes.
 */
package com.alvevel.reading.app.home.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.AppHolder;
import com.alvevel.media.video.ui.CommonControlView;
import com.alvevel.media.video.ui.VideoPlayFragment;
import com.alvevel.reading.R;
import com.obvalia.utils.DisplayUtils;

public class VideoPlayPage extends VideoPlayFragment {
    private String videoUrl;
    private CommonControlView controlView2;

    private SurfaceView surfaceView;
    private View containerView;

    /**
     * Only this factory sets the "videourl" argument, and onCreateView reads it from
     * getArguments() without a null check, so the page should be built through this factory.
     */
    public static VideoPlayPage newInstance(String videoUrl) {

        VideoPlayPage fragment = new VideoPlayPage();
        Bundle bundle = new Bundle();
        bundle.putString("videourl", videoUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CommonControlView getControlView() {
        return controlView2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on surfaceView, which onViewCreated assigns, being set before any configuration
        // change arrives.
        updateLayoutForOrientation(newConfig.orientation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        videoUrl= getArguments().getString("videourl");
        setSkipFullScreen(true);
        // Playback starts here, before onViewCreated attaches the control view and sizes the
        // surface.
        play(videoUrl);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        controlView2 = new CommonControlView(getActivity());
        setControlView(controlView2);
        setUpdateInterval(50);
        controlView2.setFullScreenVisible(false);
        ImageView imgClose = controlView2.getImgCloseView();
        if (imgClose != null) {
            boolean isLandscape = DisplayUtils.isLandscape(getActivity());
            // The close icon is chosen once, for the orientation at view creation;
            // updateLayoutForOrientation only resizes the surface, so a later rotation keeps this
            // icon.
            int res = isLandscape?R.drawable.av_message_white_land_close:R.drawable.av_message_white_close;
            imgClose.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), res));
            // The cast requires the close view to sit inside a ConstraintLayout; the 14 dp left
            // margin is converted to pixels before it is set.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgClose.getLayoutParams();
            params.leftMargin = DisplayUtils.dpToPx(14f,getActivity());
            imgClose.setLayoutParams(params);
        }

        containerView = getRootView();
        surfaceView = getSurfaceView();

        containerView.setBackgroundColor(Color.TRANSPARENT);
        updateLayoutForOrientation(getActivity().getResources().getConfiguration().orientation);
    }

    /**
     * Sizes the surface from the screen width times a fixed ratio. In landscape the width is that
     * screen width in pixels; in portrait it is -1, which is MATCH_PARENT for FrameLayout params.
     * For a screen 1080 px wide the height is (int)(1080 * 0.56266665) = 607 px. Any other
     * orientation value leaves the surface unchanged.
     */
    private void updateLayoutForOrientation(int orientation){

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(0, 0);

            float videoRatio = 0.56266665F;
            surfaceParams.width = DisplayUtils.getScreenWidth(getActivity());
            surfaceParams.height = (int) (surfaceParams.width * videoRatio);
            surfaceView.setLayoutParams(surfaceParams);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(0, 0);
            float videoRatio = 0.56266665F;
            surfaceParams.width = -1;

            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            surfaceParams.height = (int) (screenWidth  * videoRatio);
            surfaceView.setLayoutParams(surfaceParams);

        }
    }
}
