package com.bridatix.MPSC.Library.dto;

/**
 * One answered question of a practice or test session: {"id": "3", "userAnswer": "2"}.
 */
public class EpAnalyticsResultJson {

    private String id;
    private String userAnswer;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
