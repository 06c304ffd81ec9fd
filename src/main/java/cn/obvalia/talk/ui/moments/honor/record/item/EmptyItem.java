/*
 * Empty-list row: binds a hint and a button into NormalEmptyView, and the button reuses the
 * hosting activity's add-post button by clicking it.
 */
package cn.obvalia.talk.ui.moments.honor.record.item;

import android.app.Activity;
import android.view.View;

import cn.obvalia.talk.ui.widget.AddPodcastButton;
import cn.obvalia.talk.ui.widget.NormalEmptyView;

import com.alvevel.business.recycler.RecyclerItemBinder;
import com.obvalia.utils.DisplayUtils;

import app.drawable.StringIds;
import app.drawable.ViewIds;

import app.util.ContextUtils;

public class EmptyItem extends RecyclerItemBinder<NormalEmptyView> {

    public EmptyItem() {
        super(NormalEmptyView.class);
    }

    @Override
    public void bindView(NormalEmptyView itemView, int position, int pos) {
        // Top padding of 48dp, converted to pixels for the current screen.
        itemView.setPadding(0, DisplayUtils.dpToPx(48.0F, itemView.getContext()), 0, 0);
        itemView.setHintText(StringIds.growup_my_moments_empty_hint);
        itemView.setBtnText(StringIds.growup_go_now);
        itemView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is resolved to its activity and the click goes to the
                // add_podcast_button there; if either lookup fails the tap does nothing.
                Activity activity = ContextUtils.getActivity(v.getContext());
                if (activity == null) {
                    return;
                }
                AddPodcastButton addPodcastButton = activity.findViewById(ViewIds.add_podcast_button);
                if (addPodcastButton == null) {
                    return;
                }
                addPodcastButton.performClick();
            }
        });
    }
}
