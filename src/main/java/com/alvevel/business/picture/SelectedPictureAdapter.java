/*
 * Backs a grid of chosen pictures, each with a delete icon, plus one trailing add cell while fewer
 * than maxCount are held. The add cell opens the local picture picker limited to the remaining
 * slots. addPictures appends new pictures, trimmed to the limit. Deleting edits the same list this
 * adapter holds, which can be the one passed to the constructor.
 */
package com.alvevel.business.picture;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.analytics.ReportUtils;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;
import app.picture.PictureInfo;
import app.util.DeviceUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.widget.CornerImageView;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.util.ArrayList;

public class SelectedPictureAdapter extends BaseAdapter {

    public interface SelectedPictureListener {

        void onAddClick();
        void onPictureRemoved();
    }

    private final LayoutInflater inflater;
    /**
     * Stored by reference, so additions and deletions change the list the caller passed in, once
     * that list is non-null.
     */
    private ArrayList<PictureInfo> pictures;
    private final int maxCount;

    private String scene;
    private SelectedPictureListener listener;

    private String tag = "";
    private String tagValue = "";

    public SelectedPictureAdapter(Context context, ArrayList<PictureInfo> pictures, int maxCount, String scene) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
        this.maxCount = maxCount;
        this.scene = scene;
    }

    public void addPictures(ArrayList<PictureInfo> pictures) {
        if (pictures == null || pictures.size() < 1) {
            return;
        }

        if (this.pictures == null) {
            this.pictures = new ArrayList<PictureInfo>();
        }

        // The room left decides how many are taken. With maxCount 9, 7 held and 4 incoming, size
        // is 2: a toast states the limit and only the first 2 are appended.
        int size = Math.min(pictures.size(), maxCount - this.pictures.size());
        if (size < pictures.size()) {
            ToastManager.showLong("最多可以有" + maxCount + "张图片");
        }

        this.pictures.addAll(pictures.subList(0, size));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (pictures == null) {
            return 1;
        }

        // The extra slot is the add cell; at the limit, say 9 of 9, it disappears. A null list
        // still shows the add cell.
        return pictures.size() < maxCount ? pictures.size() + 1 : pictures.size();
    }

    @Override
    public Object getItem(int position) {

        // Every position returns a fresh PictureInfo when nothing is held, and so does the
        // trailing position otherwise. getView checks isEmptyPicture to draw these as the add
        // cell.
        if (pictures == null || pictures.isEmpty()) {
            return new PictureInfo();
        }

        if (position < pictures.size()) {
            return pictures.get(position);
        }

        return new PictureInfo();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        SelectedViewHolder holder;
        if (convertView == null) {
            holder = new SelectedViewHolder();
            convertView = inflater.inflate(LayoutIds.view_item_innerphoto_thumbnail, viewGroup, false);
            holder.deleteIcon = (ImageView) convertView.findViewById(ViewIds.delete);
            holder.imageView = (CornerImageView) convertView.findViewById(ViewIds.image);

            convertView.setTag(holder);
        } else {
            holder = (SelectedViewHolder) convertView.getTag();
        }

        final PictureInfo picture = (PictureInfo) getItem(i);
        if (picture.isEmptyPicture()) {
            AppHolder.getInstance().getImageLoader().displayResource(DrawableIds.icon_add, holder.imageView);
            holder.deleteIcon.setVisibility(View.GONE);
            // Cleared because a recycled view may still carry a picture cell's delete listener.
            holder.deleteIcon.setOnClickListener(null);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PicSelectOption option = new PicSelectOption();

                    // 已有图片时，只能再选剩下的空位
                    if (pictures == null) {
                        option.maxCount = maxCount;
                    } else {
                        // Worked example: maxCount 9 with 3 pictures held lets the picker choose
                        // 6.
                        option.maxCount = maxCount - pictures.size();
                    }

                    option.mode = PicSelectOption.SelectMode.kInnerPhoto;
                    // The scene string travels as the option's extra. The call below casts the
                    // inflater's context to Activity, so the adapter must be built with an
                    // Activity, and it uses request code 0.
                    option.extra = scene;

                    // 指明是从 Activity start 的
                    SelectLocalPicturesActivity.startSelectForResult((Activity)inflater.getContext(), option, 0);

                    if( listener != null ) {
                        listener.onAddClick();
                    }
                }
            });

            if (!TextUtils.isEmpty(tag)) {
                ReportUtils.reportTagged(inflater.getContext(), tag, tagValue);
            }

        } else {

            holder.deleteIcon.setVisibility(View.VISIBLE);

            String url;
            if (picture.isLocal()) {
                url = Uri.fromFile(new File(picture.getTinyUrl())).toString();
            } else {
                url = picture.getTinyUrl();
            }

            int cornerRadius = DeviceUtils.dpToPx(10, AppContext.getContext());
            holder.imageView.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            AppHolder.getInstance().getImageLoader().displayDefault(url, holder.imageView);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the picture by object from the held list and redraws, which brings
                    // the add cell back once the count drops below maxCount.
                    pictures.remove(picture);
                    if( listener != null ) {
                        listener.onPictureRemoved();
                    }
                    notifyDataSetChanged();
                }
            });
            // Cleared so a recycled add cell's picker listener does not fire on a picture.
            holder.imageView.setOnClickListener(null);
        }


        return convertView;
    }


    // 获取被选中的图片
    public ArrayList<PictureInfo> getPictures() {
        // When the list is null, the returned empty list is new on each call and is not kept.
        return pictures == null ? new ArrayList<PictureInfo>() : pictures;
    }

    /**
     * Optional; with null, add and remove events are not reported.
     */
    public void setListener(SelectedPictureListener listener) {
        this.listener = listener;
    }


    class SelectedViewHolder {
        public CornerImageView imageView;
        public ImageView deleteIcon;
    }
}
