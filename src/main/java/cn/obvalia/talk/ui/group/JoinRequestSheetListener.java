/*
 * Turns the sheet's reject entry, id 1, into action 2 for the item held by the long-click listener
 * that opened the sheet.
 */
package cn.obvalia.talk.ui.group;

import cn.cydevex.ui.widget.XCEditSheet;

class JoinRequestSheetListener implements XCEditSheet.ItemSelectListener {
    final JoinRequestLongClickListener longClickListener;

    JoinRequestSheetListener(JoinRequestLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onItemSelected(int id) {
        if (1 == id) {
            // action 2 rejects the request
            longClickListener.adapter.sendRequestAction(longClickListener.item, 2);
        }
    }
}
