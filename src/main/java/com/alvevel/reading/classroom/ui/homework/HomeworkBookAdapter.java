/*
 * Lists homework topics as book rows for a plain ListView. Each row shows the cover and title of
 * the book mapped to the topic's business id, how many of the class finished the topic, and a
 * status control. setItems supplies the topics, the id-to-book map and the class size, then
 * refreshes the list. The status control is inert in read-only mode or when a topic's status is 1;
 * otherwise it opens the reading screen for the book. Tapping the cover opens the book's detail,
 * and tapping the row opens the topic's completeness screen.
 */
package com.alvevel.reading.classroom.ui.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import com.rendavel.tvcast.R;
import com.alvevel.reading.classroom.model.homework.HomeworkTopic;
import com.obvalia.daltenix.base.model.Book2;
import com.obvalia.daltenix.detail.ui.DalteNixDetailActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;

import app.analytics.ReportUtils;
import app.core.AppGlobals;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeworkBookAdapter extends BaseAdapter {
    private Context context;
    /**
     * This list is owned by the adapter; setItems copies into it rather than keeping the caller's
     * list.
     */
    private List<HomeworkTopic> items = new ArrayList<>();
    /**
     * Keyed by topic business id; a missing key yields a null book, and the row then skips the
     * cover, the title and both book actions.
     */
    private LongSparseArray<Book2> books = new LongSparseArray<>();
    private boolean readOnly;
    /**
     * The denominator of the finished count shown on every row.
     */
    private int total;

    public HomeworkBookAdapter(Context context, boolean readOnly) {
        this.context = context;
        this.readOnly = readOnly;
    }

    /**
     * A null books argument keeps the previously set map, so callers can refresh the topics alone;
     * the topic list is always replaced.
     */
    public void setItems(List<HomeworkTopic> model, LongSparseArray<Book2> books, int total) {
        this.items.clear();
        this.items.addAll(model);
        if (books != null) {
            this.books = books;
        }
        this.total = total;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is not tied to a particular topic once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only for a newly inflated row and is reused from the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_homework_daltenix, parent, false);
            BookViewHolder bookViewHolder = new BookViewHolder();
            bookViewHolder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
            bookViewHolder.info = (TextView) convertView.findViewById(R.id.tvInfo);
            bookViewHolder.title = (TextView) convertView.findViewById(R.id.tvNickname);
            bookViewHolder.status = (TextView) convertView.findViewById(R.id.tvStatus);
            bookViewHolder.statusArea = convertView.findViewById(R.id.vgStatus);

            convertView.setTag(bookViewHolder);
        }


        BookViewHolder viewHolder = (BookViewHolder) convertView.getTag();

        HomeworkTopic topic = (HomeworkTopic) getItem(position);
        final Book2 book = books.get(topic.getTopicBussId());

        int radius = DeviceUtils.dpToPx(4.0f, context);
        if (book != null) {
            AppGlobals.getLogger().displayRounded(book.getTinyCover(), viewHolder.cover,  radius);
            viewHolder.title.setText(book.getTitle());
        }
        // The listener is set even when there is no book, and a tap then does nothing.
        viewHolder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null) {
                    DalteNixDetailActivity.startDetail(context, book.getBookId());
                }
            }
        });

        final HomeworkTopic item = topic;

        // For example, a finish count of 3 and a total of 25 give "3/25" followed by the
        // student-count string.
        String info = item.getFinishCount() + "/" + total + context.getString(R.string.homework_student_count);
        viewHolder.info.setText(info);

        // Read-only rows show a gray view label and make the status area unclickable, whatever the
        // topic's status.
        if (readOnly) {
            viewHolder.status.setEnabled(false);
            viewHolder.status.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            viewHolder.status.setText(context.getString(R.string.stu_task_view));
            viewHolder.statusArea.setOnClickListener(null);
            viewHolder.statusArea.setEnabled(false);
            viewHolder.statusArea.setClickable(false);
        } else {
            viewHolder.status.setEnabled(true);
            // Status 1 shows the taken label in blue with the area disabled; any other status
            // shows the finish prompt in white, selected, and makes the area report the tap and
            // then launch reading for the book.
            if (item.getStatus() == 1) {
                viewHolder.status.setSelected(false);
                viewHolder.status.setText(context.getString(R.string.task_took));
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.main_blue));
                viewHolder.statusArea.setOnClickListener(null);
                viewHolder.statusArea.setEnabled(false);
                viewHolder.statusArea.setClickable(false);
            } else {
                viewHolder.status.setSelected(true);
                viewHolder.status.setText(context.getString(R.string.teacher_assignment_goto_finish));
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.statusArea.setEnabled(true);
                viewHolder.statusArea.setClickable(true);
                viewHolder.statusArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportUtils.reportTagged(context, "Class_Event", "TAB作业-02点击录绘本");
                        if (book != null)
                            DalteNixReadingActivity.launch(context, book.getBookId());
                    }
                });
            }
        }

        // A row tap always opens the completeness screen for the topic id, in any mode or status.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeworkCompletenessActivity.start(context, item.getTopicId());
            }
        });

        return convertView;
    }

    /**
     * Stored in the row tag by getView; statusArea is the clickable container around status.
     */
    class BookViewHolder {
        ImageView cover;
        TextView title;
        TextView info;
        TextView status;
        View statusArea;

    }
}
