/*
 * A text view that turns plain text into clickable links and offers a copy action in a sheet on
 * long press; copying is reported to analytics.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import cn.cydevex.ui.widget.XCEditSheet;
import cn.obvalia.talk.R;

import com.alvevel.network.detection.ClipboardUtil;
import com.alvevel.business.util.span.SpanUtils;

import app.widget.ViewUtils;
import app.analytics.ReportUtils;

import java.util.ArrayList;

public class CopyableTextView extends AppCompatTextView implements View.OnLongClickListener {
    public CopyableTextView(Context context) {
        this(context, null);
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.selector_white2gray_2_4);
        setOnLongClickListener(this);
        // Required so that the link spans added in setText respond to taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onLongClick(View v) {
        ArrayList<XCEditSheet.EditSheetItem> editSheetItems = new ArrayList<>();
        // Item id 1 is the value checked in onItemSelected below.
        editSheetItems.add(new XCEditSheet.EditSheetItem(1, getContext().getString(R.string.chat_copy)));
        XCEditSheet.show(ViewUtils.getActivity(this), null, editSheetItems, new XCEditSheet.ItemSelectListener() {
            @Override
            public void onItemSelected(int type) {
                if (1 == type) {
                    ReportUtils.reportTagged(getContext(), "Msg_List", "复制消息");
                    // Copies the current text, which includes the spans that linkify added.
                    ClipboardUtil.copyText(getContext(), getText());
                }
            }
        });
        // Returning true consumes the long press, so no other long-press handling runs.
        return true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text passes through unchanged; other text is flattened with toString,
        // which drops incoming spans, before links are added.
        text = TextUtils.isEmpty(text) ? text : SpanUtils.linkify(text.toString());
        super.setText(text, type);
    }
}
