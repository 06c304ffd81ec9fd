/*
 * Reaches the main screen and serves two paths from the local server, both answering success with
 * empty data. The card share screen is opened and must show its no-network retry view without
 * finishing. The join call is then made directly, and the test waits on its listener.
 */
package com.alvevel.business.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import app.network.NetworkErrorBean;

/**
 * Sharing a reading card to a class, and joining a union's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    @Test
    public void theCardShareScreenOffersARetryWhenTheClassListHasNoEntry() throws Exception {
        Activity main = StartTest.reachMain();
        // a success whose data holds no "ent"; joining a union's chat succeeds
        PickerSteps.serve("/ugc/class/share/list", "{}", "/ugc/class/stu-union/join_in_im", "{}");
        CardClassShareActivity.start(main, new ShareEntry(MessageType.kText, "hello"), false, "picture_book");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity cardShare = StartTest.next(main, CardClassShareActivity.class);
        // Waits up to 30 seconds for the retry view, because it appears only after the reply
        // arrives.
        PickerSteps.await(() -> cardShare.findViewById(R.id.class_share_no_net).isShown());
        assertFalse(cardShare.isFinishing());

        // the server accepts the join: it is reported as joined
        Boolean[] joined = {null};
        UgcApiKt.joinUnionIm(new ShareSuccessListener() {
            @Override
            public void onSuccess() {
                joined[0] = true;
            }

            @Override
            public void onError(NetworkErrorBean errorBean) {
                joined[0] = false;
            }
        }, 11, "network");
        // Returns as soon as either callback has answered, then requires that it was success.
        PickerSteps.await(() -> joined[0] != null);
        assertTrue(joined[0]);
    }
}
