/*
 * Builds the share card view directly on a bare Application and checks that setBookName puts the
 * given name into the count_intro text, inside the fixed sentence the assertion spells out.
 */
package com.alvevel.reading.app.reciteword.share;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.alvevel.reading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareViewLayoutTest {

    @Test
    public void theBookNameShowsOnTheShareCard() {
        ShareViewLayout layout = new ShareViewLayout(RuntimeEnvironment.getApplication());
        layout.setBookName("Animals");
        TextView intro = layout.findViewById(R.id.count_intro);
        assertEquals("今日已完成「Animals」单词打卡", intro.getText().toString());
    }
}
