/*
 * Supplies a placeholder page in the parent-control fragment family: whenever the framework asks
 * for its view, it returns a bare, empty View built from the current context.
 */
package cn.obvalia.talk.ui.moments.honor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obvalia.talk.ui.moments.parentcontrol.base.PCAbstractFragment;

/**
 * 空白Fragment
 */
public class HonorEmptyFragment extends PCAbstractFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return new View(getContext());
    }
}
