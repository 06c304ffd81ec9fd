/*
 * Draws a vertical index bar of the 26 letters plus "#" and turns touches on it into letter picks.
 * dispatchTouchEvent maps the touch height to an index; when that index changes, it notifies the
 * listener, shows the letter in the optional indicator TextView and redraws. Lifting or cancelling
 * clears the highlight and hides the indicator. onDraw places one letter per equal slot and draws
 * the selected one blue and bold.
 */
package com.alvevel.reading.classroom.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rendavel.tvcast.R;

import app.util.DeviceUtils;

public class ClassLetterSortView extends View {
    private Paint paint = new Paint();
    private TextView textView;
    /**
     * 触摸事件
     */
    private OnLetterChangedListener listener;
    /**
     * 26个字母和#
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * 选中
     */
    private int selectedIndex = -1;

    private Context context;
    public ClassLetterSortView(Context context) {
        this(context, null);
    }

    public ClassLetterSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassLetterSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * Handles touches directly and always returns true, so the view keeps receiving the rest of
     * the gesture; down and move events both go to the default branch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = selectedIndex;
        final OnLetterChangedListener listener = ClassLetterSortView.this.listener;
        // Float division, then truncation toward zero. With height 540, a touch at y=100 gives
        // 100/540*27 = 5.0, which is index 5, "F". Touches below the bar give 27 or more and are
        // skipped by the range check.
        final int touchedIndex = (int) (y / getHeight() * LETTERS.length);// 点击y坐标所占总高度的比例*字母数组的长度就等于点击的字母下标.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if(textView != null){
                    textView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Only a change of index reacts, so dragging within one letter's band fires the
                // listener once.
                if (oldChoose != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[touchedIndex]);
                        }
                        if (textView != null) {
                            textView.setText(LETTERS[touchedIndex]);
                            textView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = touchedIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a height of 550 gives slots of 20 px, and the 10 px left over stay
        // blank below "#".
        int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(getResources().getColor(R.color.bg_bb));
            paint.setAntiAlias(true);
            paint.setTextSize(DeviceUtils.dpToPx(12.0f, context));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(LETTERS[i])/2;
            // This y is the text baseline, set at the bottom of slot i: with 20 px slots "A" sits
            // at 20 and "B" at 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Clearing the paint keeps the blue and bold of the selected letter from carrying
            // over, which is why every property is set again at the top of the loop.
            paint.reset();// 重置画笔
        }

    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置字母指示view
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }
}
