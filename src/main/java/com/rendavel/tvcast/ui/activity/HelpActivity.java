package com.rendavel.tvcast.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendavel.tvcast.R;

/**
 * The casting tips, opened from the tip button of the cast dialog: how to get the phone and the TV
 * to find each other. The back button closes it.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast_help_layout);

        TextView tips = (TextView) findViewById(R.id.cast_help_text);
        tips.setText(R.string.cast_help_text);

        ImageView back = (ImageView) findViewById(R.id.cast_help_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
