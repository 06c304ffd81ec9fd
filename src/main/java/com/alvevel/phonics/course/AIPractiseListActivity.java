/*
 * Practise list screen that overrides canLandscape to always return false.
 */
package com.alvevel.phonics.course;

import com.alvevel.phonics.course.view.PractiseListActivity;

public class AIPractiseListActivity extends PractiseListActivity {
    @Override
    public boolean canLandscape() {
        return false;
    }
}
