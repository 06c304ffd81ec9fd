/*
 * Feeds a grid of report photos from a SelectedPictureAdapter, drawing each picture as a square,
 * rounded-corner cell with a remove button, plus placeholder cells that ask for more pictures.
 * Count and items are read straight from the model, so the grid shows model changes only after the
 * owner calls notifyDataSetChanged. Taps go to PhotoActionListener: a placeholder tap calls
 * onAddPhoto, and a remove tap calls onRemovePhoto with that cell's picture.
 */
package com.alvevel.reading.user.reportpage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvevel.business.picture.adapter.SelectedPictureAdapter;
import com.alvevel.business.widget.CornerImageView;

import app.core.AppGlobals;
import app.picture.PictureInfo;
import app.util.DeviceUtils;

import java.io.File;

public class ReportPhotoAdapter extends BaseAdapter {
    private SelectedPictureAdapter photoModel;
    private Context context;
    private PhotoActionListener listener;

    /**
     * Callbacks the adapter raises. The adapter only reads the model, so any add or remove is done
     * by the listener.
     */
    public interface PhotoActionListener {
        void onRemovePhoto(PictureInfo pictureInfo);

        void onAddPhoto();
    }

    public ReportPhotoAdapter(Context context, SelectedPictureAdapter photoModel, PhotoActionListener listener) {
        this.photoModel = photoModel;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Makes the view square with side (short screen side - 8 x 6dp) / 3, which fits three cells
     * per row. For example, a 1080px short side at density 3 gives 18px padding and (1080 - 144) /
     * 3 = 312px. Width and height are written into the same LayoutParams object before it is set
     * back.
     */
    public void resizeImage(ImageView image) {
        int paddingDp = 6;
        int paddingPx = DeviceUtils.dpToPx(paddingDp, context);

        int width = (DeviceUtils.getShortSide(context) - paddingPx * 8) / 3;
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = image.getLayoutParams().height = width;
        image.setLayoutParams(lp);
    }
    @Override
    public int getCount() {
        return photoModel.itemCount();
    }

    @Override
    public Object getItem(int position) {
        return photoModel.itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation, the 10dp corner radius and the sizing run only for a fresh view. A recycled
        // view keeps them, so only the binding below runs again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(2131493936, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.removeButton = (ImageView) convertView.findViewById(2131297620);
            holder.photoImage = (CornerImageView) convertView.findViewById(2131297653);
            int radius = DeviceUtils.dpToPx(10, context);
            holder.photoImage.setCorners(radius, radius, radius, radius);
            resizeImage(holder.photoImage);
            convertView.setTag(holder);
        }

        final PictureInfo picture = (PictureInfo) getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both branches reset both click listeners and the remove button's visibility, because a
        // recycled view may still carry the other kind of cell's state.
        if (photoModel.isPlaceholder(picture)) {
            AppGlobals.getLogger().displayResource(2131232377,
                    holder.photoImage);
            holder.removeButton.setVisibility(View.INVISIBLE);
            holder.removeButton.setOnClickListener(null);
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddPhoto();
                    }
                }
            });
        } else {
            String image;
            if (picture.isLocal()) {
                image = Uri.fromFile(new File(picture.getTinyUrl())).toString();
            } else {
                image = picture.getTinyUrl();
            }
            AppGlobals.getLogger().displayDefault(image, holder.photoImage);
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRemovePhoto(picture);
                    }
                }
            });
            holder.photoImage.setOnClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView removeButton;
        CornerImageView photoImage;
    }
}
