/*
 * Shows a scrollable preview of one home-page style as a column of images, sized for phone or
 * tablet. newInstance packs the style type and tablet flag into the arguments, and onCreate reads
 * them back. onCreateView inflates the layout, rounds the backgrounds and calls the phone or
 * tablet method, which hides or shows images, sets their aspect ratios and loads their bitmaps.
 * Style 1 shows two images and style 0 shows four; any other value leaves the images as the layout
 * defines them. A touch on the scroll view reports an analytics event naming the previewed style.
 */
package com.alvevel.reading.app.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.DeviceUtils;
import app.analytics.ReportUtils;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.reading.R;

public class HomeStylePreviewFragment extends Fragment {


    /**
     * Shares its name with the container parameter of onCreateView, which is why that method
     * assigns it through this.
     */
    private RelativeLayout container;
    private View backgroundView;

    private int styleType = 0;//默认0是丰富内容风格
    private boolean isPad = false;//默认非平板默认 false

    private HomeSetScrollView scrollView;

    /**
     * Looked up in onCreateView; both layout methods dereference them, so they must run only after
     * those lookups.
     */
    private ImageView imageOne,imageTwo,imageThree,imageFour;


    /**
     * 设置手机尺寸
     */
    private void applyPhoneLayout() {
        if (styleType == 1) {//童趣风格
            imageThree.setVisibility(View.GONE);
            imageFour.setVisibility(View.GONE);

            // dimensionRatio is width:height, so 705:966 makes a 705 px wide image 966 px tall;
            // setLayoutParams is what applies the changed ratio.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageOne.getLayoutParams();
            params.dimensionRatio = "705:966";
            imageOne.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) imageTwo.getLayoutParams();
            paramsTwo.dimensionRatio = "705:966";
            imageTwo.setLayoutParams(paramsTwo);

            imageOne.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131233473));
            imageTwo.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131233472));
        } else if (styleType == 0) {//丰富内容
            imageThree.setVisibility(View.VISIBLE);
            imageFour.setVisibility(View.VISIBLE);
            imageOne.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232185));
            imageTwo.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232187));
            imageThree.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232188));
            imageFour.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232186));
        }
    }

    /**
     * 设置平板尺寸
     */
    private void applyPadLayout() {
        if (styleType == 1) {//童趣风格
            imageThree.setVisibility(View.GONE);
            imageFour.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageOne.getLayoutParams();
            // Tablet style 1 is wider than tall: an image 974 px wide is 739 px high.
            params.dimensionRatio = "974:739";
            imageOne.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) imageTwo.getLayoutParams();
            paramsTwo.dimensionRatio = "974:739";
            imageTwo.setLayoutParams(paramsTwo);

            imageOne.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232977));
            imageTwo.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232976));
        } else if (styleType == 0) {//丰富内容
            // All four are made visible explicitly and given the taller 974:1328 ratio, so 487 px
            // wide becomes 664 px high.
            imageOne.setVisibility(View.VISIBLE);
            imageTwo.setVisibility(View.VISIBLE);
            imageThree.setVisibility(View.VISIBLE);
            imageFour.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams paramsOne = (ConstraintLayout.LayoutParams) imageOne.getLayoutParams();
            paramsOne.dimensionRatio = "974:1328";
            imageOne.setLayoutParams(paramsOne);

            ConstraintLayout.LayoutParams paramsTwo = (ConstraintLayout.LayoutParams) imageTwo.getLayoutParams();
            paramsTwo.dimensionRatio = "974:1328";
            imageTwo.setLayoutParams(paramsTwo);

            ConstraintLayout.LayoutParams paramsThree = (ConstraintLayout.LayoutParams) imageThree.getLayoutParams();
            paramsThree.dimensionRatio = "974:1328";
            imageThree.setLayoutParams(paramsThree);

            ConstraintLayout.LayoutParams paramsFour = (ConstraintLayout.LayoutParams) imageFour.getLayoutParams();
            paramsFour.dimensionRatio = "974:1328";
            imageFour.setLayoutParams(paramsFour);

            imageOne.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232969));
            imageTwo.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232970));
            imageThree.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232971));
            imageFour.setImageBitmap(AppHolder.getInstance().getImageLoader().loadBitmap(getActivity(),2131232972));
        }

    }
    /**
     * The framework needs an empty public constructor to recreate the fragment; settings travel in
     * the arguments bundle instead.
     */
    public HomeStylePreviewFragment() {

    }

    public static HomeStylePreviewFragment newInstance(int type, boolean isPad) {
        HomeStylePreviewFragment fragment = new HomeStylePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fgmType", type);
        bundle.putBoolean("fgmPad", isPad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The containsKey guards keep the defaults (style 0, phone) when a key is absent, for
            // example when the plain constructor was used.
            if (arguments.containsKey("fgmType")) {
                styleType = arguments.getInt("fgmType");
            }
            if (arguments.containsKey("fgmPad")) {
                isPad = arguments.getBoolean("fgmPad");
            }
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493299, container, false);

        scrollView = view.findViewById(R.id.setting_scroll_homechange);


        ConstraintLayout constraintLayout = view.findViewById(2131297444);
        this.container = view.findViewById(R.id.settingbg);

        imageOne = view.findViewById(2131297440);
        imageTwo = view.findViewById(2131297441);
        imageThree = view.findViewById(2131297442);
        imageFour = view.findViewById(2131297443);

        backgroundView = view.findViewById(R.id.setting_cover);

        // Both drawables share the 30 dp corner radius, and the cover view also gets a 10 dp
        // stroke, each converted to pixels for the current density.
        int radius = DeviceUtils.dpToPx(30, getContext());
        int stroke = DeviceUtils.dpToPx(10, getContext());
        this.container.setBackground(DrawableFactory.createRoundedDrawable(radius,"#E7FAFF"));
        backgroundView.setBackground(DrawableFactory.createBorderedDrawable(radius,stroke,"#E7FAFF","#00E7FAFF"));

        // The tablet flag comes from the caller, not from a device check here.
        if (isPad) {//平板
            applyPadLayout();

        } else {//手机
            applyPhoneLayout();
        }

        scrollView.setHomeSetScrollViewListener(new HomeSetScrollView.TouchListener() {
            @Override
            public void onTouchDown() {
                Log.i("tag5","开始滑动");
                // Any type other than 1 is reported as the rich-content style.
                if (styleType == 1){
                    ReportUtils.reportEvent("launch_set_page","选择首页风格页面_上下滑动预览童趣海岛");
                }else {
                    ReportUtils.reportEvent("launch_set_page","选择首页风格页面_上下滑动预览丰富内容");
                }
            }
        });
        return view;
    }
}
