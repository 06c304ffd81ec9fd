/*
 * Carries the full description of one VIP package as plain fields, each with a getter and, for all
 * but package_sign_info, a setter; there is no logic or validation. VipActivityInfo reads
 * package_image_list from it to produce image text, splitting on commas and then on '|'. Some
 * values also appear elsewhere with the same types (default_pay_type and pay_type in VipPayDetail,
 * price in VipPriceDetail), but this class keeps its own copies and nothing ties them together.
 */
package com.alvevel.reading.app.homev2.mine.model;

import androidx.annotation.Keep;

/**
 * Stops code shrinking from removing or renaming the class and its fields, whose snake_case names
 * stay as written.
 */
@Keep
public class VipPackageDetail {

    /**
     * activity_event_url and activity_share_url are kept as raw strings; nothing here parses or
     * checks them.
     */
    private String activity_event_url;
    private long activity_id;
    private String activity_share_url;
    /**
     * begin_date and end_date are ints with no ordering check between them.
     */
    private int begin_date;
    private int ct;
    private int default_pay_type;
    private int end_date;
    private String exchange_code_batch_id;
    /**
     * id and package_id are separate longs; this class never compares them or copies one into the
     * other.
     */
    private long id;
    /**
     * Read through getIs_view rather than an is-prefixed getter, matching the field name.
     */
    private boolean is_view;
    private String op_id;
    /**
     * Plain int; the class neither sorts nor compares packages by it.
     */
    private int order;
    /**
     * 套餐原价
     */
    private int original_price;
    private String os_type;
    /**
     * package_biz_type, package_channel and package_sale_type are bare int codes; no constants for
     * them are defined here.
     */
    private int package_biz_type;
    private int package_channel;
    //描述
    private String package_desc;
    /**
     * Stored separately from package_desc; the two strings are set independently.
     */
    private String package_desc_text;
    //套餐id
    private long package_id;
    /**
     * 逗号分隔的图片描述，每项以 | 分隔
     */
    private String package_image_list;
    /**
     * 背景图地址
     */
    private String package_image_url;
    /**
     * 协议文本内容
     */
    private String package_protocol_text;
    /**
     * 协议自定义文案标题
     */
    private String package_protocol_title;
    private int package_sale_type;
    private String package_sell_text;
    /**
     * A flag beside package_sign_info; nothing keeps the two consistent.
     */
    private boolean package_sign;
    /**
     * VipPackageSignInfo declares no members and this field has no setter, so it carries no data
     * and is filled only by code that writes the field directly.
     */
    private VipPackageSignInfo package_sign_info;
    /**
     * 套餐来源
     */
    private int package_source;
    /**
     * 套餐标题
     */
    private String package_title;
    /**
     * 套餐类型
     */
    private int package_type;
    /**
     * 会员套餐的分组
     */
    private int package_vip_group_id;
    //套餐分组id
    private String package_vip_group_ids;
    /**
     * A string here, while default_pay_type above is an int.
     */
    private String pay_type;
    /**
     * 套餐价格
     */
    private int price;
    /**
     * Held as a string, not a boolean.
     */
    private String show_detail;
    /**
     * status, ut and vtype are plain ints with no range checks.
     */
    private int status;
    private int ut;
    private int vtype;

    public String getActivity_event_url() {
        return activity_event_url;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public String getActivity_share_url() {
        return activity_share_url;
    }

    public int getBegin_date() {
        return begin_date;
    }

    public int getCt() {
        return ct;
    }

    public int getDefault_pay_type() {
        return default_pay_type;
    }

    public int getEnd_date() {
        return end_date;
    }

    public String getExchange_code_batch_id() {
        return exchange_code_batch_id;
    }

    public long getId() {
        return id;
    }

    public boolean getIs_view() {
        return is_view;
    }

    public String getOp_id() {
        return op_id;
    }

    public int getOrder() {
        return order;
    }

    /**
     * original_price and price are stored independently; nothing compares them.
     */
    public int getOriginal_price() {
        return original_price;
    }

    public String getOs_type() {
        return os_type;
    }

    public int getPackage_biz_type() {
        return package_biz_type;
    }

    public int getPackage_channel() {
        return package_channel;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public String getPackage_desc_text() {
        return package_desc_text;
    }

    public long getPackage_id() {
        return package_id;
    }

    /**
     * Null or empty makes VipActivityInfo's image helpers return null; otherwise 'a|x,b|y' yields
     * 'a' for the first and 'b' for the second.
     */
    public String getPackage_image_list() {
        return package_image_list;
    }

    public String getPackage_image_url() {
        return package_image_url;
    }

    public String getPackage_protocol_text() {
        return package_protocol_text;
    }

    public String getPackage_protocol_title() {
        return package_protocol_title;
    }

    public int getPackage_sale_type() {
        return package_sale_type;
    }

    public String getPackage_sell_text() {
        return package_sell_text;
    }

    public boolean getPackage_sign() {
        return package_sign;
    }

    /**
     * The only field without a matching setter.
     */
    public VipPackageSignInfo getPackage_sign_info() {
        return package_sign_info;
    }

    public int getPackage_source() {
        return package_source;
    }

    public String getPackage_title() {
        return package_title;
    }

    public int getPackage_type() {
        return package_type;
    }

    public int getPackage_vip_group_id() {
        return package_vip_group_id;
    }

    /**
     * Kept as one string beside the int package_vip_group_id; nothing here splits it or checks it
     * against that id.
     */
    public String getPackage_vip_group_ids() {
        return package_vip_group_ids;
    }

    public String getPay_type() {
        return pay_type;
    }

    /**
     * The package's own price; VipActivityInfo.getFormatPrice does not read it and uses
     * VipPriceDetail.getPrice instead.
     */
    public int getPrice() {
        return price;
    }

    public String getShow_detail() {
        return show_detail;
    }

    public int getStatus() {
        return status;
    }

    public int getUt() {
        return ut;
    }

    public int getVtype() {
        return vtype;
    }

    /**
     * Setters store values as given with no validation.
     */
    public void setActivity_event_url(String activity_event_url) {
        this.activity_event_url = activity_event_url;
    }

    public void setActivity_id(long activity_id) {
        this.activity_id = activity_id;
    }

    public void setActivity_share_url(String activity_share_url) {
        this.activity_share_url = activity_share_url;
    }

    public void setBegin_date(int begin_date) {
        this.begin_date = begin_date;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setDefault_pay_type(int default_pay_type) {
        this.default_pay_type = default_pay_type;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    public void setExchange_code_batch_id(String exchange_code_batch_id) {
        this.exchange_code_batch_id = exchange_code_batch_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_view(boolean is_view) {
        this.is_view = is_view;
    }

    public void setOp_id(String op_id) {
        this.op_id = op_id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public void setPackage_biz_type(int package_biz_type) {
        this.package_biz_type = package_biz_type;
    }

    public void setPackage_channel(int package_channel) {
        this.package_channel = package_channel;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public void setPackage_desc_text(String package_desc_text) {
        this.package_desc_text = package_desc_text;
    }

    public void setPackage_id(long package_id) {
        this.package_id = package_id;
    }

    /**
     * The image helpers split this string again on every call, so changing it changes what they
     * return next time.
     */
    public void setPackage_image_list(String package_image_list) {
        this.package_image_list = package_image_list;
    }

    public void setPackage_image_url(String package_image_url) {
        this.package_image_url = package_image_url;
    }

    public void setPackage_protocol_text(String package_protocol_text) {
        this.package_protocol_text = package_protocol_text;
    }

    public void setPackage_protocol_title(String package_protocol_title) {
        this.package_protocol_title = package_protocol_title;
    }

    public void setPackage_sale_type(int package_sale_type) {
        this.package_sale_type = package_sale_type;
    }

    public void setPackage_sell_text(String package_sell_text) {
        this.package_sell_text = package_sell_text;
    }

    public void setPackage_sign(boolean package_sign) {
        this.package_sign = package_sign;
    }

    public void setPackage_source(int package_source) {
        this.package_source = package_source;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public void setPackage_type(int package_type) {
        this.package_type = package_type;
    }

    /**
     * Takes an int, matching the field, while the related package_vip_group_ids is set as a
     * string.
     */
    public void setPackage_vip_group_id(int package_vip_group_id) {
        this.package_vip_group_id = package_vip_group_id;
    }

    public void setPackage_vip_group_ids(String package_vip_group_ids) {
        this.package_vip_group_ids = package_vip_group_ids;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShow_detail(String show_detail) {
        this.show_detail = show_detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

}
