/*
 * Frame layout for an exchange prompt that swallows every touch, so taps never reach views beneath
 * it. After inflation it looks up its close, image, exchange and title children but keeps no
 * reference to them.
 */
package com.alvevel.commodity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.platform.res.R;

public class ExchangePromptAlert extends FrameLayout {

	public ExchangePromptAlert(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ImageView imageClose = findViewById(R.id.imvClose);
		ImageView imageCommodity = findViewById(R.id.imvCommodity);
		TextView textExchange = findViewById(R.id.tvExchange);
		TextView textTitle = findViewById(R.id.tvTitle);

	}

	public ExchangePromptAlert(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ExchangePromptAlert(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returning true claims the whole gesture, including taps on empty areas of the layout.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
