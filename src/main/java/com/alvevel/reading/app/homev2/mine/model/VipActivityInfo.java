/*
 * Holds one VIP activity as parsed data (a package, its price, pay details and coupons) plus
 * helpers that derive display text from it. getFormatPrice combines price_detail with the first
 * coupon, and the image helpers split the package's image list string. These helpers dereference
 * package_detail and price_detail without a null check, so both must be set before they are
 * called.
 */
package com.alvevel.reading.app.homev2.mine.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VipActivityInfo {
    private int channel;
    private List<VipCouponDetail> coupon_detail;
    /**
     * 包信息
     */
    private VipPackageDetail package_detail;
    private VipPayDetail pay_detail;
    /**
     * 包金额
     */
    private VipPriceDetail price_detail;

    public int getChannel() {
        return channel;
    }

    public List<VipCouponDetail> getCoupon_detail() {
        return coupon_detail;
    }

    /**
     * Null when the list is null or empty, otherwise its first element.
     */
    public VipCouponDetail getFirstCoupon_detail() {
        if(coupon_detail != null && coupon_detail.size()>0){
            return coupon_detail.get(0);
        }
        return null;
    }

    /**
     * Takes the text before the first '|' in the first comma-separated entry, so 'a|x,b|y' gives
     * 'a'; any exception is swallowed and yields null.
     */
    public String getFirstImageDes(){
        if (!TextUtils.isEmpty(package_detail.getPackage_image_list())){
        try{
            String images = package_detail.getPackage_image_list();
            String[] imageList = images.split(",");
            if (imageList.length > 0) {
                return imageList[0].split("\\|")[0];
            }
        }catch (Exception e){
        }}
        return null;
    }

    /**
     * Price is in cents and a status-7 coupon's balance is subtracted first, so 1990 minus 500
     * gives '14.90' while 2000 gives '20'; the two-decimal form uses the default locale.
     */
    public String getFormatPrice() {//自适应格式化价格,数字，
        int price = price_detail.getPrice();
        VipCouponDetail couponDetail = getFirstCoupon_detail();
        if (couponDetail != null && couponDetail.getStatus() == 7) {
            price -= couponDetail.getBalance();
        }
        //获取价格
        String priceStr = "";
        if (price % 100 == 0) {
            priceStr = (price / 100) + "";
        } else {
            priceStr = String.format("%.2f", price / 100.0);
        }
        return priceStr;
    }

    public VipPackageDetail getPackage_detail() {
        return package_detail;
    }

    public VipPayDetail getPay_detail() {
        return pay_detail;
    }

    public VipPriceDetail getPrice_detail() {
        return price_detail;
    }

    /**
     * Same split as the first-image helper but on the second entry, so 'a|x,b|y' gives 'b'; a
     * single entry gives null.
     */
    public String getSecondImageDes(){
        if (!TextUtils.isEmpty(package_detail.getPackage_image_list())){
        try{
            String images = package_detail.getPackage_image_list();
            String[] imageList = images.split(",");
            if (imageList.length > 1) {
                return imageList[1].split("\\|")[0];
            }
        }catch (Exception e){
        }}
        return null;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
