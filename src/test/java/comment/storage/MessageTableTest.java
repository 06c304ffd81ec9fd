/*
 * Exercises MessageTable's paging, sid lookup, deletion and single-message lookup on the
 * single_chat_msg table. Both tests log in as account 21 first. They also write a row whose data
 * is not JSON straight through CommentDbHelper.getDatabase(context, 21), and the assertions expect
 * MessageTable's queries to meet that row.
 */
package comment.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;

import com.obvalia.login.core.ServiceHolder;

import account.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTableTest {

    @Test
    public void chatHistoryPagesNewestFirstAndDropsBrokenRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AccountManager) ServiceHolder.getService()).setLoginState(false, 21, "p", "t");
        // Chat 1 gets sids 101 to 105 at times 10 to 50, with text m1 to m5.
        for (int i = 1; i <= 5; i++) {
            MessageTable.insertMessage(context, "single_chat_msg", 100 + i, 1, i * 10, new JSONObject().put("text", "m" + i));
        }
        // This message is in chat 2, so chat 1's pages must leave it out.
        MessageTable.insertMessage(context, "single_chat_msg", 200, 2, 60, new JSONObject().put("text", "other chat"));
        ContentValues broken = new ContentValues();
        broken.put("sid", 300);
        broken.put("cid", 1);
        broken.put("time", 35);
        broken.put("data", "not json");
        // Inserting through the database directly skips insertMessage, so the data column can hold
        // a value that is not JSON.
        CommentDbHelper.getDatabase(context, 21).insert("single_chat_msg", null, broken);

        // Newest first with a limit of 3 reaches times 50, 40 and the broken 35. Dropping the
        // broken row leaves m5 and m4, with more to come.
        MessageTable.PageResult first = MessageTable.queryPage(context, "single_chat_msg", 1, 0, 3);
        assertTrue(first.hasMore());
        assertEquals(2, first.getItems().size());
        assertEquals("m5", first.getItems().get(0).data.getString("text"));
        assertEquals("m4", first.getItems().get(1).data.getString("text"));
        // The test expects 30 here, not 40, and uses it as the cursor for the next page.
        assertEquals(30, first.getOldestTime());

        // With 30 as the cursor the page starts at m3 (time 30), so the bound includes that time.
        // Times 30, 20 and 10 give three items and nothing after them.
        MessageTable.PageResult next = MessageTable.queryPage(context, "single_chat_msg", 1, 30, 3);
        assertFalse(next.hasMore());
        assertEquals(3, next.getItems().size());
        assertEquals("m3", next.getItems().get(0).data.getString("text"));
        // A row whose data is not JSON counts as absent. Sid 200 is found even though it is in
        // chat 2.
        assertFalse(MessageTable.existsBySid(context, "single_chat_msg", 300));
        assertTrue(MessageTable.existsBySid(context, "single_chat_msg", 200));

        // Cutting at 20 removes sid 102 (time 20), so the cut includes that time, while sid 103 at
        // time 30 stays.
        MessageTable.deleteBefore(context, "single_chat_msg", 20);
        assertEquals(null, MessageTable.queryMessage(context, "single_chat_msg", 102, 1));
        assertEquals("m3", MessageTable.queryMessage(context, "single_chat_msg", 103, 1).data.getString("text"));
    }

    @Test
    public void aFullPageKeepsItsOldestMessageWhenTheRowAfterItIsBroken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AccountManager) ServiceHolder.getService()).setLoginState(false, 21, "p", "t");
        // Chat 3 holds n1 at 50, n2 at 40 and a broken row at 35.
        MessageTable.insertMessage(context, "single_chat_msg", 401, 3, 50, new JSONObject().put("text", "n1"));
        MessageTable.insertMessage(context, "single_chat_msg", 402, 3, 40, new JSONObject().put("text", "n2"));
        ContentValues broken = new ContentValues();
        broken.put("sid", 403);
        broken.put("cid", 3);
        broken.put("time", 35);
        broken.put("data", "not json");
        CommentDbHelper.getDatabase(context, 21).insert("single_chat_msg", null, broken);

        // A limit of 2 is filled by n1 and n2, and the broken row after them still makes hasMore
        // true.
        MessageTable.PageResult page = MessageTable.queryPage(context, "single_chat_msg", 3, 0, 2);
        assertTrue(page.hasMore());
        assertEquals(2, page.getItems().size());
        assertEquals("n2", page.getItems().get(1).data.getString("text"));
    }
}
