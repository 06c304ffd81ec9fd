/*
 * Collects the view ids this package's code finds views by; an R.id value is one per name across
 * the whole app, so the same field finds a view of that id in whichever inflated layout holds it.
 */
package app.base.res;

import com.alvevel.reading.R;

/**
 * View id resource ids that the code of this package names, with the values of the app's R.
 */
public final class IdRes2 {
    public static final int alertDlgFrame = R.id.alertDlgFrame;
    public static final int alertDlgRoot = R.id.alertDlgRoot;
    public static final int bnCancel = R.id.bnCancel;
    public static final int bnConfirm = R.id.bnConfirm;
    public static final int checkBox = R.id.checkBox;
    public static final int dividerLine = R.id.dividerLine;
    public static final int imgSplashImage = R.id.imgSplashImage;
    public static final int img_logo = R.id.img_logo;
    public static final int imvTitleIcon = R.id.imvTitleIcon;
    public static final int ivIcon = R.id.ivIcon;
    public static final int lottie_click = R.id.lottie_click;
    public static final int lottie_shake = R.id.lottie_shake;
    public static final int rl_guide_junior_container = R.id.rl_guide_junior_container;
    public static final int rl_title_container = R.id.rl_title_container;
    public static final int surface_guide_video = R.id.surface_guide_video;
    public static final int textMessage = R.id.textMessage;
    public static final int title = R.id.title;
    public static final int tvItem = R.id.tvItem;
    public static final int tvSplashMute = R.id.tvSplashMute;
    public static final int tvSplashSkip = R.id.tvSplashSkip;
    public static final int tvTitle = R.id.tvTitle;
    public static final int vTitleDivider = R.id.vTitleDivider;
    public static final int vgActionContainer = R.id.vgActionContainer;
    public static final int vgTitle = R.id.vgTitle;
    public static final int viewButtonDivider = R.id.viewButtonDivider;
    /**
     * This is an R.id value, distinct from the R.layout value of the same name in LayoutRes2; the
     * two ints are not interchangeable.
     */
    public static final int view_alert_dlg = R.id.view_alert_dlg;
    /**
     * Unlike view_alert_dlg, this package collects only an id of this name, not a layout.
     */
    public static final int view_input_alert_dlg = R.id.view_input_alert_dlg;
    public static final int view_rendavel_select_sheet = R.id.view_rendavel_select_sheet;
}
