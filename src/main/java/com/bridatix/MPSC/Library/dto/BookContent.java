package com.bridatix.MPSC.Library.dto;

/**
 * One entry of a book index. contentId is the Content row id of the book file; contentType "0" is
 * an article, any other value a question set.
 */
public class BookContent {

    private String contentId;
    private String contentName;
    private String contentLocalId;
    private String contentType;

    public String getContentId() {
        return this.contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentLocalId() {
        return this.contentLocalId;
    }

    public void setContentLocalId(String contentLocalId) {
        this.contentLocalId = contentLocalId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
