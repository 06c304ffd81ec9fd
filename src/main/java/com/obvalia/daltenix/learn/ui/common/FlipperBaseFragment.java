/*
 * Base for fragments whose root view records their position: once the view is created, it logs the
 * position and stores it as a view tag for code holding the view to read back.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class FlipperBaseFragment extends Fragment {
    protected int position;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("FlipperBaseFragment"," position "+position);
        // 以资源id为key保存页面位置
        view.setTag(33554432, position);
    }
}
