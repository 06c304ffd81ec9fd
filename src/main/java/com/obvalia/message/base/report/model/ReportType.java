package com.obvalia.message.base.report.model;

import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 被举报对象类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntRange
public @interface ReportType {
}
