/*
 * The footer subclass records each draw instead of drawing. The binder is told about a failure
 * before any view is bound, then bound, then told there is no more. The expected order, error then
 * no more, shows that a state set before binding is applied at bindView and that later states go
 * straight to the bound view.
 */
package com.alvevel.business.recycler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load-more footer of a list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingMoreBinderTest {

    @Test
    public void theFooterDrawsTheStateAskedFor() {
        List<String> drawn = new ArrayList<>();
        LoadingMoreView footer = new LoadingMoreView(RuntimeEnvironment.getApplication()) {
            @Override
            void showNoMore() {
                drawn.add("no more");
            }

            @Override
            void showError() {
                drawn.add("error");
            }
        };
        LoadingMoreBinder<LoadingMoreView> binder = new LoadingMoreBinder<>(LoadingMoreView.class, 0);
        binder.showLoadingFailed();
        binder.bindView(footer, 0, 0);
        binder.showNoMore();
        assertEquals(List.of("error", "no more"), drawn);
    }
}
