/*
 * Shows a user name with an end-side badge: a VIP icon, a non-VIP icon, or none. setIsVIP picks
 * the compound drawable, and the channel service's isLogEnabled flag can suppress the badge
 * entirely.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import app.service.capability.ChannelConfigLocator;

import com.alvevel.business.widget.DrawableClickableTextView;
import com.alvevel.reading.R;

public class NameWithVipTextView extends DrawableClickableTextView {


    public NameWithVipTextView(Context context) {
        super(context);
    }

    public NameWithVipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameWithVipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsVIP(boolean isVIP) {
        setIsVIP(isVIP, true);
    }

    public void setIsVIP(boolean isVIP, boolean showNotVipIcon) {
        // While isLogEnabled is false no badge shows whatever the VIP state; 0 on every side
        // removes any drawable. The one-argument overload shows the non-VIP icon.
        if (!ChannelConfigLocator.getService().isLogEnabled()) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (isVIP) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_vip, 0);
        } else if(showNotVipIcon) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_user_not_vip, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
