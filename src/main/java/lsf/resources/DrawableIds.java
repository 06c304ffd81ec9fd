package lsf.resources;

import com.alvevel.reading.R;

/**
 * Drawable resource ids that the code of this package names, with the values of the app's R.
 */
public final class DrawableIds {
    public static final int com_lenovo_pay_icon_weixin = R.drawable.com_lenovo_pay_icon_weixin;
    public static final int com_lenovo_pay_icon_ali = R.drawable.com_lenovo_pay_icon_ali;
    public static final int com_lenovo_pay_icon_qr = R.drawable.com_lenovo_pay_icon_qr;
}
