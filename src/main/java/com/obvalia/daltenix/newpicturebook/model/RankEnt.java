/*
 * One page of ranked books, with the offset to continue from and whether more remain.
 */
package com.obvalia.daltenix.newpicturebook.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RankEnt {
    public int offset;
    public List<BookInfo> items;
    public boolean more;

    public int preOffset;//前一次的offset
}
