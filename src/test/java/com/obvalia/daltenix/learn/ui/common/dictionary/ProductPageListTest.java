/*
 * Feeds one fixed page list answer, with own and official recordings, evaluations and an ability
 * of 3, into a ProductPageList through a subclass, and checks what each of the two pages and the
 * list report. The book type given to Fed and the bookinfo score are the only inputs the tests
 * vary.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Guards how a page list response joins recordings, scores and the score ability to its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductPageListTest {

    static class Fed extends ProductPageList {
        Fed(int bookType) {
            super(bookType, 77, 0, 0);
        }

        /**
         * Records and evaluations meet pages by pageid and recordid: record 5 belongs to page 1,
         * while record 6 with an empty url and official record 9 belong to page 2.
         */
        Fed feed(int score) throws Exception {
            handleQuerySuccResult(new JSONObject("{\"ext\":{\"bookinfo\":{\"bookid\":77,\"level\":2,"
                    + "\"screen\":0,\"score\":" + score + "},\"ability\":3,\"records\":[{\"recordid\":5,"
                    + "\"url\":\"r5.aac\",\"pageid\":1},{\"recordid\":6,\"url\":\"\",\"pageid\":2}],"
                    + "\"officialrecords\":[{\"recordid\":9,\"url\":\"o9.aac\",\"pageid\":2,\"duration\":4}],"
                    + "\"evaluations\":[{\"recordid\":5},{\"recordid\":9}],\"officialevaluations\":[{\"recordid\":9}]},"
                    + "\"ent\":{\"items\":[{\"bookid\":77,\"pageid\":1,\"picture\":{\"origin\":\"p1\"}},"
                    + "{\"bookid\":77,\"pageid\":2,\"state\":1,\"picture\":{\"origin\":\"p2\"}}]}}"));
            return this;
        }
    }

    @Test
    public void pagesGetTheirOwnAndOfficialRecordingsWithScores() throws Exception {
        Fed list = new Fed(3).feed(0);
        assertEquals(2, list.getRealItemCount());
        PageItem first = list.getItems().get(0), second = list.getItems().get(1);
        assertEquals("r5.aac", first.getRecord());
        assertEquals(5, first.getEvaluation().getRecordId());
        assertNull(first.getOfficialRecord());
        assertNull(first.getOfficialEvaluation());
        assertTrue(first.needsRecord());
        // Page 2's only own record has an empty url, and the test expects it to count as no
        // recording.
        assertFalse(second.hasRecord());
        assertFalse(second.needsRecord());
        assertEquals("o9.aac", second.getOfficialRecord());
        // The official record's duration of 4 reads back as 4000.
        assertEquals(4000, second.getOfficialRecordTime());
        assertEquals(9, second.getOfficialEvaluation().getRecordId());
        // With book type 3 and score 0 the list reports ability 1, not the 3 the answer sends.
        assertEquals(1, list.getAbility());
    }

    @Test
    public void officialBookScoresItsOwnRecordingAndKeepsAbility() throws Exception {
        Fed list = new Fed(1).feed(1);
        // With book type 1 and score 1, page 1's own recording 5 is expected as its official
        // evaluation, and page 2 gets none.
        assertEquals(5, list.getItems().get(0).getOfficialEvaluation().getRecordId());
        assertNull(list.getItems().get(1).getOfficialEvaluation());
        assertEquals(3, list.getAbility());
    }
}
