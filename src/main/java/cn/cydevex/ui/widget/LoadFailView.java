/*
 * Shows an inflated load-failure layout, and a tap on its network-settings view calls
 * Util.openWirelessSetting with the context given to the constructor.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvalia.network.Util;

import app.res.ui.IdRes2;
import app.res.ui.LayoutRes2;

public class LoadFailView extends RelativeLayout{

    public LoadFailView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the parent, so the layout's views become its children and can
        // be found by id below.
        inflater.inflate(LayoutRes2.view_load_fail, this);

        TextView textErrMsg = (TextView) findViewById(IdRes2.textErrMsg);

        View netSetting = findViewById(IdRes2.textNetSetting);
        netSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context captured from the constructor, not the view's own getContext().
                Util.openWirelessSetting(context);
            }
        });
    }
}
