/*
 * Loads SRT-style subtitles from a URL into a list of timed nodes. Downloaded files are cached in
 * a subtitles folder under the app's external files directory, named by the last path segment of
 * the URL. loadSubtitles parses a cached file directly; otherwise it downloads to that path and
 * parses on success. The callback gets the parsed list, or null when the download fails. Parsing
 * keys on timing lines and takes only the one line after each as the content.
 */
package app.subtitle;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字幕文件解析工具类
 *
 */

public class SubtitleParser {

    private static File getSubtitleFile(String urlName) {
        final File rootDir = new File(AppContext.getInstance().getExternalFilesDir(null), "subtitles/");
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return new File(AppContext.getInstance().getExternalFilesDir(null), "subtitles/" + urlName);
    }

    public static void loadSubtitles(String url, final LoadCallback callback) {
        // The cache name is the text after the last '/', so ".../a/b.srt" is stored as "b.srt".
        String name = url.substring(url.lastIndexOf("/") + 1);
        final File subtitleFile = getSubtitleFile(name);
        final String path = getSubtitleFile(name).getAbsolutePath();
        // On a cache hit, parsing and the callback run on the caller's thread before this method
        // returns.
        if (subtitleFile.exists()){
            List<SubtitleNode> list = parseSubtitleFile(path);
            if (null != callback) {
                callback. onLoaded(list);
            }
        } else {
            new DownloadTask(url, HttpClient.requireInstance(),
                    path, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    if (task.response.success) {
                        List<SubtitleNode> list = parseSubtitleFile(path);
                        if (null != callback) {
                            callback. onLoaded(list);
                        }
                    }else {
                        if (null != callback) {
                            callback. onLoaded(null);
                        }
                    }
                }
            }).execute();
        }
    }

    /**
     * Filled only by parseSubtitleFile. Times are in milliseconds, or -1 when a timestamp failed
     * to parse.
     */
    public static class SubtitleNode {
        private int index;//	字幕位置
        private int startTime;//	起始时间
        private int endTime;//	结束时间
        private String content;//字幕内容

        public String getContent() {
            return content;
        }

        public int getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return "SubtitlesNode{" +
                    "node=" + index +
                    ", star=" + startTime +
                    ", end=" + endTime +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * Reads fixed positions of HH:MM:SS,mmm. For example, "01:02:03,456" gives 3600000 + 120000 +
     * 3000 + 456 = 3723456. Returns -1 if any field is not a number.
     */
    private static int parseTimestamp(String timestamp) {
        int Mil = 0;
        try {
            Mil += Integer.parseInt(timestamp.substring(0, 2)) * 60 * 60 * 1000;
            Mil += Integer.parseInt(timestamp.substring(3, 5)) * 60 * 1000;
            Mil += Integer.parseInt(timestamp.substring(6, 8)) * 1000;
            Mil += Integer.parseInt(timestamp.substring(9, timestamp.length()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Mil = -1;
        }
        return Mil;
    }

    /**
     * Returns null when the path is missing or is not a regular file, and an empty list when no
     * timing line matches. A read error is logged, and the nodes parsed up to that point are
     * returned.
     */
    public static List<SubtitleNode> parseSubtitleFile(String filePath) {
        List<SubtitleNode> list = new ArrayList<>();
        File SubtitleFile = new File(filePath);
        if ((SubtitleFile.exists()) && (SubtitleFile.isFile())) {
            try (InputStream inputStream = new FileInputStream(SubtitleFile);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
                String lineStr = null;
                SubtitleNode node = null;
                while ((lineStr = bufferedReader.readLine()) != null) {
                    node = new SubtitleNode();
                    // A timing line must match the pattern exactly, so trailing spaces or a '.' in
                    // place of ',' cause the cue to be skipped.
                    if (Pattern.matches("\\d\\d:\\d\\d:\\d\\d,\\d\\d\\d --> \\d\\d:\\d\\d:\\d\\d,\\d\\d\\d",
                            lineStr)) {
                        // Characters 0–12 hold the start time and 17–29 the end time; the " --> "
                        // separator sits between them.
                        node.startTime = SubtitleParser.parseTimestamp(lineStr.substring(0, 12));
                        node.endTime = SubtitleParser.parseTimestamp(lineStr.substring(17, 29));
                        // Takes only one line as content; it is null if the file ends here. Any
                        // further cue lines are read by the loop as ordinary lines and skipped
                        // unless they match the timing pattern.
                        node.content = bufferedReader.readLine();
                        // The index is the 1-based position in the returned list, not the cue
                        // number written in the file.
                        node.index = list.size() + 1;
                        list.add(node);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return list;
    }


    /**
     * Called with null when the download fails, or when a downloaded file is not there to parse.
     */
    public interface LoadCallback {
        void onLoaded(List<SubtitleParser.SubtitleNode> list);
    }
}
