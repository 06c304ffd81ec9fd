/*
 * Binds each homework topic in a HomeworkTopicListQuery to a card row showing the book cover, the
 * level name on a level-colored badge, the book title, the publish date, a voice-play button and,
 * in display mode 2, a like button. For each position, the topic's business id is looked up in the
 * same query object to find the book and product, and the book is used to find its level. A topic
 * with no product is shown as unfinished with no actions. Otherwise the date, voice playback, an
 * enlarged voice touch area and a row click into product detail are wired. Like clicks go through
 * LikeClickListener, whose callbacks update this row's holder.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvevel.business.widget.DalteNixLikeButton;
import com.alvevel.reading.classroom.model.homework.HomeworkTopic;
import com.alvevel.reading.classroom.model.homework.HomeworkTopicListQuery;
import com.alvevel.ui.widgets.VoicePlayButton;
import com.rendavel.tvcast.R;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.base.model.BookLevel;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.utils.DateUtils2;

import app.core.AppGlobals;
import app.util.DeviceUtils;
import app.widget.BaseListAdapter;

import java.util.Calendar;

class DalteNixCardAdapter extends BaseListAdapter<HomeworkTopic> {

    /**
     * Only the value 2 shows the like button; any other value leaves it invisible but still taking
     * space.
     */
    private final int displayMode;
    /**
     * The same object is passed to the base class as the data source; it is kept here to look up
     * books, products and levels by the topic's business id.
     */
    private final HomeworkTopicListQuery bookModel;

    DalteNixCardAdapter(Context context, HomeworkTopicListQuery homeworkModel, int displayMode) {
        super(context, homeworkModel);
        this.displayMode = displayMode;
        this.bookModel = homeworkModel;
    }

    @Override
    protected View newView(final int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup happen only for a new row; recycled rows reuse the holder
        // stored in the tag, so every branch below must reset each view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daltenix_card, parent, false);

            CardViewHolder viewHolder = new CardViewHolder();
            viewHolder.cover = convertView.findViewById(R.id.ivBookCover);
            viewHolder.date = convertView.findViewById(R.id.tvDate);
            viewHolder.likeButton = convertView.findViewById(R.id.likeButton);
            viewHolder.voiceButton = convertView.findViewById(R.id.voiceButton);
            viewHolder.subtitle = convertView.findViewById(R.id.tvSubTitle);
            viewHolder.title = convertView.findViewById(R.id.tvTitle);

            convertView.setTag(viewHolder);
        }

        final CardViewHolder holder = (CardViewHolder) convertView.getTag();

        final HomeworkTopic topic = dataSource.itemAt(position);
        final Book2 book = bookModel.getBookInfo(topic.getTopicBussId());
        final Product product = bookModel.getProductInfo(topic.getTopicBussId());
        final BookLevel level = bookModel.getLevelInfo(book);

        int radius = DeviceUtils.dpToPx(4.0f, context);
        AppGlobals.getLogger().displayRounded(book == null ? " " : book.getTinyCover(), holder.cover, radius);
        holder.title.setText(level.getName());

        // mutate() gives this row its own copy of the shape, so setting the level color does not
        // change the shared drawable used by other rows.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_rect_levelcolor).mutate();
        drawable.setColor(BookLevel.getLevelColorOf(context, level));
        holder.title.setBackgroundDrawable(drawable);

        holder.subtitle.setText(book != null ? book.getTitle() : " ");
        // With no product, both buttons are hidden and both click listeners are cleared, so a
        // recycled row cannot still play or open a previous product.
        if (product == null) {
            holder.date.setText(context.getString(R.string.unfinished));
            holder.likeButton.setVisibility(View.GONE);
            holder.voiceButton.setVisibility(View.GONE);
            holder.voiceButton.setOnClickListener(null);
            convertView.setOnClickListener(null);
        } else {
            String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

            // The publish time is in seconds and is widened to milliseconds as a long before
            // formatting.
            String formatedDate = DateUtils2.formatTime(product.getPublishTime() * 1000L, "yyyy-MM-dd HH:mm");

            // A date in the current year drops its first five characters, the year and its dash,
            // leaving the MM-dd HH:mm part; dates from other years keep the full yyyy-MM-dd HH:mm
            // text.
            if (year.equals(formatedDate.substring(0, 4))) {
                formatedDate = formatedDate.substring(5, formatedDate.length());
            }
            holder.date.setText(formatedDate);


            if (displayMode == 2) {
                holder.likeButton.setVisibility(View.VISIBLE);
                holder.likeButton.setLiked(product.isLiked());
                holder.likeButton.hideText();
                holder.likeButton.setOnClickListener((new LikeClickListener(this, product, holder)));
            } else {
                // INVISIBLE rather than GONE keeps the card's layout the same in both display
                // modes.
                holder.likeButton.setVisibility(View.INVISIBLE);
            }

            holder.voiceButton.setVisibility(View.VISIBLE);
            // Stops any playback left on a recycled button from an earlier product before it is
            // rebound.
            holder.voiceButton.stop();
            holder.voiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.voiceButton.click(product.getProductId());
                }
            });

            // Captured for the posted task, which runs after the current layout pass so the item's
            // width can be read.
            final View itemView = convertView;
            // Widen the voice button's touch area to the right edge of the item
            holder.voiceButton.post(new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        return;
                    }
                    Rect bounds = new Rect();
                    holder.voiceButton.getHitRect(bounds);

                    // The hit rect is fully overwritten with a strip from the top down to 75dp,
                    // running from 40dp left of the item's right edge to that edge, in the
                    // coordinates of the voice button's parent, which receives the delegate.
                    bounds.bottom = DeviceUtils.dpToPx(75, context);
                    bounds.right = itemView.getWidth();
                    bounds.top = 0;
                    bounds.left = itemView.getWidth() - DeviceUtils.dpToPx(40, context);
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, holder.voiceButton);
                    ViewParent parent = holder.voiceButton.getParent();
                    if (parent != null) {
                        ((View)parent).setTouchDelegate(touchDelegate);
                    }

                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailActivity.startFromContext(context, product.getProductId());
                }
            });
        }

        return convertView;
    }

    /**
     * Stored in each row's tag; LikeClickListener and the like callbacks reach the like button
     * through it.
     */
    class CardViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
        TextView date;
        DalteNixLikeButton likeButton;
        VoicePlayButton voiceButton;
    }
}
