package com.alvevel.reading.classroom.model.homework;

import org.json.JSONObject;

/**
 * One topic (a book to read) of a homework. Status 1 means the current user has finished it.
 */
public class HomeworkTopic {

    private long topicId;
    private long topicBussId;
    private long homeworkId;
    private int status;
    private int finishCount;

    /**
     * Id of the topic itself, as the completeness screen takes it.
     */
    public long getTopicId() {
        return topicId;
    }

    /**
     * Id of the book the topic asks for.
     */
    public long getTopicBussId() {
        return topicBussId;
    }

    /**
     * Id of the homework the topic belongs to.
     */
    public long getHomeworkId() {
        return homeworkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * How many students of the class have finished the topic.
     */
    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    /**
     * Missing keys read as 0.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        topicId = jsonObject.optLong("topicid");
        topicBussId = jsonObject.optLong("topicbussid");
        homeworkId = jsonObject.optLong("workid");
        status = jsonObject.optInt("status");
        finishCount = jsonObject.optInt("finishcount");
    }
}
