/*
 * Logs in as user 11, then changes a group through GroupManager's shared instance: it adds group
 * 5, renames it, mutes it, and renames the unknown id 99. Listeners are told nothing until the
 * main looper runs, and then only once. The group is saved to a file whose name starts with the
 * user id, and that file holds the final name and the quiet flag.
 */
package app.message.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvalia.login.core.ServiceHolder;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import account.AccountManager;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupManagerTest {

    @Test
    public void groupChangesAreSavedOnceForTheUserAndListenersTold() throws Exception {
        ((AccountManager) ServiceHolder.getService()).setLoginState(false, 11, "p", "t");
        GroupManager groups = GroupManager.getInstance();
        // A one-element array lets the lambda count calls, because a lambda can only capture
        // effectively final locals.
        int[] changes = {0};
        groups.addListener(() -> changes[0]++);

        groups.updateGroup(new JSONObject("{\"dialogid\":5,\"name\":\"Class A\",\"gtype\":2}"));
        groups.setGroupName(5, "Class B");
        groups.setGroupMuted(5, true);
        groups.setGroupName(99, "unknown");
        // All four calls have returned and no listener has run yet, so the notice is not sent from
        // inside the calls.
        assertEquals(0, changes[0]);

        shadowOf(Looper.getMainLooper()).idle();
        // Running the queued main-looper work gives exactly one notice for the four changes.
        assertEquals(1, changes[0]);
        assertEquals("Class B", groups.getGroup(5).getName());
        assertTrue(groups.getGroup(5).isQuiet());
        // A rename on an unknown id creates no group. getGroup still returns an object for it,
        // whose dialog id is 0.
        assertEquals(0, groups.getGroup(99).getDialogId());

        // The file name is the storage root, then the uid 11, then GroupManager.dat, and the file
        // is read in the GBK charset.
        JSONObject saved = FileUtil.readJson(new File(StorageManager.getInstance().getRootDir() + "11GroupManager.dat"), "GBK");
        JSONObject group = saved.getJSONArray("groups").getJSONObject(0);
        assertEquals("Class B", group.getJSONObject("info").getString("name"));
        assertTrue(group.getBoolean("quiet"));
    }
}
