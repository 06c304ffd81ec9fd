/*
 * Marks one notice read as the current user, then switches the login to the next uid and saves a
 * new notice. The new notice must count as unread for that user, and NoticeManager must report a
 * new notice.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvevel.reading.app.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.AccountManager;
import cn.obvalia.talk.notice.beans.StuMsg;
import cn.obvalia.talk.ui.common.NoticeManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeFileStorageTest {

    @Test
    public void aNoticeForTheNextUserIsUnreadWhateverTheLastUserRead() {
        StartTest.reachMain();
        AccountManager account = AccountManager.getInstance();
        NoticeRepository store = new NoticeRepository();
        store.markRead(new StuMsg("a", 3, 1L));
        // Logging in with uid + 1 makes sure the read mark above belongs to a different user.
        account.setLoginState(false, account.getUid() + 1, "pw", "token");
        StuMsg pushed = new StuMsg("b", 2, 2L);
        store.saveMessage(pushed);
        // The expected count of 2 is not reduced by the read mark made under the previous uid.
        assertEquals(2, store.countUnread(pushed));
        assertTrue(NoticeManager.getInstance().hasNewNotice());
    }
}
