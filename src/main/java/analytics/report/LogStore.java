/*
 * Keeps a file-backed queue of EventMessage entries, with new entries appended at the end and
 * reads and removals starting at offset 0, so the head of the file holds the oldest entries. In
 * text mode each entry is one writeUTF record: a 2-byte length followed by modified UTF-8 JSON.
 * One RandomAccessFile handle is shared by every method and is closed and reopened around most
 * file changes. Each reopen re-reads the first entry's client timestamp into oldestLogTime.
 * Failures are passed to reportError and not thrown.
 */
package analytics.report;

import android.text.TextUtils;

import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogStore {
    private RandomAccessFile raf;
    private File logFile = null;
    /**
     * 26214400 bytes is 25 * 1024 * 1024; appendLog2 trims 200 head entries once the file is
     * longer than this, and extractAllLogs allows this plus 1 MiB combined.
     */
    private int maxFileSize = 26214400;
    /**
     * Client timestamp of the first entry, or 0 when the file is empty or its first entry cannot
     * be read; refreshed by every openFile.
     */
    private long oldestLogTime = 0;

    private static void logError(String msg) {
    }

    /**
     * If opening fails, raf stays null, and the read, remove and append methods then return early.
     */
    public LogStore(File file) {
        this.logFile = file;
        openFile();
    }

    /**
     * Returning true sends every path through the writeUTF text format; the length-prefixed
     * branches run only when this returns false.
     */
    private boolean isTextMode() {
        return true;
    }

    // Reads the entry at the current file position; a corrupt entry resets the store.
    private EventMessage readLog() {
        String line;
        try {
            // A null handle or empty file yields null, which callers treat as the end of the
            // entries.
            if (this.raf != null && this.raf.length() > 0) {
                if (isTextMode()) {
                    // At end of file, null is returned without reading, which ends the loop in
                    // readLogsAtFirst2.
                    if (this.raf.getFilePointer() != this.raf.length()) {
                        try {
                            // A truncated or malformed record makes readUTF throw, and it is then
                            // treated like a null line.
                            line = this.raf.readUTF();
                        } catch (Throwable tr) {
                            line = null;
                        }
                        // A record not wrapped in braces means the reader is out of step with the
                        // records, so the whole file is deleted and reopened empty and every
                        // stored entry is lost.
                        if (!isJsonLine(line)) {
                            reportError(" readLog() is log error " + line);
                            closeFile();
                            clearFile(this.logFile);
                            openFile();
                            return null;
                        }
                        return BinaryPacket.parse(line);
                    }
                    return null;
                }
                // Binary layout: a short, a UTF string, an int length, then that many JSON bytes;
                // a negative length or one above 1048576 deletes the file.
                this.raf.readShort();
                this.raf.readUTF();
                int n = this.raf.readInt();
                if (n < 0 || n > 1048576) {
                    AnalyticsReporter.reportLogEntry("LogStore", "readLog() error: log length invalid: " + n);
                    closeFile();
                    if (this.logFile.exists()) {
                        this.logFile.delete();
                    }
                    openFile();
                } else {
                    byte[] buf = new byte[n];
                    this.raf.read(buf);
                    String json = new String(buf, "utf-8");
                    return EventMessage.parse(json);
                }
            }
        } catch (IOException e) {
            logError("readLog() error: " + e);
            reportError("readLog() error: " + e);
        }
        return null;
    }

    private boolean isJsonLine(String line) {
        return line != null && line.startsWith("{") && line.endsWith("}");
    }

    /**
     * Returns up to maxCount head entries without removing them, leaving the pointer after the
     * last one read; for example, 3 stored entries and maxCount 5 give 3, since the fourth readLog
     * hits end of file.
     */
    public List<EventMessage> readLogsAtFirst2(int maxCount) {
        Logger2.log("readLogsAtFirst");
        if (this.raf == null) {
            return null;
        }
        ArrayList<EventMessage> result = new ArrayList<>(maxCount);
        if (maxCount <= 0) {
            return result;
        }
        try {
            this.raf.seek(0L);
            while (maxCount > 0) {
                EventMessage log = readLog();
                if (log == null) {
                    return result;
                }
                result.add(log);
                maxCount--;
            }
        } catch (IOException e) {
            logError("readLogsAtFirst() error: " + e);
            reportError(" readLogsAtFirst() error: " + e);
        }
        return result;
    }

    /**
     * Leaves the file pointer after the first entry, and a corrupt first entry resets the file
     * through readLog.
     */
    private long readOldestLogTime() {
        try {
            this.raf.seek(0L);
            EventMessage log = readLog();
            return log == null ? 0L : log.getClientTs();
        } catch (IOException e) {
            logError("readOldestLogTime() error: " + e);
            return 0L;
        }
    }

    // Skips the first entries and rewrites the file with what remains.
    public void removeLogsAtFirst2(int maxCount) {
        if (this.raf == null) {
            return;
        }
        try {
            this.raf.seek(0L);
            // Each pass moves the pointer past one entry; skipping more entries than exist reaches
            // end of file, readUTF fails, and the file is cleared, leaving it empty.
            while (maxCount > 0) {
                try {
                    if (isTextMode()) {
                        String line = null;
                        try {
                            line = this.raf.readUTF();
                        } catch (Throwable tr) {
                            logError("readLog() error catched: " + tr);
                        }
                        if (!isJsonLine(line)) {
                            closeFile();
                            clearFile(this.logFile);
                            openFile();
                            return;
                        }
                    } else {
                        this.raf.readShort();
                        this.raf.readUTF();
                        int n = this.raf.readInt();
                        if (n <= 0 || n > 1048576) {
                            AnalyticsReporter.reportLogEntry("LogStore", "removeLogsAtFirst(): log length invalid: " + n);
                            closeFile();
                            if (this.logFile.exists()) {
                                this.logFile.delete();
                            }
                            openFile();
                            return;
                        }
                        this.raf.seek(this.raf.getFilePointer() + n);
                    }
                    maxCount--;
                } catch (IOException e) {
                    reportError("removeLogsAtFirst() inner error: " + e);
                    logError("removeLogsAtFirst() inner error: " + e);
                    break;
                }
            }
            // The pointer now sits at the first kept entry, so only the remaining bytes are copied
            // into the sibling ".tmp" file.
            File newFile = new File(this.logFile.getAbsolutePath() + ".tmp");
            clearFile(newFile);
            copyRemainingTo(this.raf, newFile);
            // The log file is removed before the rename; an empty tmp file means nothing was kept,
            // so the log file stays cleared, and a failed rename falls back to copying bytes.
            clearFile(this.logFile);
            if (newFile.length() > 0 && !newFile.renameTo(this.logFile)) {
                RandomAccessFile fileStream = new RandomAccessFile(newFile, "rw");
                copyRemainingTo(fileStream, this.logFile);
                fileStream.close();
            }
            // Reopening points raf at the rewritten file and recomputes oldestLogTime from its new
            // first entry.
            closeFile();
            openFile();
        } catch (IOException e) {
            reportError("removeLogsAtFirst() error: " + e);
            logError("removeLogsAtFirst() error: " + e);
        }
    }

    public void appendLog2(EventMessage log) {
        Logger2.log("appendLog");
        if (log == null) {
            return;
        }
        // The limit is checked before writing, so the file can stay above maxFileSize until the
        // next append trims it.
        if (this.logFile.length() > this.maxFileSize) {
            removeLogsAtFirst2(200);
        }
        if (this.raf == null) {
            reportError("append log but handler is null ");
            return;
        }
        try {
            // Reopening also runs readOldestLogTime, which moves the pointer, so the seek to the
            // end below is required before writing.
            closeFile();
            openFile();
            this.raf.seek(this.raf.length());
            if (isTextMode()) {
                String text = BinaryPacket.serialize(1, log);
                if (!TextUtils.isEmpty(text)) {
                    // trim strips surrounding whitespace that isJsonLine would reject on read;
                    // writeUTF throws an IOException for text above 65535 encoded bytes, and that
                    // entry is only reported.
                    this.raf.writeUTF(text.trim());
                }
            } else {
                BinaryPacket packet = new BinaryPacket(1, log);
                byte[] buf = packet.getBytes();
                if (buf != null) {
                    this.raf.write(buf);
                }
            }
            // 0 means the file was empty when opened, so after the first append the new entry's
            // time becomes the oldest.
            if (this.oldestLogTime == 0) {
                this.oldestLogTime = readOldestLogTime();
            }
        } catch (IOException e) {
            logError("appendLog() error: " + e);
            reportError("appendLog() error:  " + e);
        } catch (NullPointerException ne) {
            logError("appendLog() error:" + ne);
            reportError("appendLog() error:  " + ne);
        }
    }

    private void closeFile() {
        Logger2.log("cloe");
        if (this.raf != null) {
            try {
                this.raf.close();
                // raf becomes null only after a successful close; if close throws, the old handle
                // is kept.
                this.raf = null;
            } catch (IOException e) {
                logError("close() error: " + e);
                reportError("close() error: " + e);
            }
        }
    }

    private void openFile() {
        Logger2.log("open");
        try {
            // Mode "rw" creates the file when absent; any previous handle is not closed here, so
            // callers call closeFile first.
            this.raf = new RandomAccessFile(this.logFile, "rw");
            this.oldestLogTime = readOldestLogTime();
        } catch (FileNotFoundException e) {
            logError("open() error: " + e);
            reportError("open() error: " + e);
        }
    }

    // Moves all entries of the other store into this one and empties the other store's file.
    public void extractAllLogs(LogStore fromStore) {
        // There is nothing to move when the source file is missing or empty.
        if (!fromStore.logFile.exists() || fromStore.logFile.length() == 0) {
            Logger2.log("!otherFile.exists()");
            return;
        }
        if (this.logFile.exists() && this.logFile.length() != 0) {
            // With the default limit, the two files may total up to 27262976 bytes (26214400 +
            // 1048576) before the merge is refused.
            if (fromStore.logFile.length() + this.logFile.length() > this.maxFileSize + 1048576) {
                logError("extractAllLogsFromLogStore, too large");
                reportError("extractAllLogsFromLogStore, too large");
                return;
            }
            // Reopens the source's handle on its own path so it reads the file now on disk.
            switchFile(fromStore, fromStore.logFile);
            final RandomAccessFile otherHandle = fromStore.raf;
            if (otherHandle == null || this.raf == null) {
                Logger2.log("otherHandle == null ");
                return;
            }
            byte[] buf = new byte[4096];
            boolean bContinue = true;
            try {
                // Raw bytes are appended, and because both files use the same record layout, the
                // joined file still parses entry by entry.
                this.raf.seek(this.raf.length());
                otherHandle.seek(0L);
                while (bContinue) {
                    int len = otherHandle.read(buf, 0, buf.length);
                    if (len < 0) {
                        bContinue = false;
                    } else {
                        this.raf.write(buf, 0, len);
                        if (this.raf.length() == otherHandle.length() && this.raf.length() > this.maxFileSize) {
                            reportError("fd read error");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                reportError("extractAllLogsFromLogStore() error: " + e);
                logError("extractAllLogsFromLogStore() error: " + e);
                return;
            }
            // The source is emptied only after a full copy; on an early return it keeps its
            // entries, which then also exist in this file.
            fromStore.closeFile();
            String otherPath = fromStore.logFile.getAbsolutePath();
            clearFile(fromStore.logFile);
            fromStore.logFile = new File(otherPath);
            fromStore.openFile();
        } else {
            // This store is empty, so the source file is moved over it. If the rename fails, it is
            // copied byte by byte and then cleared.
            closeFile();
            // The destination is cleared first so renameTo can put the source file in its place.
            clearFile(this.logFile);
            String otherPath = fromStore.logFile.getAbsolutePath();
            fromStore.closeFile();
            if (!fromStore.logFile.renameTo(this.logFile)) {
                try {
                    RandomAccessFile fileStream = new RandomAccessFile(fromStore.logFile, "rw");
                    copyRemainingTo(fileStream, this.logFile);
                    fileStream.close();
                    clearFile(fromStore.logFile);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
            }
            // The source gets a fresh File on its old path and reopens an empty file, then this
            // store reopens to read the moved entries and set oldestLogTime.
            fromStore.logFile = new File(otherPath);
            fromStore.openFile();
            openFile();
            Logger2.log("!mFile.exists() ");
        }
    }

    private void switchFile(LogStore from, File f) {
        // Closes and reopens the given store with a new File for the same path.
        from.closeFile();
        from.logFile = new File(f.getAbsolutePath());
        from.openFile();
    }

    private void clearFile(File file) {
        if (file == null) {
            return;
        }
        try {
            // Deleting is tried first; only when delete fails is the file truncated by writing an
            // empty string, and a missing file is left alone.
            if (!file.exists() || file.delete()) {
                return;
            }
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.flush();
            fw.close();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void copyRemainingTo(RandomAccessFile srcFile, File targetFile) {
        Logger2.log("copyRemain");
        // Copies from the source's current pointer to its end in 4096-byte chunks into a freshly
        // cleared target; callers position the source first, and the source handle stays open.
        clearFile(targetFile);
        try {
            byte[] buf = new byte[4096];
            RandomAccessFile targetHandle = new RandomAccessFile(targetFile, "rw");
            while (true) {
                int len = srcFile.read(buf);
                if (len <= 0) {
                    targetHandle.close();
                    return;
                }
                targetHandle.write(buf, 0, len);
            }
        } catch (IOException e) {
            logError("copyRemain() error: " + e);
            reportError("copyRemain() error: " + e);
        }
    }

    public long getFileSize() {
        // Reads the length from disk on each call, so it reflects writes made through raf.
        return this.logFile.length();
    }

    public long getOldestLogTime() {
        return this.oldestLogTime;
    }

    public int getMaxFileSize() {
        return this.maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    void reportError(String msg) {
        // Builds a JSON record of time, file name and path, instance hash code, message and user
        // id for CrashReporter; any exception is swallowed so reporting never escapes the store's
        // methods.
        try {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setModule("Log");
            errorInfo.setBizDomain("LogStore");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current_time", System.currentTimeMillis());
            if (this.logFile != null) {
                jsonObject.put("name", this.logFile.getName());
                jsonObject.put("path", this.logFile.getPath());
            }
            jsonObject.put("hash_code", hashCode());
            jsonObject.put("content", msg);
            jsonObject.put("usrid", AppConfig.getInstance().getUserId());
            errorInfo.setCustom(jsonObject.toString());
            CrashReporter.reportCatchedThrowable(errorInfo);
        } catch (Exception e) {
        }
    }
}
