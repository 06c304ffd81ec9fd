/*
 * Custom title bar with a back icon, optional delete, share and more icons, a centered title, and
 * a background whose opacity and colour can follow a fraction such as scroll progress. The shorter
 * constructors chain to the four-argument one, which reads the style attributes first, then
 * inflates the layout, finds the views, hides the optional icons and applies the colours it read.
 * applyAlpha and applyAlphaAndTint clamp a fraction to 0..1 and blend between white and blue_new,
 * sharing a lazily created ArgbEvaluator. onClick handles back itself and forwards the other icons
 * to a TitleBarListener.
 */
package cn.obvalia.talk.ui.widget;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.widget.TextMenuPopup;

import app.common.res.ColorRes;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes2;
import app.drawable.StyleableRes;
import app.drawable.ViewIds;
import app.util.ContextUtils;
import app.util.DeviceUtils;
import app.util.NavBarUtils;

public class TransTitleBar extends FrameLayout implements View.OnClickListener {

    private View container;
    private ImageView backIcon, shareIcon, deleteIcon, moreIcon;
    private TextView titleView;
    private TitleBarListener titleBarListener;
    /**
     * Created in the constructor and used both by showMoreMenu and by taps on the more icon.
     */
    private TextMenuPopup moreMenu;
    private String titleText;
    private int bgColor;
    private int titleTextColor;
    private int iconTintColor;

    private ArgbEvaluator argbEvaluator;

    public TransTitleBar(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Must run before the constructor applies bgColor, titleTextColor, titleText and
     * iconTintColor. Missing attributes fall back to the given defaults, and the title may be
     * null.
     */
    private void readStyleAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableRes.TransTitleBar);
        bgColor = typedArray.getColor(StyleableRes.TransTitleBar_bgColor, Color.parseColor("#FFFFFF"));
        titleTextColor = typedArray.getColor(StyleableRes.TransTitleBar_titleTextColor, Color.parseColor("#333333"));
        titleText = typedArray.getString(StyleableRes.TransTitleBar_titleText);
        iconTintColor = typedArray.getColor(StyleableRes.TransTitleBar_iconTintColor, Color.parseColor("#32d1ff"));
        typedArray.recycle();
    }

    /**
     * Clamps alpha to 0..1, and the status bar switches to dark text once alpha exceeds 0.5.
     * Example: alpha 0.4 gives background alpha 102 (0.4 × 255, truncated), light status bar text,
     * and a tint 40% of the way from white to blue_new.
     */
    public void applyAlpha(Activity activity, float alpha) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (1 <= alpha) {
            alpha = 1;
        }
        if (activity != null) {
            NavBarUtils.setStatusBarDarkText(activity, 0.5f < alpha);
        }
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        ColorStateList colorStateList = ColorStateList.valueOf((int) argbEvaluator.evaluate(alpha, Color.WHITE, ContextCompat.getColor(getContext(), ColorRes.blue_new)));

        // mutate stops the alpha and tint changes on this background from affecting other views
        // that share the same drawable state.
        container.getBackground().mutate().setAlpha((int) (alpha * 255));
        container.getBackground().mutate().setTintList(colorStateList);
    }

    /**
     * Makes the more icon visible and hands the items and listener to the popup.
     */
    public void showMoreMenu(String[] items, TextMenuPopup.OnItemClickListener listener) {
        moreIcon.setVisibility(VISIBLE);
        moreMenu.showMenu(items, listener);
    }

    /**
     * Uses the same clamping and blend as applyAlpha, but the blended colour tints the back, share
     * and more icons instead of the background. The delete icon is left untinted, and only the
     * background's alpha changes.
     */
    public void applyAlphaAndTint(Activity activity, float alpha) {

        if (alpha < 0) {
            alpha = 0;
        }

        if (1 <= alpha) {
            alpha = 1;
        }

        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }

        if (activity != null) {
            NavBarUtils.setStatusBarDarkText(activity, 0.5f < alpha);
        }

        ColorStateList colorStateList = ColorStateList.valueOf((int) argbEvaluator.evaluate(alpha, Color.WHITE, ContextCompat.getColor(getContext(), ColorRes.blue_new)));

        backIcon.setImageTintList(colorStateList);
        shareIcon.setImageTintList(colorStateList);
        moreIcon.setImageTintList(colorStateList);

        container.getBackground().mutate().setAlpha((int) (alpha * 255));
    }

    /**
     * Sets only the back icon to white; the share and more icons keep their last tint.
     */
    public void resetIconTint() {
        ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
        backIcon.setImageTintList(colorStateList);
    }

    public TransTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back hides the keyboard and calls onBackPressed unless BaseActivity reports the activity
        // destroyed. Nothing happens if the context yields no activity.
        if (id == ViewIds.ivBack) {
            Activity activity = ContextUtils.getActivity(getContext());
            if (activity != null) {
                DeviceUtils.hideKeyboard(activity);
                if (!BaseActivity.isDestroy(activity)) {
                    activity.onBackPressed();
                }
            }
        } else if (id == ViewIds.ivDelete) {
            if (titleBarListener != null) {
                titleBarListener.onDeleteClick();
            }
        } else if (id == ViewIds.ivShare) {
            if (titleBarListener != null) {
                titleBarListener.onShareClick();
            }
        } else if (id == ViewIds.ivMore) {
            // The listener is told first, then the popup opens below the more icon whether or not
            // a listener is set.
            if (titleBarListener != null) {
                titleBarListener.onMoreClick();
            }
            moreMenu.showBelow(v);
        }
    }

    public interface TitleBarListener {
        void onDeleteClick();

        void onShareClick();

        void onMoreClick();
    }

    public TransTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TransTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyleAttrs(context, attrs);

        LayoutInflater.from(context).inflate(LayoutRes2.growup_podcast_title_bar, this);
        // The outer frame gets the gradient drawable, while the inner container gets the bgColor
        // background that applyAlpha later fades and tints.
        setBackgroundResource(DrawableIds.growup_bg_title_bar_gradient_color);
        moreMenu = new TextMenuPopup(context);
        container = findViewById(ViewIds.clContainer);
        backIcon = findViewById(ViewIds.ivBack);
        deleteIcon = findViewById(ViewIds.ivDelete);
        shareIcon = findViewById(ViewIds.ivShare);
        moreIcon = findViewById(ViewIds.ivMore);
        titleView = findViewById(ViewIds.tvMiddle);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        // Only back and the title start visible; callers turn the others on via setDeleteVisible,
        // setShareVisible, setMoreVisible or showMoreMenu.
        deleteIcon.setVisibility(GONE);
        shareIcon.setVisibility(GONE);
        moreIcon.setVisibility(GONE);

        NavBarUtils.applyStatusBarPadding(context, container);

        container.setBackgroundColor(bgColor);
        titleView.setTextColor(titleTextColor);
        titleView.setText(titleText);
        ColorStateList colorStateList = ColorStateList.valueOf(iconTintColor);
        backIcon.setImageTintList(colorStateList);
        shareIcon.setImageTintList(colorStateList);
        moreIcon.setImageTintList(colorStateList);
        deleteIcon.setImageTintList(colorStateList);
    }

    public void setDeleteVisible(boolean is_delete) {
        deleteIcon.setVisibility(is_delete ? VISIBLE : GONE);
    }

    public void setMoreVisible(boolean visible) {
        moreIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareVisible(boolean share) {
        shareIcon.setVisibility(share ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int title) {
        // Resolves a string resource id; an id with no string resource throws
        // Resources.NotFoundException.
        setTitle(getResources().getString(title));
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }
}
