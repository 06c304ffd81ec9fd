/*
 * ARouter provider contract that exposes an item's share type, title, URL, count and whether it
 * can be shared.
 */
package com.alvevel.business.share;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ShareItem extends IProvider {

    int getShareType();

    String getShareTitle();

    String getShareUrl();

    int getShareCount();

    boolean isShareable();
}
