package analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static EventMessage event(String id, long ts) {
        EventMessage message = new EventMessage();
        message.setId(id);
        message.setClientTs(ts);
        return message;
    }

    private static String ids(List<EventMessage> logs) {
        StringBuilder sb = new StringBuilder();
        for (EventMessage log : logs) sb.append(log.getId()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void queuedEventsAreReadAndRemovedFromTheFront() throws Exception {
        LogStore store = new LogStore(folder.newFile("events.log"));
        store.appendLog2(event("e1", 100));
        store.appendLog2(event("e2", 200));
        store.appendLog2(event("e3", 300));
        assertEquals(100, store.getOldestLogTime());

        assertEquals("e1 e2", ids(store.readLogsAtFirst2(2)));
        store.removeLogsAtFirst2(2);
        assertEquals("e3", ids(store.readLogsAtFirst2(10)));
        assertEquals(300, store.getOldestLogTime());

        // reopened from disk, the queue is still there
        assertEquals("e3", ids(new LogStore(new File(folder.getRoot(), "events.log")).readLogsAtFirst2(10)));
    }

    @Test
    public void corruptFileIsClearedAndStoresMerge() throws Exception {
        File bad = folder.newFile("bad.log");
        try (FileWriter writer = new FileWriter(bad)) {
            writer.write("\u0000\u0003xyz");
        }
        LogStore broken = new LogStore(bad);
        assertTrue(broken.readLogsAtFirst2(5).isEmpty());
        assertEquals(0, broken.getFileSize());

        LogStore main = new LogStore(folder.newFile("main.log"));
        LogStore pending = new LogStore(folder.newFile("pending.log"));
        main.appendLog2(event("a", 1));
        pending.appendLog2(event("b", 2));
        pending.appendLog2(event("c", 3));
        main.extractAllLogs(pending);
        assertEquals("a b c", ids(main.readLogsAtFirst2(10)));
        assertEquals(0, pending.getFileSize());

        // into an empty store the pending file is moved whole
        LogStore empty = new LogStore(folder.newFile("empty.log"));
        empty.extractAllLogs(main);
        assertEquals("a b c", ids(empty.readLogsAtFirst2(10)));
        assertEquals(0, main.getFileSize());
    }

    @Test
    public void storeThatCannotBeRenamedIsEmptiedWhenMovedIntoAnEmptyOne() throws Exception {
        // a rename that fails (as across file systems) has the entries copied over
        LogStore pending = new LogStore(new File(folder.getRoot(), "pending.log") {
            @Override
            public boolean renameTo(File dest) {
                return false;
            }
        });
        pending.appendLog2(event("a", 1));
        LogStore empty = new LogStore(folder.newFile("empty.log"));
        empty.extractAllLogs(pending);
        assertEquals("a", ids(empty.readLogsAtFirst2(10)));
        assertEquals(0, pending.getFileSize());
    }
}
