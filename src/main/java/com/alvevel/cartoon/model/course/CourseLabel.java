/*
 * A course label type with one nullable String accessor, getLabel.
 */
package com.alvevel.cartoon.model.course;

import org.jetbrains.annotations.Nullable;

public final class CourseLabel {

    @Nullable
    public final String getLabel() {
        throw null;
    }
}
