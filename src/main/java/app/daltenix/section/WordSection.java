/*
 * Builds the word book section, type 9 and subType 8, from info.word into a WordBookSummary that
 * combines a TodayStats, a WordBook and the router and text strings. Each nested class reads its
 * own JSON object with optXxx defaults, and its no-argument constructor leaves fields at Java
 * defaults. If building the summary throws, the error is printed and summary stays null.
 */
package app.daltenix.section;

import org.json.JSONException;
import org.json.JSONObject;

public class WordSection extends Section {
    public WordSection(JSONObject json) {
        type = 9;
        subType = 8;
        parse(json);
    }

    public WordBookSummary summary;
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // json is used here without a null check, so a null argument throws NullPointerException
        // after super.parse has returned.
        JSONObject jsonObject = json.optJSONObject("info");
        if (jsonObject == null) {
            return;
        }
        JSONObject wordJson = jsonObject.optJSONObject("word");
        if (wordJson == null) {
            return;
        }
        try {
            summary = new WordBookSummary(wordJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class WordBook {
        public String cover;            // 封面
        public long wordBookId;         //单词书id
        public String name;             //单词书名称
        public int state;               //状态
        public String rank;             //单词量级
        public int wordCount;           //单词数量

        public WordBook(JSONObject json) {
            wordBookId = json.optLong("wordbookid", 0);
            name = json.optString("name", "");
            state = json.optInt("state", 0);
            rank = json.optString("rank", "");
            // The word count is read from the words key.
            wordCount = json.optInt("words", 0);
            cover = json.optString("cover", "");
        }

        public WordBook() {

        }
    }

    public static class TodayStats {
        public int todayWords;            //当日新学
        public int todayDuration;         //当日时长
        public int countDays;           //坚持天数
        public int bookWords;           //当前单词本总词数
        public int taskState;           //任务状态
        public int todayShare;          //今日分享次数
        public int ratio;              //完成目标比例
        public long nextWordBookId;       //下一本单词书id

        public TodayStats() {

        }

        public TodayStats(JSONObject json) {
            todayWords = json.optInt("todaywords", 0);
            todayDuration = json.optInt("todayduration", 0);
            // countdays defaults to 1 when absent, while the other counts default to 0.
            countDays = json.optInt("countdays", 1);
            json.optInt("sumwords", 0);
            json.optInt("shell", 0);
            bookWords = json.optInt("bookwords", 0);
            taskState = json.optInt("taskstate", 0);
            todayShare = json.optInt("todayshare", 0);
            ratio = json.optInt("ratio", 0);
            nextWordBookId = json.optLong("nextwordbookid", 0);
        }
    }

    public static class WordBookSummary {
        public TodayStats todayStats;
        public WordBook wordBook;
        public String router;          //学习路由
        public String text;

        public WordBookSummary(JSONObject json) throws JSONException {
            JSONObject infoJson = json.getJSONObject("info");
            JSONObject bookJson = json.getJSONObject("wordbook");
            if (infoJson != null) {
                todayStats = new TodayStats(infoJson);
            } else {
                todayStats = new TodayStats();
            }

            if (bookJson != null) {
                wordBook = new WordBook(bookJson);
            } else {
                wordBook = new WordBook();
            }

            // router and text default to empty strings, whereas the no-argument constructor leaves
            // them null.
            router = json.optString("router", "");
            text = json.optString("text", "");
        }

        public WordBookSummary() {
            todayStats = new TodayStats();
            wordBook = new WordBook();
        }
    }

}
