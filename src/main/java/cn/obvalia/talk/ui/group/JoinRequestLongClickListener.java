/*
 * Handles a long press on a join-request row by showing a sheet with one reject entry, id 1. The
 * choice goes to JoinRequestSheetListener, which reads this listener's adapter and item.
 */
package cn.obvalia.talk.ui.group;

import android.app.Activity;
import android.view.View;

import cn.cydevex.ui.widget.XCEditSheet;

import com.rendavel.tvcast.R;

import app.message.group.GroupApplyItem;

import java.util.ArrayList;

class JoinRequestLongClickListener implements View.OnLongClickListener {
    final JoinRequestAdapter adapter;
    final GroupApplyItem item;

    JoinRequestLongClickListener(JoinRequestAdapter adapter, GroupApplyItem item) {
        this.adapter = adapter;
        this.item = item;
    }


    @Override
    public boolean onLongClick(View v) {
        ArrayList<XCEditSheet.EditSheetItem> addItems = new ArrayList<XCEditSheet.EditSheetItem>();
        addItems.add(new XCEditSheet.EditSheetItem(1, adapter.context.getString(R.string.reject)));
        // The adapter's context is cast to Activity, so the adapter must be created with an
        // activity context.
        XCEditSheet.show((Activity) adapter.context, null, addItems, new JoinRequestSheetListener(this));
        return true;
    }
}
