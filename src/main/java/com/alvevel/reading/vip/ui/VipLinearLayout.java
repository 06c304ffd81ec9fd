/*
 * A ConstraintLayout subclass whose three constructors only forward to the superclass, plus a
 * fixed table of navigation-bar click labels.
 */
package com.alvevel.reading.vip.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class VipLinearLayout extends ConstraintLayout {

    public VipLinearLayout(@NonNull Context context) {
        super(context);
    }

    public VipLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The trailing numbers give each label's index, 0 to 3; an index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] navBarClickLabels = new String[]{
            "点击导航栏按钮：全额返学费", //0
            "点击导航栏按钮：vip绘本详情", //1
            "点击导航栏按钮：会员特权", //2
            "点击导航栏按钮：常见问题", //3
    };

    public void setOnTextClick(TextClickListener listener) {
    }

    /**
     * 文字点击监听器
     */
    public interface TextClickListener {
    }
}
