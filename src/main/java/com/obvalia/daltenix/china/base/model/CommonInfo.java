/*
 * Holds one public list of long theme ids, assigned directly and null until set.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CommonInfo {

    public List<Long> themeids;
}
