/*
 * Compound view for one record entry. It inflates a layout holding a nine-picture grid, a
 * PicSignView and a text view, then forwards data and visibility to them through setters. Every
 * constructor funnels into the four-argument one, which looks the children up once, hides the grid
 * and rounds both image views by 12.
 */
package cn.obvalia.talk.ui.moments.honor.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevel.business.widget.NinePicView;

import app.drawable.LayoutRes2;
import app.drawable.ViewIds;
import app.picture.PictureSource;

import java.util.List;

public class LiveDataView extends RelativeLayout {
    /**
     * inflate with this view as root attaches the layout and returns the root, so this field holds
     * the LiveDataView itself.
     */
    private View itemView;
    private NinePicView ninePicView;
    private PicSignView picSignView;
    private TextView textView;

    public LiveDataView(Context context) {
        this(context, null);
    }

    public View getItemView() {
        return itemView;
    }

    public PicSignView getPicSignView() {
        return picSignView;
    }

    public void setNinePicData(List<PictureSource> pictures) {
        ninePicView.setData(pictures);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden grid takes up no layout space.
     */
    public void setNinePicVisible(boolean visible) {
        ninePicView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPicSignView(String url) {
        picSignView.setUrl(url);
    }

    public void setPicSignVisible(boolean visible) {
        picSignView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextTv(String content) {
        textView.setText(content);
    }

    public LiveDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LiveDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        itemView = inflate(context, LayoutRes2.growup_view_record_my, this);
        ninePicView = findViewById(ViewIds.ninePic);
        picSignView = findViewById(ViewIds.picSign);

        // The grid starts hidden until a caller passes true to setNinePicVisible.
        ninePicView.setVisibility(GONE);

        ninePicView.setImageRadius(12);
        picSignView.setImageRadius(12);
        textView = findViewById(ViewIds.tvText);
    }
}
