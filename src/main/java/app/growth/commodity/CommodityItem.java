/*
 * Models one commodity in the growth-system store. fillFromJson fills it from a server JSON
 * object, and callers then adjust bought state, piece mask, sell count, owner name and type
 * through its setters. It is Serializable so the whole item can be passed along. The piece mask
 * holds one bit per collected image piece and is read by PieceBitmapLoader when it builds the
 * combined picture. getPosterOrigin exposes the poster base image only when the poster flag and a
 * camera check both allow it.
 */
package app.growth.commodity;

import java.io.Serializable;

import org.json.JSONObject;

import com.alvevel.business.util.camera.CameraUtils;
import com.obvalia.utils.AppContext;

public class CommodityItem implements Serializable {
    private long commodityId;//商品Id
    private long topicId;//所属主题全id
    private String ownerName;//商品拥有者昵称
    private int rawPrice;//原价
    private int delta;//折扣力度
    private long sellCount;//已卖出
    private String name;//名称
    private String description;//描述
    private String pictureOnTiny;
    private String pictureOffTiny;
    private int direction;//动画方向
    /**
     * Bit 0 is piece one and bit 3 is piece four; for example, 0b0101 means pieces one and three
     * are held.
     */
    private int pieceState;//0B0001 第一块方行 0B0010 第二块图形 0B0100 地三块图形 0B1000 第四块图片
    private String route;//ViewID，点击图片或则按钮跳转
    private String keyAr;//AR模型路径
    private String routeText;//按钮文字，控制按钮显示
    private int usePoster; // 使用合成海报海报标记
    /**
     * The default of 0 matches none of isTypeOne, isTypeTwo or isTypeThree.
     */
    private int commodityType = 0;// 商品类型：1、2、3
    private String shareUrl;//物品分享url
    private String posterOrigin; // 底图
    private double posterX;
    private double posterY;
    private String color;

    private boolean bought;// 是否已购买过
    public void setBought(boolean bought) {
        this.bought = bought;
    }
    public void setPieceState(int pieceState) {
        this.pieceState = pieceState;
    }

    public void setSellCount(long sellCount) {
        this.sellCount = sellCount;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }
    public String getColor() {
        return color;
    }

    public int getDelta() {
        return delta;
    }

    public String getDescription() {
        return description;
    }

    public int getDirection() {
        return direction;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public String getName() {
        return name;
    }

    public String getPictureOffTiny() {
        return pictureOffTiny;
    }

    public String getPictureOnTiny() {
        return pictureOnTiny;
    }

    public int getPieceState() {
        return pieceState;
    }
    public String getPosterOrigin() {
        // Returns the base image only when usePoster is exactly 10 and CameraUtils.hasCamera
        // reports true; otherwise it returns an empty string, so callers can treat empty as no
        // poster. The camera check runs again on every call.
        if (usePoster == 10 && CameraUtils.hasCamera(AppContext.getContext())) {
            return posterOrigin;
        } else {
            return "";
        }
    }
    public double getPosterX() {
        return posterX;
    }

    public double getPosterY() {
        return posterY;
    }
    public int getRawPrice() {
        return rawPrice;
    }

    public String getRoute() {
        return route;
    }

    public String getRouteText() {
        return routeText;
    }

    public long getSellCount() {
        return sellCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public boolean isBought() {
        return bought;
    }
    /**
     * These checks compare the raw type value, so any value outside 1 to 3 makes all three return
     * false.
     */
    public boolean isTypeTwo() {
        return commodityType == 2;
    }

    public boolean isTypeThree(){
        return commodityType == 3;
    }

    public boolean isTypeOne(){
        return commodityType == 1;
    }

    /**
     * Overwrites every top-level field it reads; opt getters give 0 for missing numbers and "" for
     * missing strings. Bought state, piece mask and owner name are not touched here. Because the
     * picture and poster fields are set only inside their null checks, a second call with JSON
     * that lacks those nested objects keeps the earlier values.
     */
    public void fillFromJson(JSONObject jsonObject) {
        commodityId = jsonObject.optLong("commodityid");
        topicId = jsonObject.optLong("topicid");
        int price = jsonObject.optInt("price");
        commodityType = jsonObject.optInt("commoditytype");
        rawPrice = jsonObject.optInt("rawprice");
        delta = jsonObject.optInt("delta");
        name = jsonObject.optString("name");
        description = jsonObject.optString("description");
        // The on and off pictures come from nested objects, and only their "tiny" URL is kept.
        JSONObject jsonOnPic = jsonObject.optJSONObject("pictureon");
        if (null != jsonOnPic) {
            pictureOnTiny = jsonOnPic.optString("tiny");
        }
        JSONObject jsonOffPic = jsonObject.optJSONObject("pictureoff");
        if (null != jsonOffPic) {
            pictureOffTiny = jsonOffPic.optString("tiny");
        }
        sellCount = jsonObject.optLong("sellcount");
        direction = jsonObject.optInt("direction");
        route = jsonObject.optString("route");
        keyAr = jsonObject.optString("keyar");
        boolean openAr = jsonObject.optBoolean("isopenar");
        routeText = jsonObject.optString("routetext");
        shareUrl = jsonObject.optString("shareurl");
        usePoster = jsonObject.optInt("useposter");
        JSONObject posterJson = jsonObject.optJSONObject("poster");
        if (null != posterJson) {
            posterOrigin = posterJson.optString("origin");
        }
        // optDouble gives NaN, not 0, when "posterx" or "postery" is missing.
        posterX = jsonObject.optDouble("posterx");
        posterY = jsonObject.optDouble("postery");
        color = jsonObject.optString("color");
    }

    /**
     * Null input leaves the item unchanged. Otherwise it fills the item as fillFromJson does and
     * marks it bought only when "achievementIsBought" is 1, so 0, 2 or a missing key all give
     * false.
     */
    public void fillFromJsonWithBought(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        fillFromJson(jsonObject);
        int isBought = jsonObject.optInt("achievementIsBought");
        setBought(isBought == 1);
    }
}
