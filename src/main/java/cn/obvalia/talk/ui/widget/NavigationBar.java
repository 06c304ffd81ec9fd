/*
 * A title bar that inflates its layout into itself and then configures it from XML attributes. The
 * constructor runs initView, which calls getViews to bind child views and then applyAttributes.
 * These three package-private hooks let a subclass inflate a different layout and bind its own
 * subset of views. The public setters then switch the back, left, right and shadow areas between
 * visible and gone.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.reading.R;

public class NavigationBar extends FrameLayout {

    /**
     * Package-private so a subclass's getViews can assign it.
     */
    ImageView backView;
    View contentView;
    private View backReserved;
    View rightView;
    private TextView leftText;
    private ImageView leftImage;
    private TextView centerText;
    TextView rightText;
    private ImageView rightImage;
    private ImageView rightImage2;
    private View rightBadge;
    private View shadowView;

    /**
     * Set only from attribute index 2 (default true); setBackViewVisible does not update it, so
     * isBackViewVisible reports the attribute value.
     */
    private boolean backViewVisible = true;

    public View getBackView() {
        return backView;
    }

    public View getRightView() {
        return rightView;
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs during construction, so a subclass's overrides execute before the
        // subclass's own field initializers.
        initView(context, attrs);
    }

    void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this);
        getViews();
        // Without attributes the views keep the visibility and content from the inflated layout.
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    void getViews() {
        contentView = findViewById(R.id.vgContent);
        backView = (ImageView) findViewById(R.id.ivBack);
        backReserved = findViewById(R.id.vBackReserved);
        leftText = (TextView) findViewById(R.id.tvLeft);
        leftImage = (ImageView) findViewById(R.id.ivLeft);
        rightView = findViewById(R.id.vgRight);
        rightText = (TextView) findViewById(R.id.tvRight);
        rightImage = (ImageView) findViewById(R.id.ivRight);
        rightImage2 = (ImageView) findViewById(R.id.ivRight2);
        rightBadge = findViewById(R.id.ivRightBadge);
        shadowView = findViewById(R.id.vShadow);
        centerText = (TextView) findViewById(R.id.tvCenter);
    }

    /**
     * Indices are positions in the R.styleable.NavigationBar array. A resource id of 0 or a null
     * string counts as "not set" and leaves the layout default in place.
     */
    void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        backViewVisible = typedArray.getBoolean(2, true);
        if (!backViewVisible) {
            setBackViewVisible(false);
        }

        // The left text is made bold whatever the attributes say.
        leftText.getPaint().setFakeBoldText(true);
        int resId = typedArray.getResourceId(0, 0);
        if (resId != 0) {
            setBackImageResource(resId);
        }

        String text = typedArray.getString(4);
        if (text != null) {
            setLeftText(text);
        }

        resId = typedArray.getResourceId(3, 0);
        if (resId != 0) {
            setLeftImageResource(resId);
        }

        text = typedArray.getString(6);
        if (text != null) {
            setRightText(text);
        }

        resId = typedArray.getResourceId(5, 0);
        if (resId != 0) {
            setRightImageResource(resId);
        }

        // The shadow is hidden only when the attribute is explicitly false; an absent attribute
        // keeps it.
        boolean showShadow = typedArray.getBoolean(7, true);
        if (!showShadow) {
            shadowView.setVisibility(GONE);
        }


        // Uses hasValue rather than a zero check, and goes through the overridden
        // setBackgroundResource, so the colour lands on the content view.
        if (typedArray.hasValue(1)) {
            resId = typedArray.getResourceId(1, 0);
            setBackgroundResource(resId);
        }
        // Recycled last, after every read; reading typedArray after this is not allowed.
        typedArray.recycle();
    }

    public TextView getTvCenter() {
        return centerText;
    }

    public boolean isBackViewVisible() {
        return backViewVisible;
    }

    /**
     * The back icon and backReserved always change together.
     */
    public void setBackViewVisible(boolean bBackViewVisible) {
        if (bBackViewVisible) {
            backView.setVisibility(VISIBLE);
            backReserved.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(GONE);
            backReserved.setVisibility(GONE);
        }
    }

    /**
     * 设置返回按钮的图标
     * @param resId int
     */
    private void setBackImageResource(int resId) {
        backView.setImageResource(resId);
    }

    /**
     * 设置左侧文字
     * @param text String
     */
    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /**
     * 设置左侧文字颜色
     * @param color int
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * 设置左侧图片
     * @param resId int
     */
    private void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * 设置右侧文字
     * @param text String
     */
    public void setRightText(String text) {
        // Null or empty text hides the whole right group, including any right image in it.
        if (TextUtils.isEmpty(text)) {
            rightText.setText("");
            rightView.setVisibility(GONE);
        } else {
            rightText.setText(text);
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧文字颜色
     * @param color int
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右侧图标
     * @param resId int
     */
    public void setRightImageResource(int resId) {
        // 0 hides the right group; any other id shows the image and the group but leaves the right
        // text as it was.
        if (resId == 0) {
            rightView.setVisibility(GONE);
        } else {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(VISIBLE);
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置右侧两个图标
     * @param resId int
     * @param resId2 int
     */
    public void setRightImageResources(int resId, int resId2) {
        // The group hides only when both ids are 0; otherwise each image is shown only for a
        // nonzero id, e.g. (id, 0) shows just the first.
        if (resId == 0 && resId2 == 0) {
            rightView.setVisibility(GONE);
        } else {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(resId == 0 ? GONE : VISIBLE);
            rightImage2.setImageResource(resId2);
            rightImage2.setVisibility(resId2 == 0 ? GONE : VISIBLE);
            rightView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The background goes on the content view, not on this FrameLayout, and the back and right
        // views get none, so only the content background shows.
        contentView.setBackgroundResource(resId);
        backView.setBackgroundResource(0);
        rightView.setBackgroundResource(0);
    }

    public void setRightBadgeVisible(boolean visible) {
        rightBadge.setVisibility(visible ? VISIBLE : GONE);
    }
}
