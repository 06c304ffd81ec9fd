/*
 * Models one picture-book page read from JSON, with its book and page ids, picture, text and
 * whether it needs recording, plus recording data set later by the list that builds it. parse
 * fills the JSON fields and toJson writes them back under the same keys; the recording, evaluation
 * and official fields come only from the setters.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import com.obvalia.daltenix.base.model.RecordScore;
import com.obvalia.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class PageItem {
    private long bookId;
    private long pageId;
    private String pictureOrigin;
    /**
     * Stays null until parse reaches the "state" key, so an item whose "bookid" or "pageid" failed
     * to parse has no state.
     */
    private RecordState recordState;
    private String record;
    private String officialRecord;
    private RecordScore evaluation;
    private String text;
    private long officialRecordTime;
    private RecordScore officialEvaluation;

    public String getRecord() {
        return record;
    }

    public String getOfficialRecord() {
        return officialRecord;
    }
    public long getOfficialRecordTime() {
        return officialRecordTime;
    }

    public RecordScore getOfficialEvaluation() {
        return officialEvaluation;
    }

    public String getPictureOrigin() {
        return pictureOrigin;
    }

    public long getPageId() {
        return pageId;
    }

    public RecordScore getEvaluation() {
        return evaluation;
    }

    public String getText() {
        return text;
    }

    /**
     * An empty string counts as no recording, the same as null.
     */
    public boolean hasRecord() {
        return record != null && record.length() > 0;
    }

    public boolean needsRecord() {
        return recordState == RecordState.NeedRecord;
    }

    /**
     * The keys are read in order and the first missing required one ("bookid", "pageid", "picture"
     * or its "origin") throws; the error is only logged, so fields before it keep their parsed
     * values and later ones keep their defaults.
     */
    public void parse(JSONObject item) {
        try {
            bookId = item.getLong("bookid");
            pageId = item.getLong("pageid");
            // A missing "state" and an unknown code both end up as NeedRecord, so pages default to
            // needing a recording.
            recordState = RecordState.fromCode(item.optInt("state", RecordState.NeedRecord.getCode()));
            pictureOrigin = item.getJSONObject("picture").getString("origin");
            text = item.optString("text", "");
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setOfficialRecord(String officialRecord) {
        this.officialRecord = officialRecord;
    }

    public void setOfficialRecordTime(long officialTime) {
        this.officialRecordTime = officialTime;
    }

    public void setOfficialEvaluation(RecordScore evaluation) {
        this.officialEvaluation = evaluation;
    }

    public void setEvaluation(RecordScore evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Maps the numeric "state" code of a page to whether the reader must record it.
     */
    public enum RecordState {
        /**
         * 需要录制
         */
        NeedRecord(0),
        /**
         * 不需要录制
         */
        NoNeedRecord(1);

        private final int code;

        RecordState(int code) {
            this.code = code;
        }

        /**
         * Scans every constant for a matching code, for example 1 gives NoNeedRecord, while 7 or
         * -1 match nothing and fall back to NeedRecord.
         */
        public static RecordState fromCode(int code) {
            RecordState[] values = RecordState.values();
            for (RecordState state : values) {
                if (state.code == code) {
                    return state;
                }
            }
            return RecordState.NeedRecord;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Writes the JSON fields back with the same keys parse reads, so the output can be parsed
     * again; among the recording fields only the user recording URL is included.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("bookid", bookId);
            result.put("pageid", pageId);
            result.put("state", recordState.getCode());
            JSONObject pictureOb = new JSONObject();
            pictureOb.put("origin", pictureOrigin);
            result.put("picture", pictureOb);
            // putOpt leaves a key out when its value is null, so "record" appears only after
            // setRecord gave it a value.
            result.putOpt("text", text);
            result.putOpt("record", record);
        } catch (JSONException e) {
            Logger2.error(e.getMessage());
        }
        return result;
    }
}
