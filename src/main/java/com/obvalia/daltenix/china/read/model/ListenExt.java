/*
 * Gathers a finished listening or reading session into one object. It holds the book and product,
 * a list of Evaluations (each with a total score and per-word scores), a list of Records, and a
 * list of Users. Beside these sit string routes, text and picture references, two boolean flags
 * and an int page count. Every field is private and has a plain getter and setter with no checks.
 * Lists and objects read as null and flags as false until set, so callers must handle missing
 * parts.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

import com.obvalia.daltenix.china.base.model.DalteNixNew;
import com.obvalia.daltenix.china.base.model.ProductInfo;

import java.util.List;

@Keep
public class ListenExt {
    private String adpic;
    private String adrouter;


    private DalteNixNew bookinfo;

    private String cwrouter;

    private String endtext;

    /**
     * Each entry carries its own productid and recordid, which Records entries also hold as long
     * values.
     */
    private List<Evaluations> evaluations;

    private boolean isconfirm;
    private boolean isshowvipguide;

    private ProductInfo productinfo;
    private int readpagecn; // 总共阅读了几页
    private List<Records> records;
    private String route;
    private String sharecontent;
    private List<Users> users;

    public String getAdpic() {
        return adpic;
    }

    public String getAdrouter() {
        return adrouter;
    }

    public DalteNixNew getBookinfo() {
        return bookinfo;
    }

    public String getCwrouter() {
        return cwrouter;
    }

    public String getEndtext() {
        return endtext;
    }

    public List<Evaluations> getEvaluations() {
        return evaluations;
    }

    /**
     * Boolean getters here use a get prefix rather than is, unlike ReadItem.isIsstandard.
     */
    public boolean getIsconfirm() {
        return isconfirm;
    }

    public boolean getIsshowvipguide() {
        return isshowvipguide;
    }

    public ProductInfo getProductinfo() {
        return productinfo;
    }

    public int getReadpagecn() {
        return readpagecn;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<Records> getRecords() {
        return records;
    }

    public String getRoute() {
        return route;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public List<Users> getUsers() {
        return users;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public void setAdrouter(String adrouter) {
        this.adrouter = adrouter;
    }

    public void setBookinfo(DalteNixNew bookinfo) {
        this.bookinfo = bookinfo;
    }

    public void setCwrouter(String cwrouter) {
        this.cwrouter = cwrouter;
    }

    public void setEndtext(String endtext) {
        this.endtext = endtext;
    }

    public void setEvaluations(List<Evaluations> evaluations) {
        this.evaluations = evaluations;
    }

    public void setIsconfirm(boolean isconfirm) {
        this.isconfirm = isconfirm;
    }

    public void setIsshowvipguide(boolean isshowvipguide) {
        this.isshowvipguide = isshowvipguide;
    }

    public void setProductinfo(ProductInfo productinfo) {
        this.productinfo = productinfo;
    }

    public void setReadpagecn(int readpagecn) {
        this.readpagecn = readpagecn;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }
}
