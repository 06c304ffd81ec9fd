/*
 * Each constant takes its value from the R.id field of the same name, so code can name view ids
 * through this class. Any value that changes in the app's R changes here too.
 */
package app.res.values;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int dividerLine = R.id.dividerLine;
    public static final int imageProgress = R.id.imageProgress;
    public static final int ivBack = R.id.ivBack;
    public static final int ivIcon = R.id.ivIcon;
    public static final int ivRight = R.id.ivRight;
    public static final int ivRight2 = R.id.ivRight2;
    public static final int layoutRoot = R.id.layoutRoot;
    /**
     * This reads the same R.id.rootView as app.res.IdRes2.rootView, so both constants hold one
     * number and either one finds the same view.
     */
    public static final int rootView = R.id.rootView;
    public static final int textProgress = R.id.textProgress;
    public static final int tvItem = R.id.tvItem;
    public static final int tvLeft = R.id.tvLeft;
    public static final int tvTabTitle = R.id.tvTabTitle;
    public static final int tvTabTitleContain = R.id.tvTabTitleContain;
    public static final int tvTitle = R.id.tvTitle;
    public static final int vMask = R.id.vMask;
    public static final int vShadow = R.id.vShadow;
    public static final int vTitleDivider = R.id.vTitleDivider;
    public static final int vgActionContainer = R.id.vgActionContainer;
    public static final int vgContent = R.id.vgContent;
    public static final int vgFragment = R.id.vgFragment;
    public static final int vgRight = R.id.vgRight;
    public static final int viewActionSheet = R.id.viewActionSheet;
    public static final int viewEditSheet = R.id.viewEditSheet;
    /**
     * viewProgressHub and view_progress_hub read two separately named R.id fields, so one cannot
     * be used in place of the other.
     */
    public static final int viewProgressHub = R.id.viewProgressHub;
    public static final int viewTipsDlg = R.id.viewTipsDlg;
    public static final int view_progress_hub = R.id.view_progress_hub;
}
