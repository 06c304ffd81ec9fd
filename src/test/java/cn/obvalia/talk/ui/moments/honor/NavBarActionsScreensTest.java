/*
 * A signed-in user saves a remark and then publishes a picture-and-text post, both against a local
 * server that records each request. PickerSteps.serve takes path and reply pairs and returns the
 * list of requests it received. The test asserts against that list and waits on conditions with
 * PickerSteps.await. Login happens first: the remark and the post each wait only for their screen
 * to finish, then look for their request in the recorded list.
 */
package cn.obvalia.talk.ui.moments.honor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppGlobals;
import app.picture.UserInfo2;
import app.router2.Router;
import com.alvevel.business.picture.PickerSteps;
import com.alvevel.business.picture.SelectLocalPicturesNewActivity;
import com.alvevel.reading.R;
import com.alvevel.reading.app.StartTest;
import com.alvevel.reading.user.detailpage.RemarkUserActivity;
import com.obvalia.login.LoginResourceIds;
import com.obvalia.login.v2.login.UserPasswordLoginActivity;

import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in user saves a remark on another user and publishes a picture-and-text post, each from
 * the word at the right of the screen's nav bar: the request reaches a local server and the screen
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NavBarActionsScreensTest {

    @Test
    public void theRemarkIsSavedAndThePostPublishedFromTheNavBar() throws Exception {
        Activity main = StartTest.reachMain();
        // The upload reply's tiny URI, t.jpg, is what the later post request must carry.
        List<String> asked = PickerSteps.serve("/account/login", "{\"mid\":42,\"token\":\"t42\",\"name\":\"Mia\"}",
                "/account/set/remark", "{}", "/upload/photo", "{\"tiny\":{\"uri\":\"t.jpg\"},\"origin\":{\"uri\":\"o.jpg\"}}",
                "/ugc/picvideo/live/add", "{\"ent\":{\"info\":{\"lid\":7,\"text\":\"Ducks\"}},\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia\"}]}}");
        UserPasswordLoginActivity.start(main);
        Activity login = StartTest.next(main, UserPasswordLoginActivity.class);
        ((EditText) login.findViewById(R.id.view_phone).findViewById(LoginResourceIds.et_input)).setText("13912345678");
        ((EditText) login.findViewById(R.id.view_password).findViewById(LoginResourceIds.et_input)).setText("secret");
        login.findViewById(R.id.text_confirm).performClick();
        // Waiting here stops the remark screen from opening before the login reply has been
        // applied.
        PickerSteps.await(() -> AppGlobals.getUserInfo().isLoggedIn());

        RemarkUserActivity.requestRemarkChange(main, new UserInfo2(5L, "Kid", "", "", 1), 1);
        Activity remark = StartTest.next(main, RemarkUserActivity.class);
        ((EditText) remark.findViewById(R.id.etRemark)).setText("Buddy");
        tapNavBarWord(remark);
        // The remark screen closes once its save has gone through, so the recorded request can be
        // checked after that.
        PickerSteps.await(remark::isFinishing);
        // The failure message is the whole request list, which shows what was sent instead.
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("/account/set/remark") && r.contains("Buddy")));

        assertTrue(Router.getInstance().open(main, "/im/moment/create/picture_text"));
        Activity post = StartTest.next(main, PodcastCreateNewActivity.class);
        ((EditText) post.findViewById(R.id.contentInput)).setText("Ducks");
        // A 64×64 PNG is written into the media store so the picker has one photo to show.
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "duck.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try (OutputStream out = post.getContentResolver().openOutputStream(post.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Granting the media read permissions lets the picker list the photo without a permission
        // prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        post.findViewById(R.id.addPictureView).performClick();
        Activity picker = StartTest.next(post, SelectLocalPicturesNewActivity.class);
        ViewGroup grid = picker.findViewById(R.id.viewPictures);
        // More than two tiles means the photo has arrived after the camera and video tiles.
        PickerSteps.await(() -> grid.getChildCount() > 2);
        // the camera and video tiles come first, then the photo: its picture, mask and check
        ((ViewGroup) grid.getChildAt(2)).getChildAt(2).performClick();
        picker.findViewById(R.id.textConform).performClick();
        // The picker closes once the selection is confirmed, handing the photo back to the post
        // screen.
        PickerSteps.await(picker::isFinishing);
        tapNavBarWord(post);
        PickerSteps.await(post::isFinishing);
        // The post request carrying t.jpg shows that the photo was uploaded first and that its
        // reply was used in the post.
        assertTrue(asked.toString(), asked.stream().anyMatch(r -> r.startsWith("/ugc/picvideo/live/add") && r.contains("t.jpg")));
    }

    /** Taps the word the nav bar shows at its right. */
    private static void tapNavBarWord(Activity screen) {
        View word = screen.findViewById(R.id.navBar).findViewById(R.id.tvRight);
        // The word must be on screen with non-empty text before it is tapped.
        assertTrue(word.isShown() && ((TextView) word).getText().length() > 0);
        word.performClick();
    }
}
