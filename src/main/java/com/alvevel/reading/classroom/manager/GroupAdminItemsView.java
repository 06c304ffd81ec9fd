/*
 * Shows a group's admins as a count text plus up to three avatar slots, and an entry text whose
 * colour records whether the entry was ever tapped. After inflation the view binds its children
 * with ButterKnife and picks the entry colour from a boolean kept in the app-wide preferences.
 * setData then fills the count and avatars, choosing how many slots to use from the screen's short
 * side in dp, and installs the click handler. A tap stores the flag, switches the colour at once
 * and forwards to the optional OnItemClickListener, so the colour stays switched on later
 * inflations.
 */
package com.alvevel.reading.classroom.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendavel.tvcast.R;

import app.core.AppGlobals;
import app.util.DeviceUtils;
import app.picture.UserInfo2;

import java.util.List;

public class GroupAdminItemsView extends ConstraintLayout {
    @BindView(R.id.imgAvator1)
    ImageView imgAvator1;
    @BindView(R.id.imgAvator2)
    ImageView imgAvator2;
    @BindView(R.id.imgAvator3)
    ImageView imgAvator3;
    /**
     * Optional callback set through setOnItemClick; it stays null until then, and the click
     * handler checks for null before calling it.
     */
    private GroupAdminItemsView.OnItemClickListener onItemClickListener;
    @BindView(R.id.textCount)
    TextView textCount;
    @BindView(R.id.textSetting)
    TextView textSetting;

    public GroupAdminItemsView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from a layout with attributes; onFinishInflate
     * runs once the children exist.
     */
    public GroupAdminItemsView(Context context, AttributeSet set) {
        super(context, set);
    }

    public GroupAdminItemsView(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    /**
     * Marks that the user clicked the group manager entry.
     * <p>Persists flag locally to switch text color on next inflate.</p>
     */

    private void markGroupManagerClicked() {
        // apply() writes the flag asynchronously; the click handler recolours the current view
        // itself, so nothing waits for the write.
        AppGlobals.getPrefs().edit().putBoolean("clickgroupmanager", true).apply();
    }

    /**
     * Indicates whether the group manager entry was clicked before.
     *
     * @return true if clicked; false otherwise
     */

    private boolean getHasClick() {
        // Defaults to false, so before any tap the entry shows the not-yet-clicked colour.
        return AppGlobals.getPrefs().getBoolean("clickgroupmanager", false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first: until it runs textSetting is null and the colour calls below
        // would throw.
        ButterKnife.bind(this);
        // The preference key written by markGroupManagerClicked selects the colour: text_color_33
        // once clicked, main_yellow before.
        if (getHasClick()) {
            this.textSetting.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_33));
        } else {
            this.textSetting.setTextColor(ContextCompat.getColor(getContext(), R.color.main_yellow));
        }
    }

    /**
     * Binds admin users into avatars and texts.
     * <p>Screens at least 360dp wide show more avatars.</p>
     *
     * @param users list of current admins; may be null
     */

    public void setData(List<UserInfo2> users) {
        // A null list leaves the views and any earlier click handler as they were; an empty list
        // still continues and fills the first slot with the fixed local drawable.
        if (users == null) {
            return;
        }
        // The count string is formatted with the list size; for example 3 admins put 3 into the
        // placeholder.
        this.textCount.setText(getContext().getString(com.alvevel.reading.R.string.class_manager_count, Integer.valueOf(users.size())));
        users.size();
        // The first slot always gets an image: the first admin's avatar with default_avatar as the
        // fallback resource, or the fixed local drawable when the list is empty.
        if (users.size() > 0) {
            AppGlobals.getLogger().loadImage(users.get(0).avatarStr(), this.imgAvator1, R.drawable.default_avatar);
        } else {
            AppGlobals.getLogger().loadLocalImage(2131232307, this.imgAvator1);
        }
        // Below 360dp on the short side only two slots are used: the second slot shows the second
        // admin only when there are 5 or more admins, otherwise the fixed local drawable, and the
        // third slot is cleared below. For example 3 admins on a 320dp screen give first admin,
        // local drawable, empty.
        if (DeviceUtils.pxToDp(DeviceUtils.getShortSide(getContext()), getContext()) < 360.0f) {
            if (users.size() < 5) {
                AppGlobals.getLogger().loadLocalImage(2131232307, this.imgAvator2);
            } else {
                AppGlobals.getLogger().loadImage(users.get(1).avatarStr(), this.imgAvator2, R.drawable.default_avatar);
            }
        } else if (users.size() > 1) {
            AppGlobals.getLogger().loadImage(users.get(1).avatarStr(), this.imgAvator2, R.drawable.default_avatar);
        } else if (users.size() == 1) {
            AppGlobals.getLogger().loadLocalImage(2131232307, this.imgAvator2);
        } else {
            this.imgAvator2.setImageBitmap(null);
        }
        // The width is measured again for the third slot: wide screens show the third admin only
        // from 5 admins up, the local drawable for 2 to 4, and nothing below 2. For example 3
        // admins on a 400dp screen give first admin, second admin, local drawable.
        if (DeviceUtils.pxToDp(DeviceUtils.getShortSide(getContext()), getContext()) >= 360.0f) {
            if (users.size() >= 5) {
                AppGlobals.getLogger().loadImage(users.get(2).avatarStr(), this.imgAvator3, R.drawable.default_avatar);
            } else if (users.size() >= 2) {
                AppGlobals.getLogger().loadLocalImage(2131232307, this.imgAvator3);
            } else {
                this.imgAvator3.setImageBitmap(null);
            }
        } else {
            this.imgAvator3.setImageBitmap(null);
        }
        // Each setData call installs a new listener, replacing the previous one on this view.
        setOnClickListener(new OnClickListener() { 
            @Override 
            public void onClick(View v) {
                // The flag is persisted before recolouring, so the colour matches what
                // onFinishInflate will pick on the next inflation.
                GroupAdminItemsView.this.markGroupManagerClicked();
                GroupAdminItemsView groupAdminItemsView = GroupAdminItemsView.this;
                groupAdminItemsView.textSetting.setTextColor(ContextCompat.getColor(groupAdminItemsView.getContext(), R.color.text_color_33));
                if (GroupAdminItemsView.this.onItemClickListener != null) {
                    GroupAdminItemsView.this.onItemClickListener.onClick2();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void setOnItemClick(GroupAdminItemsView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick2();
    }
}
