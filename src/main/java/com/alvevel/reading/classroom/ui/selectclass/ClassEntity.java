/*
 * Mutable class entry holding a display name, a number and an isSelect flag that SelectTable
 * toggles.
 */
package com.alvevel.reading.classroom.ui.selectclass;

import androidx.annotation.Keep;

/**
 * 年级班级
 */
@Keep
public class ClassEntity {
    public ClassEntity(){}

    public ClassEntity(String name, int num){
        this.name = name;
        this.num = num;
    }

    public String name;
    public boolean isSelect;
    public int num;
}
