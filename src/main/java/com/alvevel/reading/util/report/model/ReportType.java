/*
 * Source-only annotation marking int report-type values, such as launchReport's parameter.
 */
package com.alvevel.reading.util.report.model;

import android.support.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntRange
public @interface ReportType {}
