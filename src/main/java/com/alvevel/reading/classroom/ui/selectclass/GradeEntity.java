/*
 * Mutable grade entry holding a level, a display name and an isSelect flag that SelectTable
 * toggles.
 */
package com.alvevel.reading.classroom.ui.selectclass;

import androidx.annotation.Keep;

/**
 * 公共年级
 */
@Keep
public class GradeEntity {
    public GradeEntity(){}
    public GradeEntity(int level, String name){
        this.level = level;
        this.name = name;
    }
    public int level;
    public String name;
    public boolean isSelect;
}
