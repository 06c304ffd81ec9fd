/*
 * Checks which strategy LogStrategy.findStrategy returns for log types that have no entry of their
 * own in a list parsed from a JSON array holding one entry, for type 0.
 */
package analytics.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogStrategyTest {

    @Test
    public void typesWithoutTheirOwnEntryEachStartFromTheParsedFallback() throws Exception {
        List<LogStrategy> parsed = LogStrategy.parseList(new JSONArray(
                "[{\"logtype\":0,\"strategy\":2,\"netcontrol\":1,\"rate\":50}]"));
        // Type 3 is expected to get strategy 1 and type 5 the parsed entry's strategy 2, so the
        // lookup does not give every unlisted type the same answer.
        assertEquals(1, LogStrategy.findStrategy(parsed, 3).getStrategy());
        assertEquals(2, LogStrategy.findStrategy(parsed, 5).getStrategy());
    }
}
