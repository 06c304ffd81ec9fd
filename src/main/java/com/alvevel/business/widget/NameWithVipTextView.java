/*
 * Text view that shows a membership badge as its end-side compound drawable, chosen either from a
 * numeric level or from a yes/no flag. Both setters first ask ChannelConfigLocator's service
 * whether isLogEnabled holds, and when it does not, they clear every drawable and ignore the
 * input. The two setIsVIP overloads call those setters with the not-member badge turned on.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.network.DrawableIds;
import app.service.capability.ChannelConfigLocator;

public class NameWithVipTextView extends DrawableClickableTextView {
    public NameWithVipTextView(Context context) {
        super(context);
    }

    /**
     * Levels 1, 2 and 3 each map to their own badge. Any other value, such as 0, -1 or 4, falls to
     * the default branch, which shows the not-member badge only when showNotVipIcon is true.
     */
    public void setVipLevelIcon(int vipLevel, boolean showNotVipIcon) {
        if (!ChannelConfigLocator.getService().isLogEnabled()) {
            // Passing 0 for all four positions removes every compound drawable, including ones set
            // elsewhere on this view.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        switch (vipLevel) {
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_vip, 0);
                break;
            case 2:
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_cvip, 0);
                break;
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_svip, 0);
                break;
            default:
                if (showNotVipIcon) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_not_vip, 0);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                break;

        }
    }

    /**
     * A true flag gets the same badge as level 1 in setVipLevelIcon, so this path cannot show the
     * other two level badges.
     */
    public void setVipIconState(boolean isVip, boolean showNotVipIcon) {
        if (!ChannelConfigLocator.getService().isLogEnabled()) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        if (isVip) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_vip, 0);
        } else if (showNotVipIcon) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.icon_head_not_vip, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void setIsVIP(boolean isVIP) {
        setVipIconState(isVIP, true);
    }

    public void setIsVIP(int isVIP) {
        setVipLevelIcon(isVIP, true);
    }

    public NameWithVipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NameWithVipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
