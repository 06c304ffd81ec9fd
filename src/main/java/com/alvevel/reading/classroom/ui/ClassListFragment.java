/*
 * Shows one class ranking list in a fragment. newInstance stores the type in the arguments.
 * onCreate reads it back to pick the ClassRankList variant and build the adapter. onCreateView
 * then starts the query on the list view, so the model and adapter must exist before it runs.
 */
package com.alvevel.reading.classroom.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.alvevel.reading.R;
import com.alvevel.reading.classroom.model.ClassRankList;

public class ClassListFragment extends Fragment {

    private int type;
    private ClassRankList classModel;

    private ClassListAdapter adapter;

    public static ClassListFragment newInstance(int type) {
        ClassListFragment fragment = new ClassListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments, type keeps its default of 0.
            type = args.getInt("type");
        }
        // Type 0 selects list kind 0, and every other type selects kind 2. For example,
        // newInstance(1) and newInstance(5) both build ClassRankList(2).
        if (type == 0){
            classModel = new ClassRankList(0);
        } else {
            classModel = new ClassRankList(2);
        }

        // The three-argument constructor turns hot display on and leaves invite display off.
        adapter = new ClassListAdapter(getActivity(), classModel, true);

    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        QueryListView classListView = view.findViewById(R.id.lvRank);

        // Each new view restarts the query with the same model and adapter, then scrolls to the
        // top.
        classListView.startQuery(classModel, adapter);
        classListView.scrollToTop();
        return view;
    }
}
