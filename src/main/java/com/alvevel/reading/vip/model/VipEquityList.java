/*
 * Query object for the VIP equity page, built on ApiQuery. fillQueryBody and getQueryUrlSuffix
 * define the request, parseItem turns each item JSON into a VipPageInfo, and parseExtension and
 * parseNotItemEntityBeforeItems copy page-level fields from the "ext" and entity objects into
 * fields read through getters. The vType sent with each request and the selectedVType used to pick
 * a picture are kept apart: setInitialVType sets both, while setVType changes only the request
 * value. Scalar fields are overwritten on each parse, but the picture map and the images list keep
 * earlier data where a new response lacks them.
 */
package com.alvevel.reading.vip.model;

import android.text.TextUtils;

import app.core.AppGlobals;
import app.net.ApiQuery;
import app.picture.UserInfo2;
import app.daltenix.ad.AdInfo;
import app.res.ResourceHelper;
import com.alvevel.reading.R;
import com.alvevel.reading.profile.user.VipInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipEquityList extends ApiQuery<VipPageInfo> {

    /**
     * vipInfo and the userInfo, takeBagInfo and bookPkgInfo objects below are single instances
     * created here; each parse calls their parse methods, and getters hand out these same objects.
     */
    private final VipInfo vipInfo = new VipInfo();
    private String backgroundPic;
    private String route;
    private int price;
    private int rawPrice;
    private int reducePrice;
    private int showPrice;
    private String couponText;
    private String bubbleRoute;
    private String discountLeftAmount;
    private String upgradeTips;
    private String sendRoute;
    private List<VipPicGroup> images;
    /**
     * Request value sent as "vtype"; 0 until setInitialVType or setVType changes it.
     */
    private int vType = 0;
    /**
     * Set once in the constructor and sent as "channel" with every request.
     */
    private int channel;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private long cn;
    private String upgradeBtText;
    private String averagePrice;
    private String diffDesc;
    private String freeDesc;
    private int yearVipShowPrice;
    private String diffPic;

    private String returnWindow;
    private String rightShareUrl;
    private String rightShareTitle;
    private String rightShareDesc;
    private String rightShareImage;

    private String pkgWindow;

    //选中的vip类型
    private int selectedVType = 0;
    //每个vip类型对应的图片
    private HashMap<Integer, String> picByVType = new HashMap<>();
    private String discountTips;
    private UserInfo2 userInfo = new UserInfo2();
    private AdInfo takeBagInfo = new AdInfo();
    private boolean showCurriculum;
    private boolean showRisePrice;

    private AdInfo bookPkgInfo = new AdInfo();

    private String buyConsultPic;
    private String buyConsultRoute;
    private String pkgWindow2;

    @Override
    public VipPageInfo itemAt(int position) {
        return super.itemAt(position);
    }

    public VipEquityList(int channel) {
        this.channel = channel;
    }

    public String getRightShareImage() {
        return rightShareImage;
    }

    public String getRightShareTitle() {
        return rightShareTitle;
    }

    public String getRightShareUrl() {
        return rightShareUrl;
    }

    public int getShowPrice() {
        return showPrice;
    }

    public AdInfo getTakeBagInfo() {
        return takeBagInfo;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public UserInfo2 getUserInfo() {
        return userInfo;
    }

    public int getSelectedVType() {
        return selectedVType;
    }

    public String getBubbleRoute() {
        return bubbleRoute;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getDiscountLeftAmount() {
        return discountLeftAmount;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public List<VipPicGroup> getImages() {
        return images;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUpgradeBtText() {
        return upgradeBtText;
    }

    public String getUpgradeTips() {
        return upgradeTips;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getDiffDesc() {
        return diffDesc;
    }

    public String getFreeDesc() {
        return freeDesc;
    }

    public int getYearVipShowPrice() {
        return yearVipShowPrice;
    }

    /**
     * True once the base query holds at least one parsed item.
     */
    public boolean hasItems() {
        return itemCount() > 0;
    }

    /**
     * All four share fields must be non-empty; optString gives "" for missing keys, so any absent
     * key makes this false.
     */
    public boolean hasShareInfo() {
        return !TextUtils.isEmpty(shareDesc)
                && !TextUtils.isEmpty(shareImage)
                && !TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(shareUrl);
    }
    public boolean isShowRisePrice() {
        return showRisePrice;
    }

    @Override
    protected VipPageInfo parseItem(JSONObject json) {
        VipPageInfo item = new VipPageInfo();
        item.parse(json);
        return item;
    }


    /**
     * Changes only the vtype sent by the next request; selectedVType, and with it getPicByVType,
     * keeps the initial choice.
     */
    public void setVType(int vType) {
        this.vType = vType;
    }

    /**
     * Setting both makes the first request ask for the same type whose picture getPicByVType
     * returns.
     */
    public void setInitialVType(int type) {
        selectedVType = type;
        vType = type;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        // The base fields come first, then the user id, the vType, the channel and a fixed version
        // of 1.
        super.fillQueryBody(jsonObject);
        jsonObject.put("uid", AppGlobals.getLoginManager().getUserId());
        jsonObject.put("vtype", vType);
        jsonObject.put("channel", channel);
        jsonObject.put("version", 1);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/growthsystem/user/vip/equity/get";
    }

    /**
     * Same all-non-empty rule as hasShareInfo, applied to the second set of share fields.
     */
    public boolean hasRightShareInfo() {
        return !TextUtils.isEmpty(rightShareDesc) && !TextUtils.isEmpty(rightShareImage)
                && !TextUtils.isEmpty(rightShareTitle) && !TextUtils.isEmpty(rightShareUrl);
    }

    @Override
    public int itemCount() {
        return super.itemCount();
    }

    public boolean isShowCurriculum() {
        return showCurriculum;
    }

    public AdInfo getBookPkgInfo() {
        return bookPkgInfo;
    }

    public String getBuyConsultPic() {
        return buyConsultPic;
    }

    public String getBuyConsultRoute() {
        return buyConsultRoute;
    }

    /**
     * Looks up by selectedVType and returns null when no entry matched, for example selectedVType
     * 2 with a map holding only types 1 and 3.
     */
    public String getPicByVType() {
        return picByVType.get(selectedVType);
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        // Flags, routes and texts come from "ext"; optString and optBoolean give "" and false for
        // missing keys, so these string fields are never null after a parse.
        super.parseExtension(ext);
        userInfo.parse(ext.optJSONObject("userinfo"));
        showCurriculum = ext.optBoolean("isshowcurriculum");
        cn = ext.optLong("getcn");
        route = ext.optString("route");
        discountTips = ext.optString("vipdiscounttips");
        bubbleRoute = ext.optString("vipbubbleroute");
        discountLeftAmount = ext.optString("vipdiscountleftamount");
        buyConsultPic = ext.optString("buyvipconsultpic");
        buyConsultRoute = ext.optString("buyvipconsultroute");
        ext.optInt("freevipreadtotaldays");
        showRisePrice = ext.optBoolean("isshowriseprice");

        // Each entry maps its "vtype" (-1 when missing) to its "value" picture; a repeated vtype
        // keeps the later value, and since the map is never cleared, types from earlier responses
        // stay unless a later one replaces them.
        JSONArray picArray = ext.optJSONArray("vippicmap");
        if (null != picArray) {
            for (int i = 0; i < picArray.length(); i++) {
                JSONObject obj = picArray.optJSONObject(i);
                picByVType.put(obj.optInt("vtype", -1), obj.optString("value"));
            }
        }
        takeBagInfo.parse(ext.optJSONObject("takebag"));
        bookPkgInfo.parse(ext.optJSONObject("showbookpkg"));
        pkgWindow = ext.optString("pkgwindow");
        returnWindow = ext.optString("returnwindow");
        pkgWindow2 = ext.optString("pkgwindow2");
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject entity) {
        // Prices fall back to 0 and texts to "" when keys are missing, so a partial entity still
        // yields usable values.
        vipInfo.parseJson(entity.optJSONObject("vipinfo"));
        price = entity.optInt("price");
        rawPrice = entity.optInt("rawprice");
        // A missing background picture falls back to the bundled img_vip_default drawable URI
        // instead of "".
        backgroundPic = entity.optString("vipbackgroundpicnew", ResourceHelper.drawableUri(R.drawable.img_vip_default));
        reducePrice = entity.optInt("reduceprice");
        showPrice = entity.optInt("showprice");
        couponText = entity.optString("vipcoupontext");
        upgradeTips = entity.optString("vipupgradetips");
        sendRoute = entity.optString("vipsendroute");
        yearVipShowPrice = entity.optInt("yearvipshowprice");
        upgradeBtText = entity.optString("vipupgradebttext");
        shareUrl = entity.optString("shareurl");
        shareTitle = entity.optString("sharetitle");
        shareDesc = entity.optString("sharedesc");
        shareImage = entity.optString("shareimage");
        rightShareUrl = entity.optString("rightshareurl");
        rightShareImage = entity.optString("rightshareimage");
        rightShareDesc = entity.optString("rightsharedesc");
        rightShareTitle = entity.optString("rightsharetitle");
        diffDesc = entity.optString("vipdiffdesc");
        diffPic = entity.optString("vipdiffpic");
        freeDesc = entity.optString("vipfreedesc");
        averagePrice = entity.optString("vipaverageprice");

        // images is replaced only when "vipimages" is present; otherwise it keeps the previous
        // list, or stays null before any such response. A null element still adds a group, with a
        // null title and no images.
        JSONArray imagesLists = entity.optJSONArray("vipimages");
        if (imagesLists != null) {
            images = new ArrayList<>();
            for (int i = 0; i < imagesLists.length(); i++) {
                JSONObject object = imagesLists.optJSONObject(i);
                VipPicGroup picGroup = new VipPicGroup();
                picGroup.parse(object);
                images.add(picGroup);
            }
        }
    }

    public String getRoute() {
        return route;
    }

    public String getSendRoute() {
        return sendRoute;
    }

    public String getPkgWindow() {
        return pkgWindow;
    }

    public String getPkgWindow2() {
        return pkgWindow2;
    }

    public int getPrice() {
        return price;
    }

    public int getRawPrice() {
        return rawPrice;
    }

    public int getReducePrice() {
        return reducePrice;
    }

    public int getVType() {
        return vType;
    }

    public String getReturnWindow() {
        return returnWindow;
    }

    public String getRightShareDesc() {
        return rightShareDesc;
    }

    public String getDiscountTips() {
        return discountTips;
    }

    /**
     * Read from "getcn" in "ext" as a long; 0 when missing.
     */
    public long getCn() {
        return cn;
    }
}
