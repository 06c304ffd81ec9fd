/*
 * Displays one playlist entry: its cover image, its title and a rounded background that is blue
 * when the item is selected and white when it is not. The factory inflates the item layout and
 * hands every holder the same Listener. On each bind the holder reports onItemShown and attaches a
 * click handler that reports onItemClicked with the data it was just given. ButterKnife fills the
 * annotated fields when the holder is constructed.
 */
package com.alvevel.cartoon.video.ui;

import com.alvevel.reading.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.res3.LayoutId;
import app.util.DeviceUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.DrawableFactory;
import com.alvevel.business.widget.CornerImageView;
import com.alvevel.cartoon.video.model.PlaylistMultiMediaData;
import com.obvalia.utils.AppContext;

/**
 * 播放列表item viewholder
 */
public class PlayListItemViewHolder extends CartoonViewHolder<PlaylistMultiMediaData> {

    private View rootView;
    @BindView(R.id.img_cover)
    CornerImageView imgCover;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.view_item_bg)
    View viewItemBg;

    /**
     * May be null; both callbacks check for null before calling it.
     */
    private Listener listener;

    public PlayListItemViewHolder(@NonNull View itemView, Listener listener) {
        super(itemView);
        rootView = itemView;
        this.listener = listener;
        // Binding happens last in the constructor, which fills imgCover, textTitle and viewItemBg
        // before any bind call uses them.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final PlaylistMultiMediaData data) {
        int dimen12 = DeviceUtils.dpToPx(12.0F, AppContext.getContext());//圆角
        int cornerRadius = DeviceUtils.dpToPx(10.0F, AppContext.getContext());//圆角
        // Both branches set the background because holders are recycled. Without the white branch,
        // a reused holder would keep the blue background of a previously selected item.
        if(data.isSelected) {
            //选中状态
            viewItemBg.setBackground(DrawableFactory.createRoundedDrawable(dimen12, "#3289FF"));
        }else{
            viewItemBg.setBackground(DrawableFactory.createRoundedDrawable(dimen12, "#ffffff"));
        }

        textTitle.setText(data.getTitle());
        // The cover corners use 10dp and the background uses 12dp, so the image corners are
        // slightly tighter than the card's.
        imgCover.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        AppHolder.getInstance().getImageLoader().displayScaled(data.getCover(), imgCover);


        // A new click handler is set on every bind and captures this data, so a click always
        // reports the item most recently bound to this holder.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClicked(data);
                }
            }
        });
        // This fires on every bind, so the same item can be reported as shown more than once as
        // rows scroll back into view or are rebound.
        if(listener != null){
            listener.onItemShown(data);
        }
    }

    public static class ViewHolderFactory implements MultiTypeAdapter.ViewHolderCreator {
        private Listener listener;
        public ViewHolderFactory(Listener listener) {
            this.listener = listener;
        }


        @Override
        public CartoonViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
            // attachToRoot is false because the RecyclerView adds the item view to the parent
            // itself.
            View v = inflater.inflate(LayoutId.cartoon_playlist_item, parent, false);
            return new PlayListItemViewHolder(v, listener);
        }
    }

    public interface Listener {
        void onItemShown(PlaylistMultiMediaData data);
        void onItemClicked(PlaylistMultiMediaData data);
    }
}
