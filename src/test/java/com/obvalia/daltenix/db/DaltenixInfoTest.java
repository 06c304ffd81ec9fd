/*
 * Runs the DaltenixInfo recording table through one lifecycle. Rows for two pages of product 77
 * and one page of product 78 are inserted, and upload marks, scoring marks and score parameters
 * are set per page. Product 77's rows are then read back and deleted along with the recording
 * file.
 */
package com.obvalia.daltenix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obvalia.login.core.ServiceHolder;

import account.AccountManager;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaltenixInfoTest {

    @Test
    public void recordingsOfAPageGoThroughUploadAndScoring() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((AccountManager) ServiceHolder.getService()).setLoginState(false, 5, "p", "t");
        File recording = new File(context.getFilesDir(), "page2.aac");
        recording.createNewFile();

        assertTrue(DaltenixInfo.insertEntry(context, 77, 2, recording.getPath(), 9, 2) > 0);
        assertTrue(DaltenixInfo.insertEntry(context, 77, 1, "none", 4, 1) > 0);
        // A second row for the same product and page is refused with -1 rather than replacing the
        // first.
        assertEquals(-1, DaltenixInfo.insertEntry(context, 77, 1, "again", 4, 1));
        DaltenixInfo.insertEntry(context, 78, 3, "other", 1, 1);

        // The assertions below tie the 2 here to page 2 of product 77, not to the order of
        // insertion.
        DaltenixInfo.markUploadSuccess(context, 2);
        DaltenixInfo.markScoreScored(context, 2);
        DaltenixInfo.updateScoreParams(context, 1, "{\"s\":1}");
        DaltenixInfo.markUploadFailed(context, 1);

        List<DaltenixInfo.Entry> pages = DaltenixInfo.queryByProductId(context, 77);
        assertEquals(2, pages.size());
        DaltenixInfo.Entry first = pages.get(0), second = pages.get(1);
        assertEquals(1, first.pageId);
        assertFalse(first.uploaded);
        // A failed upload leaves uploaded false and state 2, against state 3 after a success.
        assertEquals(2, first.uploadState);
        assertEquals("{\"s\":1}", first.scoreParams);
        assertTrue(second.uploaded);
        assertEquals(3, second.uploadState);
        assertEquals(3, second.scoreState);

        // The count is the product's two rows, and the file named by page 2's path goes with them.
        // Product 78's row stays, so queryAll still finds it.
        assertEquals(2, DaltenixInfo.deleteByProductId(context, 77));
        assertFalse(recording.exists());
        assertEquals(1, DaltenixInfo.queryAll(context).size());
        assertEquals("db_daltenix_table5", DaltenixInfo.getTableName());
    }
}
