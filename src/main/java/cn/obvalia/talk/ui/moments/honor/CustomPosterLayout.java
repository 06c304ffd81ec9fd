package cn.obvalia.talk.ui.moments.honor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip a shared post poster carries under its picture: the app's icon and name. It is built
 * off screen, measured and laid out at the poster's width (750 px), so that ImageComposer can draw
 * it below the picture.
 */
public class CustomPosterLayout {

    /** ImageComposer's poster width, in pixels. */
    private static final int POSTER_WIDTH = 750;
    private static final int PADDING = 32;
    private static final int ICON_SIZE = 96;

    private final LinearLayout bottomView;

    public CustomPosterLayout(Context context) {
        bottomView = new LinearLayout(context);
        bottomView.setOrientation(LinearLayout.HORIZONTAL);
        bottomView.setGravity(Gravity.CENTER_VERTICAL);
        bottomView.setBackgroundColor(Color.WHITE);
        bottomView.setPadding(PADDING, PADDING, PADDING, PADDING);

        ApplicationInfo appInfo = context.getApplicationInfo();
        PackageManager packageManager = context.getPackageManager();

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(appInfo.loadIcon(packageManager));
        bottomView.addView(icon, new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE));

        TextView name = new TextView(context);
        name.setText(appInfo.loadLabel(packageManager));
        name.setTextColor(Color.BLACK);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = PADDING;
        bottomView.addView(name, nameParams);

        bottomView.measure(View.MeasureSpec.makeMeasureSpec(POSTER_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bottomView.layout(0, 0, bottomView.getMeasuredWidth(), bottomView.getMeasuredHeight());
    }

    /**
     * The laid-out strip, ready to be drawn.
     */
    public View getBottomView() {
        return bottomView;
    }
}
