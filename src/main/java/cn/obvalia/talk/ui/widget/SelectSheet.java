/*
 * Overlay layout that closes itself and reports a choice through OnSheetItemListener. An item
 * click removes the sheet from its parent and passes on the clicked view's tag. A press outside
 * the vg_container child reports Integer.MAX_VALUE and also removes the sheet. The container is
 * looked up in onFinishInflate, so the sheet must be inflated from a layout holding that child
 * before any touch arrives.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obvalia.talk.R;

public class SelectSheet extends FrameLayout implements View.OnClickListener {

    public interface OnSheetItemListener{
        void onItemSelected(int index);
    }
    private OnSheetItemListener listener;
    private ViewGroup sheetContainer;
    public SelectSheet(@NonNull Context context) {
        super(context);
    }

    public SelectSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setListener(SelectSheet.OnSheetItemListener listener){
        this.listener = listener;
    }

    /**
     * Detaching from the parent is the whole close step; a sheet that is not attached is left as
     * it is.
     */
    public void dismiss(){
        ViewGroup parent = (ViewGroup)getParent();
        if(parent != null){
            parent.removeView(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        sheetContainer = findViewById(R.id.vg_container);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The clicked view must carry an Integer tag holding its item index; any other tag fails
        // this cast.
        int tag = (int)v.getTag();
        if (listener != null) {
            listener.onItemSelected(tag);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            sheetContainer.getGlobalVisibleRect(rect);
            boolean inContent = rect.contains(x, y);
            // A touch outside the content reports Integer.MAX_VALUE and closes the sheet
            if (!inContent) {
                if (listener != null) {
                    listener.onItemSelected(Integer.MAX_VALUE);
                }
                dismiss();
            }
        }
        // Returning true consumes every touch, inside or outside the content, so views under the
        // overlay never receive it.
        return true;
    }
}
