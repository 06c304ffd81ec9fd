/*
 * Public-field holder with a list of DalteNixNew items and three int counters. It has no
 * accessors.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

import com.obvalia.daltenix.china.base.model.DalteNixNew;

import java.util.List;

@Keep
public class FinalPageInfo {

    public List<DalteNixNew> items;
    public int booknum; // 累计阅读绘本数
    public int daynum;  // 累计阅读天数
    public int shellnum;// 现有贝壳数

}
