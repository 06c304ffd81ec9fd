package com.alvevel.business.share;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.chat.message.MessageType;

/**
 * Sharing a reading card to a class.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Test
    public void theCardShareScreenOffersARetryWhenTheClassListHasNoEntry() throws Exception {
        Activity main = StartTest.reachMain();
        // a success whose data holds no "ent"
        PickerSteps.serve("/ugc/class/share/list", "{}");
        CardClassShareActivity.start(main, new ShareEntry(MessageType.kText, "hello"), false, "picture_book");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity cardShare = StartTest.next(main, CardClassShareActivity.class);
        PickerSteps.await(() -> cardShare.findViewById(R.id.class_share_no_net).isShown());
        assertFalse(cardShare.isFinishing());
    }
}
