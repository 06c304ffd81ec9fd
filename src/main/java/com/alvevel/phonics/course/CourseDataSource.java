/*
 * Exposes course screen state as MutableLiveData. It holds a loading flag, timestamp and count
 * values looked up by a long id, a title config, and the recent, favorite and full course item
 * lists. Every getter is declared non-null.
 */
package com.alvevel.phonics.course;

import androidx.lifecycle.MutableLiveData;

import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem;

import java.util.List;

import app.advert.TitleModel;

import org.jetbrains.annotations.NotNull;

public interface CourseDataSource {
    @NotNull
    MutableLiveData<Boolean> isLoading();

    @NotNull
    MutableLiveData<Long> getTimestampById(long id);

    @NotNull
    MutableLiveData<Long> getCountById(long id);

    @NotNull
    MutableLiveData<TitleModel> getCourseConfig();

    @NotNull
    MutableLiveData<List<ParsedCourseItem>> getRecentItems();

    @NotNull
    MutableLiveData<List<ParsedCourseItem>> getFavoriteItems();

    @NotNull
    MutableLiveData<List<ParsedCourseItem>> getCourseItems();
}
