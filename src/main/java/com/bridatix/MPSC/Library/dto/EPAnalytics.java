/*
 * Mutable bean of seven string fields, one getter and setter each; values are stored exactly as
 * set, so the caller must turn ids, durations, flags and times into text first.
 */
package com.bridatix.MPSC.Library.dto;

/**
 * One analytics event. A list of these is sent as JSON in the data form field, so the field names
 * below are the JSON names.
 */
public class EPAnalytics {

    private String userId;
    private String contentType;
    private String contentId;
    /**
     * Text like the rest; a duration must be converted before it is set, e.g. String.valueOf(45)
     * gives "45".
     */
    private String contentTime;
    /**
     * Holds JSON as text, so serialising the event list nests it as an escaped string and a reader
     * must parse it a second time.
     */
    private String contentResultJson;
    private String internetStatus;
    private String timestamp;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentTime() {
        return this.contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public String getContentResultJson() {
        return this.contentResultJson;
    }

    public void setContentResultJson(String contentResultJson) {
        this.contentResultJson = contentResultJson;
    }

    public String getInternetStatus() {
        return this.internetStatus;
    }

    public void setInternetStatus(String internetStatus) {
        this.internetStatus = internetStatus;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
