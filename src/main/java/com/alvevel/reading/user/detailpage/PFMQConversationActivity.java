/*
 * Adjusts the chat screen's toolbar after the parent activity has built it. The existing toolbar
 * title is blanked. A second title view, copying the first one's position and text colour, is
 * added to the container.
 */
package com.alvevel.reading.user.detailpage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.rendavel.tvcast.R;

public class PFMQConversationActivity extends MQConversationActivity {
    TextView tvTemplate;
    TextView tvTitle;
    RelativeLayout vContainer;

    @Override // com.meiqia.meiqiasdk.activity.MQConversationActivity, android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups depend on super.onCreate having already set the content view; run any
        // earlier, findViewById would return null.
        this.vContainer = (RelativeLayout) findViewById(R.id.container);
        this.tvTemplate = (TextView) findViewById(R.id.tv_toolbar_title);
        this.tvTemplate.setText("");
        this.tvTemplate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        this.tvTitle = new TextView(this);
        // 16 is Gravity.CENTER_VERTICAL, and the 0 passed to setVisibility below is View.VISIBLE.
        this.tvTitle.setGravity(16);
        int padding = (int) getResources().getDimension(R.dimen.dimen_3d_web);
        this.tvTitle.setPadding(padding, 0, padding, 0);
        // Reusing the template's layout params gives the new title the same size and placement
        // rules as the blanked toolbar title.
        this.tvTitle.setLayoutParams(this.tvTemplate.getLayoutParams());
        this.tvTitle.setVisibility(0);
        this.tvTitle.setTextSize(16.0f);
        this.tvTitle.setTextColor(this.tvTemplate.getTextColors());
        this.tvTitle.setText("");
        this.vContainer.addView(this.tvTitle);
        this.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
    }
}
