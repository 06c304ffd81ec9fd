package com.alvevel.business.share;

import app.arch.list.base.data.item.BaseItem;

/**
 * List item carrying what a share needs: type, title, url and count.
 */
public interface ShareItem extends BaseItem {

    int getShareType();

    String getShareTitle();

    String getShareUrl();

    int getShareCount();

    boolean isShareable();
}
