/*
 * Holds raw lyric text from JSON and turns it into plain text.
 */
package com.obvalia.daltenix.playlist.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 歌词
 *
 */
public class Lyric {

    public String text;

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        json.optLong("audioid");
        json.optLong("audiotype");
        text = json.optString("lyric");
    }

    /**
     * 去除时间戳，并且去除空行
     * @return 這是和想要的純文本
     */
    public String getPlainText(){
        // Null or empty text gives "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The lazy match removes each bracketed tag on its own: "[00:12.00]Hi [x]" becomes "Hi ".
        String formatText = text.replaceAll("\\[.*?]", "");
        // Multiline mode drops empty or whitespace-only lines together with their line break; a
        // blank last line without a break stays.
        formatText = formatText.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
        return formatText;
    }
}
