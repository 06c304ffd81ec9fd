package com.alvevel.phonics.course;

import androidx.lifecycle.p;

import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem;

import java.util.List;

import app.advert.TitleModel;

import org.jetbrains.annotations.NotNull;

/**
 * Course page data; timestamps and counts are looked up per course id.
 */
public interface CourseDataSource {
    @NotNull
    p<Boolean> isLoading();

    @NotNull
    p<Long> getTimestampById(long id);

    @NotNull
    p<Long> getCountById(long id);

    @NotNull
    p<TitleModel> getCourseConfig();

    @NotNull
    p<List<ParsedCourseItem>> getRecentItems();

    @NotNull
    p<List<ParsedCourseItem>> getFavoriteItems();

    @NotNull
    p<List<ParsedCourseItem>> getCourseItems();
}
