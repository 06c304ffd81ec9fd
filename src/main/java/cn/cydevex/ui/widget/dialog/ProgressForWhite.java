package cn.cydevex.ui.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alvevel.reading.R;

/**
 * Progress view on a white page: the whole screen turns white with a spinner and the hint in the
 * middle, for pages that load their first content.
 */
public class ProgressForWhite extends BaseProgressDialogView {

    private final TextView hintView;

    public ProgressForWhite(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_progress_for_white, this, true);
        setBackgroundColor(Color.WHITE);
        hintView = findViewById(R.id.textProgress);
    }

    @Override
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(hint);
        }
    }
}
