/*
 * Parent-control screen whose canLandscape always returns false.
 */
package com.alvevel.phonics.course;

import com.alvevel.phonics.base.view.parentcontrol.view.ParentControlActivity;

public class AIParentControlActivity extends ParentControlActivity {
    @Override
    public boolean canLandscape() {
        return false;
    }
}
