package lsf.resources;

import com.alvevel.reading.R;

/**
 * Layout resource ids that the code of this package names, with the values of the app's R.
 */
public final class PayLayouts {
    public static final int com_lenovo_intermodal_pay_center = R.layout.com_lenovo_intermodal_pay_center;
}
