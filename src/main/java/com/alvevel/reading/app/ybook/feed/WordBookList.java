/*
 * Turns the info.word array of a feed object into WordItem2 entries. Each entry pairs study
 * statistics from its info object with book details from its wordbook object, plus a router and
 * text. parseWords appends to items and never clears it, so a second call on the same data adds
 * duplicates. An element that fails to parse is logged and skipped, and the rest continue.
 */
package com.alvevel.reading.app.ybook.feed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordBookList {
    public String title;
    public String route;
    public ArrayList<WordItem2> items=new ArrayList<>();
    public WordBookList(){

    }
    public WordBookList(JSONObject jsonObject){
        parseWords(jsonObject);
    }
    public static class WordItem2{
        public StudyStats stats;
        public BookInfo2 bookInfo;
        public String router;
        public String text;
        /**
         * getJSONObject throws JSONException when info or wordbook is absent or not an object, so
         * the constructor fails and parseWords drops that element.
         */
        public WordItem2(JSONObject body)throws JSONException{
            JSONObject info = body.getJSONObject("info");
            JSONObject wordbook = body.getJSONObject("wordbook");
            if(info!=null){
                stats = new StudyStats(info);
            }else{
                stats = new StudyStats();
            }
            if(wordbook!=null){
                bookInfo = new BookInfo2(wordbook);
            }else{
                bookInfo = new BookInfo2();
            }
            router = body.optString("router","");
            text = body.optString("text","");
        }

        /**
         * Gives empty stats and book info objects rather than nulls.
         */
        public WordItem2() {
            stats = new StudyStats();
            bookInfo = new BookInfo2();
        }
    }

    public static class StudyStats{
        public int todayWords;
        public int ratio;
        public int bookWords;
        public int dayCount;
        public int taskState;
        public long nextBookId;
        public int uStatus;
        public int todayShare;
        public int willLearnWords;
        public String orgTeam;
        public String orgTeamBg;
        public int todayDuration;
        /**
         * Missing keys read as 0 or an empty string, except dayCount, which defaults to 1.
         * Example: an object holding only todaywords 20 gives todayWords 20, dayCount 1 and ratio
         * 0.
         */
        public StudyStats(JSONObject jo){
            todayWords = jo.optInt("todaywords",0);
            todayDuration = jo.optInt("todayduration",0);
            dayCount = jo.optInt("countdays",1);
            bookWords = jo.optInt("bookwords",0);
            taskState = jo.optInt("taskstate",0);
            todayShare = jo.optInt("todayshare",0);
            ratio = jo.optInt("ratio",0);
            nextBookId = jo.optLong("nextwordbookid",0);
            willLearnWords = jo.optInt("Willlearnwords",0);
            orgTeam = jo.optString("org_team","");
            orgTeamBg = jo.optString("org_team_bg","");
            uStatus = jo.optInt("u_status",0);
        }

        /**
         * Leaves every number 0 and both strings null.
         */
        public StudyStats() {

        }
    }

    /**
     * A null object, missing info or missing array adds nothing. Example: with three elements
     * where the second lacks wordbook, items grows by two.
     */
    public void parseWords(JSONObject jo) {
        if (jo == null) {
            return;
        }
        JSONObject info = jo.optJSONObject("info");
        if (info == null) {
            return;
        }
        JSONArray arr = info.optJSONArray("word");
        if(arr!=null){
            int n = arr.length();
            for(int i=0;i<n;i++){
                try {
                    // Also throws when the element is not an object; the catch covers both cases.
                    JSONObject wordPlan = arr.getJSONObject(i);
                    WordItem2 item = new WordItem2(wordPlan);
                    items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class BookInfo2{
        public long bookId;
        public String grade;
        public Boolean current;
        public Boolean selected;
        public String name;
        public int state;
        public String rank;
        public int wordCount;
        public String cover;
        public String wordCover;
        public String showWord;
        /**
         * Missing keys read as 0, false or an empty string.
         */
        public BookInfo2(JSONObject jo){

            bookId = jo.optLong("wordbookid",0);
            jo.optInt("cover_w",0);
            jo.optInt("cover_h",0);
            grade = jo.optString("grade","");
            current = jo.optBoolean("iscurrent",false);
            selected = jo.optBoolean("isselected",false);
            name = jo.optString("name","");
            state = jo.optInt("state",0);
            rank = jo.optString("rank","");
            wordCount = jo.optInt("words",0);
            cover = jo.optString("cover","");
            wordCover = jo.optString("wordcover","");
            showWord = jo.optString("showword","");
        }

        /**
         * Leaves current and selected null, so unboxing them to boolean throws
         * NullPointerException.
         */
        public BookInfo2() {

        }
    }
}
