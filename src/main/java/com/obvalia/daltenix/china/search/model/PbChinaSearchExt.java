package com.obvalia.daltenix.china.search.model;

import androidx.annotation.Keep;

import com.obvalia.daltenix.china.base.model.ClassifyInfo;

import java.util.List;

/**
 * The ext of a Chinese picture book search page: the categories ("classifyinfo") that the books
 * of the page name by their classify ids.
 */
@Keep
public class PbChinaSearchExt {

    private List<ClassifyInfo> classifyinfo;

    /**
     * Null when the response carries no categories.
     */
    public List<ClassifyInfo> getClassifies() {
        return classifyinfo;
    }
}
