/*
 * A bare RefreshRecycleView on the main screen gets a listener whose loadMore counts its calls and
 * ends the load at once. A short smooth scroll on the inner recycler, stopped at once, must then
 * produce two loadMore calls.
 */
package com.obvalia.daltenix.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.obvalia.daltenix.dailylearn.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture-book refresh list: a list whose load-more ends at once asks for more again at its
 * next stop at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshRecycleViewTest {

    @Test
    public void aLoadMoreThatEndsAtOnceLetsTheNextOneRun() {
        Activity main = StartTest.reachMain();
        RefreshRecycleView list = new RefreshRecycleView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new MultiTypeAdapter<>());
        // A one-element array, so the anonymous listener can change the count.
        int[] loads = {0};
        list.addListener(new RefreshRecycleView.RefreshListener() {
            @Override
            public void loadMore() {
                loads[0]++;
                // The load ends inside loadMore itself, before the call returns: this is the case
                // under test.
                list.finishLoad();
            }

            @Override
            public void refresh() {
            }

            @Override
            public void reload() {
            }
        });
        // Scrolling is driven on the inner RecyclerView, found by id under the list, and not on
        // the RefreshRecycleView.
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        recycler.smoothScrollBy(0, 100);
        recycler.stopScroll();
        assertEquals(2, loads[0]);
    }
}
