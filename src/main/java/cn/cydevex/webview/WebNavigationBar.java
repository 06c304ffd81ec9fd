/*
 * Custom title bar that inflates its own layout, finds its child views once and styles itself from
 * the shared WebViewManager config: height, background color, back icon padding and bold titles.
 * Callers then drive it through setters for the back icon, title text and color, up to two right
 * icons, and the divider. Title text and color are written to leftText and, when present, to
 * tabTitle. setTabTitleIconShow chooses which of the two is visible.
 */
package cn.cydevex.webview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.res.values.DimenRes;
import app.res.values.IdRes2;
import app.res.values.LayoutRes2;

import cn.cydevex.ui.widget.interact.WebInteractImageView;

public class WebNavigationBar extends RelativeLayout {

  View contentView;

  ImageView backView;

  View rightView;

  private View divider;

  private RelativeLayout tabTitleContainer;
  private TextView tabTitle;
  private TextView leftText;
  private WebInteractImageView rightImage;
  private WebInteractImageView rightImage2;

  public WebNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflation and view lookup run first, so every later setter has its views.
    inflateLayout(context, attrs);
    initStyle();
  }

  private void initStyle() {
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int) getResources().getDimension(DimenRes.height_48));
    // getTitleBarColor is asked with false. The bar keeps this color because the
    // setBackgroundResource override below repaints contentView, not the bar.
    setBackgroundColor(WebViewManager.getInstance().getConfig().getTitleBarColor(false));

    setLayoutParams(params);
  }

  private void setBackImageResource(int res) {
    backView.setImageResource(res);
  }

  void inflateLayout(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(LayoutRes2.view_navigation_bar_lib, this);
    getViews();
    // This styling runs only when attrs is non-null, but it is read from the shared config, not
    // from attrs.
    if (attrs != null) {
      applyAttributes(context, attrs);
    }
  }

  void applyAttributes(Context context, AttributeSet attrs) {
    int padding = WebViewManager.getInstance().getConfig().backIconPadding;
    // Vertical padding is half the horizontal. A backIconPadding of 20 gives 20 left and right and
    // 10 top and bottom.
    backView.setPadding(padding, padding / 2, padding, padding / 2);


    if (WebViewManager.getInstance().getConfig().boldTitle) {
      leftText.setTypeface(Typeface.DEFAULT_BOLD);
      if (tabTitle != null) {
        tabTitle.setTypeface(Typeface.DEFAULT_BOLD);
      }
    }
  }

  public void setRightIcons(int icon1, int icon2) {
    // Both zero hides the whole right group. Otherwise each image shows only if its icon is
    // non-zero; for example, (icon, 0) shows the first image, hides the second and keeps the group
    // visible.
    if (icon1 == 0 && icon2 == 0) {
      rightView.setVisibility(GONE);
    } else {
      rightImage.setImageResource(icon1);
      rightImage.setVisibility(icon1 == 0 ? GONE : VISIBLE);
      rightImage2.setImageResource(icon2);
      rightImage2.setVisibility(icon2 == 0 ? GONE : VISIBLE);
      rightView.setVisibility(VISIBLE);
    }
  }

  public View getBackView() {
    return backView;
  }

  public View getRightView() {
    return this.rightView;
  }

  void getViews() {
    contentView = findViewById(IdRes2.vgContent);
    backView = findViewById(IdRes2.ivBack);
    leftText = findViewById(IdRes2.tvLeft);
    tabTitleContainer =findViewById(IdRes2.tvTabTitleContain);
    // tabTitle and tabTitleContainer are null-checked wherever they are used, so a layout without
    // them still works.
    tabTitle =findViewById(IdRes2.tvTabTitle);
    rightView = findViewById(IdRes2.vgRight);
    rightImage = findViewById(IdRes2.ivRight);
    rightImage2 = findViewById(IdRes2.ivRight2);
    divider = findViewById(IdRes2.vShadow);
    rightImage.setInteractType(2);
    rightImage2.setInteractType(2);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    // Under wrap_content (AT_MOST) the height becomes the height_48 dimension plus vertical
    // padding, for example 144 px plus 8 and 8 gives 160 px. Other modes keep the spec's size.
    if (heightMode == MeasureSpec.AT_MOST) {
      height = (int) getResources().getDimension(DimenRes.height_48) + getPaddingTop() + getPaddingBottom();
    }
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    // Children are then measured against that height as an exact spec.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  public void setBackIcon(int icon) {
    backView.setImageResource(icon);
  }

  public void setBackViewVisible(boolean visible) {
    if (visible) {
      backView.setVisibility(VISIBLE);
    } else {
      backView.setVisibility(GONE);
    }
  }

  @Override
  public void setBackgroundResource(int resid) {
    // Unlike the View default, the resource goes to contentView rather than the bar itself, and
    // the back and right views lose their backgrounds.
    contentView.setBackgroundResource(resid);
    backView.setBackgroundResource(0);
    rightView.setBackgroundResource(0);
  }

  public void setDividerColor(@ColorInt int color) {
    divider.setBackgroundColor(color);
  }

  public void setLeftText(String title) {
    leftText.setText(title);
    if (tabTitle != null) {
      tabTitle.setText(title);
    }
  }

  public void setLeftTextColor(@ColorInt int textColor) {
    leftText.setTextColor(textColor);
    if (tabTitle != null) {
      tabTitle.setTextColor(textColor);
    }
  }


  public void setRightImageResource(@DrawableRes int resource) {
    if (resource == 0) {
      rightView.setVisibility(GONE);
    } else {
      rightImage.setImageResource(resource);
      rightImage.setVisibility(VISIBLE);
      rightView.setVisibility(VISIBLE);
    }
  }

  public void setRightViewOnClickListener(View.OnClickListener listener) {
    // One listener serves both right images, so it must tell them apart by the clicked view.
    if (rightImage2 != null) {
      rightImage2.setOnClickListener(listener);
    }
    if (rightImage != null) {
      rightImage.setOnClickListener(listener);
    }
  }

  public void setTabTitleIconShow(boolean isShow) {
    if (tabTitleContainer != null) {
      // true shows leftText and hides the tab title and its container; false does the reverse.
      tabTitleContainer.setVisibility(isShow ? GONE : VISIBLE);
    }
    if (tabTitle != null) {
      tabTitle.setVisibility(isShow ? GONE : VISIBLE);
    }
    if (leftText != null) {
      leftText.setVisibility(isShow ? VISIBLE : GONE);
    }
  }

  public void setTitleColor(@ColorInt int color) {
    leftText.setTextColor(color);
    if (tabTitle != null) {
      tabTitle.setTextColor(color);
    }
  }
}
