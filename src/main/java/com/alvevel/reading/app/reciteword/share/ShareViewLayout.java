/*
 * Builds a share card view from an inflated layout and exposes setters that write text, spans and
 * images into its child views. The numeric setters enlarge the digits ahead of a unit character,
 * and setBookName colours the bracketed book title. The two intro views looked up in the
 * constructor are not kept.
 */
package com.alvevel.reading.app.reciteword.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendavel.tvcast.R;

import app.core.AppGlobals;

public class ShareViewLayout extends ConstraintLayout {
    private TextView dayText;
    private TextView dateText;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView studyDaysText;
    private TextView countText;
    private TextView countIntroText;
    private TextView timeText;
    private TextView chineseText;
    private TextView engText;
    private ImageView qrCodeImage;

    public ShareViewLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_share_img_view, this, true);
        dayText = findViewById(R.id.day);
        dateText = findViewById(R.id.date);
        avatarImage = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        studyDaysText = findViewById(R.id.study_days);
        TextView studyDaysIntroText = findViewById(R.id.study_days_intro);
        countText = findViewById(R.id.count);
        countIntroText = findViewById(R.id.count_intro);
        timeText = findViewById(R.id.time);
        TextView timeIntroText = findViewById(R.id.time_intro);
        engText = findViewById(R.id.en);
        chineseText = findViewById(R.id.zh);
        qrCodeImage = findViewById(R.id.qrcode);
    }

    /**
     * Only the leading digits get the size span, measured in dp because the second constructor
     * argument is true. For value 12, unit 个 and size 35, the text is 12个 with span 0 to 2.
     */
    private SpannableString buildNumberSpan(int value, String uint, int size) {
        int digits = countDigits(value);
        String string = "" + value +  uint;
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0 , digits,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Counts decimal digits by repeated division: 305 becomes 30, then 3, then 0, giving 3. Zero
     * returns 1 so that a lone 0 is still spanned.
     */
    private int countDigits(int value){
        if (value < 0) return -1;
        if (value == 0) return 1;
        int result = 0;
        while(value > 0) {
            value /= 10;
            result++;
        }
        return result;
    }

    public void loadAvatar(String url) {
        AppGlobals.getImageLoader().loadAvatar(url, avatarImage, com.rendavel.tvcast.R.drawable.default_avatar);
    }

    public void setChineseText(String chineseText) {
        this.chineseText.setText(chineseText);
    }

    public void setCount(int count) {
        countText.setText(buildNumberSpan(count, "个", 35));
    }

    public void setDate(String month, String date) {
        // Joins month and date with a dot, for example 3 and 15 giving 3.15.
        dateText.setText(month + "." + date);
    }

    public void setDay(String day) {
        dayText.setText(day);
    }

    public void setEngText(String engText) {
        this.engText.setText(engText);
    }

    public void setBookName(String bookName){
        // The colour span starts after the five-character prefix and adds 2 to cover both
        // brackets. For a book name of three characters, indices 5 to 9 hold the bracketed name,
        // and the span ends at 10, which is exclusive.
        String intro = "今日已完成「" + bookName + "」单词打卡";
        SpannableString spannableString = new SpannableString(intro);
        int start = "今日已完成".length();
        int end = start + bookName.length() + 2;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF9200")), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countIntroText.setText(spannableString);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setQuCodeUrl(Bitmap bitmap) {
        qrCodeImage.setImageBitmap(bitmap);
    }

    public void setStudyDays(int studyDays) {
        studyDaysText.setText(buildNumberSpan(studyDays, "天", 35));
    }

    public void setTime(int time) {
        // Unlike count and study days, time is shown as a plain number with no unit and no size
        // span.
        timeText.setText("" + time);
    }
}
