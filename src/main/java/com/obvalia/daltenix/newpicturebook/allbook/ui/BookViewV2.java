/*
 * Draws a picture-book cover with rounded corners, a price badge and a record/listen badge along
 * the bottom, and a small text badge near the top right. setData copies the caller's BookInfo2
 * into the view's own instance and loads the default cover. When only a URL is given, setData
 * hands it to the image loader, so the cover arrives as the ImageView drawable. onLayout builds
 * the width-sized corner mask and the badge helper. onDraw paints the cover and badges into one
 * offscreen layer, trims its corners with the mask, then draws the text badge on top. Geometry
 * scales from a 98-wide design: the view is 118 tall and the cover 115 tall, aligned to the
 * bottom.
 */
package com.obvalia.daltenix.newpicturebook.allbook.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alvevel.business.app.AppHolder;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.daltenix.newpicturebook.allbook.model.DifficultyInfoV2;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

public class BookViewV2 extends ImageView {
    /**
     * 0 means the width comes from the parent's measure spec; any other value fixes the width and,
     * through onMeasure, the height.
     */
    private int desiredWidth;

    /**
     * Data for one cover; the view keeps its own instance and copies fields into it. vipType
     * changes only through setVipTypeFromCode, copyFrom or reset.
     */
    public static class BookInfo2 {
        public String coverUrl;
        private int vipType;
        public int recordType;
        public int difficultyId;
        public String recordKey;
        public Bitmap coverBitmap;
        public String iconUrl;

        public void reset() {
            this.coverUrl = null;
            this.vipType = 0;
            this.recordType = 0;
            // -1 after reset; setData compares difficultyId to decide whether the text badge must
            // be rebuilt.
            this.difficultyId = -1;
            this.recordKey = null;
            this.coverBitmap = null;
            this.iconUrl = null;
        }

        public void copyFrom(BookInfo2 other) {
            this.coverUrl = other.coverUrl;
            this.vipType = other.vipType;
            this.recordType = other.recordType;
            this.difficultyId = other.difficultyId;
            this.recordKey = other.recordKey;
            this.coverBitmap = other.coverBitmap;
            this.iconUrl = other.iconUrl;
        }

        /**
         * Maps an incoming code to the type read by getVipIcon: 0 to 2, 1 to 5, 5 to 6, anything
         * else to 1. A vipType of 0 comes only from reset and hides the price badge.
         */
        public void setVipTypeFromCode(int vipCode) {
            if (vipCode == 0) {
                // free
                this.vipType = 2;
            } else if (vipCode == 1) {
                // limited-time free
                this.vipType = 5;
            } else if (vipCode == 5) {
                // svip
                this.vipType = 6;
            } else {
                //vip
                this.vipType = 1;
            }
        }
    }

    public BookViewV2(Context context) {
        super(context);
    }

    public BookViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BookViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 封面矩形
    private final Rect rect = new Rect();
    /**
     * DST_IN keeps the layer's pixels only where the mask is opaque, so drawing roundMask with it
     * trims the layer to a rounded rectangle.
     */
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint maskPaint = new Paint();

    // 封面图片矩形蒙版
    private Bitmap roundMask;
    // 默认封面
    private Bitmap defaultCover;
    // 录音icon
    private Bitmap recordIcon;
    private Bitmap vipIcon;
    // 录音徽章
    private Bitmap recordBitmap;
    /**
     * The types recordIcon and vipIcon were loaded for; each getter reloads when the requested
     * type differs or its bitmap is still null.
     */
    private int cachedRecordType = 0;
    private int cachedVipType = 0;

    /**
     * Never reassigned; setData copies into this instance rather than replacing it.
     */
    private BookInfo2 bookInfo = new BookInfo2();

    private final Paint paint = new Paint();

    /**
     * The cover area is the canvas width wide and width / 0.8521739 tall, aligned to the bottom:
     * at width 98 in a 118-tall view it spans rows 3 to 118. Without a drawable, the given
     * coverBitmap (else the default cover) is stretched into that rect. With one, the drawable is
     * drawn through the ImageView's own matrix, shifted down and clipped to the cover area.
     */
    private void drawCover(Canvas canvas) {
        int width = canvas.getWidth();
        int height = (int) (width / 0.8521739F);
        Bitmap cover = defaultCover;
        Rect rect = this.rect;
        if (getDrawable() == null) {
            if (bookInfo != null && bookInfo.coverBitmap != null) {
                cover = bookInfo.coverBitmap;
            }
            rect.left = 0;
            rect.top = canvas.getHeight() - height;
            rect.bottom = canvas.getHeight();
            rect.right = width;
            canvas.drawBitmap(cover, null, rect, paint);
        } else {
            canvas.save();
            canvas.clipRect(0, canvas.getHeight() - height, getWidth(), getHeight());
            if (getDrawable() != null) {
                if (getImageMatrix() != null) {
                    Matrix originalMatrix = getImageMatrix();
                    Matrix newMatrix = new Matrix(originalMatrix);
                    // The shift is view height minus cover height minus 1, e.g. 118 - 115 - 1 = 2,
                    // one row above the cover rect's top.
                    newMatrix.postTranslate(0, getHeight() - height - 1);
                    canvas.concat(newMatrix);
                }
                getDrawable().draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * Draws the text badge from loadRecordBadge at its own pixel size, one row from the top, with
     * its right edge 12/98 of the width in from the right (12 px at width 98). onDraw calls this
     * after restoring the layer, so the corner mask does not trim it.
     */
    private void drawRecordIcon(Canvas canvas) {
        if (bookInfo == null || recordBitmap == null) {
            return;
        }
        canvas.save();
        Rect rect = this.rect;
        int marginRight = (int) (getWidth() * 12.0F / 98.0F);
        int w = recordBitmap.getWidth();
        canvas.translate(getWidth() - marginRight - w, 1);
        rect.left = 0;
        rect.top = 0;
        rect.right = recordBitmap.getWidth();
        rect.bottom = recordBitmap.getHeight();
        canvas.drawBitmap(recordBitmap, null, rect, paint);
        canvas.restore();
    }

    /**
     * The badge is 78/98 of the width wide and 1/3.9 of that tall: 78×20 at width 98, on the
     * bottom edge. With a price badge it ends flush right at x 20. Without one it starts 33/98
     * further right, at x 53, so its last 33 px fall outside the view.
     */
    private void drawRecordBadge(Canvas canvas, boolean use67Offset) {
        if (bookInfo == null || bookInfo.recordType == 0) {
            return;
        }
        canvas.save();
        Rect rect = this.rect;
        int w = (int) (getWidth() * 78.0F / 98.0F);
        int h = (int) (w / 3.9f);
        if (use67Offset) {
            canvas.translate(getWidth() - w, getHeight() - h);
        } else {
            int xOffset = (int) (getWidth() * 33.0F / 98.0F);
            canvas.translate(getWidth() - w + xOffset, getHeight() - h);
        }
        Bitmap recordIcon = getRecordIcon(bookInfo.recordType);
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
        canvas.drawBitmap(recordIcon, null, rect, paint);
        canvas.restore();
    }

    /**
     * The price badge is 33/98 of the width wide with a 660:400 aspect, placed at the bottom
     * right: 33×20 at x 65 for width 98.
     */
    private void drawVipBadge(Canvas canvas) {
        if (bookInfo == null || bookInfo.vipType == 0) {
            return;
        }
        canvas.save();
        Rect rect = this.rect;
        int w = (int) (getWidth() * 33.0F / 98.0F);
        int h = (int) (w / (660.f / 400.f));
        canvas.translate(getWidth() - w, getHeight() - h);
        Bitmap recordIcon = getVipIcon(bookInfo.vipType);
        rect.left = 0;
        rect.top = 0;
        rect.right = w;
        rect.bottom = h;
        canvas.drawBitmap(recordIcon, null, rect, paint);
        canvas.restore();
    }

    /**
     * ALPHA_8 keeps only coverage, which is all the DST_IN mask reads. Intrinsic width and height
     * must be positive, since createBitmap rejects zero sizes.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Type 4 selects the record icon and any other type the listen icon; only the last loaded
     * bitmap is kept.
     */
    private Bitmap getRecordIcon(int recordType) {
        if (cachedRecordType == recordType && recordIcon != null) {
            return recordIcon;
        }
        if (recordType == 4) {
            recordIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_book_cover_record_icon);
        } else {
            recordIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_book_cover_listen_icon);
        }
        cachedRecordType = recordType;
        return recordIcon;
    }

    /**
     * 1 gives the vip icon, 2 free, 6 svip. Any other value, including the 5 that
     * setVipTypeFromCode gives for limited-time free, gets the time-limited free icon.
     */
    private Bitmap getVipIcon(int vipType) {
        if (cachedVipType == vipType && vipIcon != null) {
            return vipIcon;
        }
        if (vipType == 1) {
            vipIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_book_cover_vip_icon);
        } else if (vipType == 2) {
            vipIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_book_cover_free_icon);
        } else if (vipType == 6) {
            vipIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.svip);
        } else {
            vipIcon = AppHolder.getInstance().getImageLoader().loadBitmap(getContext(), DrawableIds.daltenix_book_cover_time_limt_free_icon);
        }
        cachedVipType = vipType;
        return vipIcon;
    }

    /**
     * The width is clamped to the screen width, and the mask is rebuilt only when that width
     * changes; onDraw stretches it to the view anyway. The corner radius is 12/98 of the width and
     * the height follows the cover ratio: width 98 gives radius 12 and a 98×115 mask.
     */
    private void updateCoverBitmap(int w) {
        if (w > DisplayUtils.getScreenWidth(this.getContext())) {
            w = DisplayUtils.getScreenWidth(this.getContext());
        }

        if (roundMask != null && roundMask.getWidth() == w) {
            return;
        }
        int radius = (int) (12.0F * w / 98.0F);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        int h = (int) (w / 0.8521739F);
        drawable.setIntrinsicWidth(w);
        drawable.setIntrinsicHeight(h);
        drawable.setBounds(0, 0, w, h);
        roundMask = drawableToBitmap(drawable);

        maskPaint.setXfermode(xfermode);
        maskPaint.setAntiAlias(true);
    }

    private TextBitmapDrawable badgeView;

    /**
     * Built once, on the first layout with a non-zero width; later width changes keep the first
     * size. The size is 20/98 of the width by that divided by 1.0526316, i.e. 20×19 at width 98.
     * It then builds the badge, because setData may have run before the helper existed.
     */
    private void initBadgeView(int w) {
        if (badgeView != null) {
            return;
        }
        if (w > DisplayUtils.getScreenWidth(this.getContext())) {
            w = DisplayUtils.getScreenWidth(this.getContext());
        }
        badgeView = new TextBitmapDrawable(getContext());
        int textWidth = (int) (w * 20.0F / 98.0F);
        int textHeight = (int) (textWidth / 1.0526316F);
        this.badgeView.setSize(textWidth, textHeight);
        loadRecordBadge();
    }

    /**
     * Sets recordBitmap to null when iconUrl or recordKey is empty. It keeps the bitmap when one
     * exists and the badge already shows this recordKey; setData clears it first when the key or
     * difficulty changes. Otherwise it renders the icon fetched for iconUrl plus the key text into
     * a new bitmap.
     */
    private void loadRecordBadge() {
        if (bookInfo == null || badgeView == null) {
            return;
        }
        if (TextUtils.isEmpty(bookInfo.iconUrl) || TextUtils.isEmpty(bookInfo.recordKey)) {
            recordBitmap = null;
            return;
        }
        if (recordBitmap != null && bookInfo.recordKey.equals(badgeView.getText())) {
            return;
        }
        // The listener fires once the icon for the URL is available. It rebuilds only if the URL
        // now yields a bitmap, then requests a redraw.
        badgeView.setContent(DifficultyInfoV2.getBitmapForUrl(bookInfo.iconUrl, new DifficultyInfoV2.BitmapLoadListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bookInfo != null && DifficultyInfoV2.getBitmapForUrl(bookInfo.iconUrl, null) != null) {
                    loadRecordBadge();
                    invalidate();
                }
            }
        }), bookInfo.recordKey);
        recordBitmap = badgeView.toBitmap();
    }

    /**
     * Nothing is drawn until setData has loaded the default cover. Cover and badges share one
     * offscreen layer so the mask trims them together. roundMask comes from onLayout, so a layout
     * must come before the first draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (defaultCover == null) {
            return;
        }
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 255, 255, 255);
        int id = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawCover(canvas);
        if (bookInfo != null) {
            drawRecordBadge(canvas, bookInfo.vipType != 0);
            drawVipBadge(canvas);
        }
        // This is the same bottom-aligned rect as the cover, so the mask's corners line up with
        // the cover rather than the top of the view.
        rect.top = getHeight() - (int) (getWidth() / 0.8521739F);
        rect.left = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();
        canvas.drawBitmap(roundMask, null, rect, maskPaint);
        canvas.restoreToCount(id);
        drawRecordIcon(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0) {
            updateCoverBitmap(getWidth());
            initBadgeView(getWidth());
        }
    }

    /**
     * Height is always width × 1.2040817, whatever the height spec says: 98 wide gives 118 tall, 3
     * rows more than the cover.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = desiredWidth == 0 ? ImageView.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec) : desiredWidth;
        int h = (int) (w * 1.2040817F);
        setMeasuredDimension(w, h);
    }

    public void setData(BookInfo2 bookInfo) {
        if (defaultCover == null) {
            defaultCover = AppHolder.getInstance().getImageLoader().loadBitmap(AppContext.getContext(), DrawableIds.daltenix_book_cover_default);
        }
        // Clears the text badge unless the old record key is non-null and both key and
        // difficultyId match the new data, so loadRecordBadge builds a fresh one.
        if (this.bookInfo != null
                && !(this.bookInfo.recordKey != null && this.bookInfo.recordKey.equals(bookInfo.recordKey) && this.bookInfo.difficultyId == bookInfo.difficultyId)) {
            recordBitmap = null;
        }
        // Fields are copied, but coverBitmap still refers to the caller's bitmap object.
        this.bookInfo.copyFrom(bookInfo);
        loadRecordBadge();
        //设置绘制封面
        if (this.bookInfo.coverBitmap != null || !TextUtils.isEmpty(this.bookInfo.coverUrl)) {
            if (this.bookInfo.coverBitmap == null) {
                String url = this.bookInfo.coverUrl;
                // The loader receives this view and a placeholder resource; once a drawable is
                // set, drawCover draws it instead of a bitmap.
                AppHolder.getInstance().getImageLoader().loadImage(url, this, DrawableIds.book_default_cover);
            }
            //进行渲染，显示封面
            invalidate();
            // CENTER_CROP sets the image matrix that drawCover reuses for the drawable.
            setScaleType(ScaleType.CENTER_CROP);
        } else {
            //封面图片和封面图片url为null，恢复到默认装调
            this.bookInfo.reset();
            invalidate();
        }
    }

    /**
     * Fixes the measured width; 0 returns to measuring from the parent's spec.
     */
    public void setDesiredWidth(int w) {
        this.desiredWidth = w;
        requestLayout();
    }
}
