package lsf.resources;

import com.alvevel.reading.R;

/**
 * View ids that the code of this package names, with the values of the app's R.
 */
public final class PayViewIds {
    public static final int com_lenovo_pay_iv_center_back = R.id.com_lenovo_pay_iv_center_back;
    public static final int com_lenovo_pay_lv_type = R.id.com_lenovo_pay_lv_type;
    public static final int com_lenovo_pay_tv_amount = R.id.com_lenovo_pay_tv_amount;
    public static final int com_lenovo_pay_tv_goods = R.id.com_lenovo_pay_tv_goods;
    public static final int com_lenovo_tv_pay_charge = R.id.com_lenovo_tv_pay_charge;
}
