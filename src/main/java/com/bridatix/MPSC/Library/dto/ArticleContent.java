/*
 * Mutable bean with eleven private string fields and a get/set pair for each; nothing is converted
 * or checked, so whatever string or null a reader sets comes back unchanged.
 */
package com.bridatix.MPSC.Library.dto;

/**
 * One decrypted row of a book's Content table. Every value is a string, read included; the id
 * stays null when no row matched.
 */
public class ArticleContent {

    private String id;
    /**
     * Text like every column; compared as strings, "10" sorts before "9", so parse it before
     * ordering rows by number.
     */
    private String sort_id;
    private String local_id;
    private String name;
    private String content;
    /**
     * A string, so compare it by calling equals on a literal, which stays safe when the value is
     * null.
     */
    private String content_type;
    private String chap_Id;
    private String timestamp;
    /**
     * Text rather than a boolean, so a read check compares strings; a missing value arrives as
     * null, not false.
     */
    private String read;
    /**
     * Carried as given; this bean never looks up what imageId or tabularId point to.
     */
    private String imageId;
    private String tabularId;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort_id() {
        return this.sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getLocal_id() {
        return this.local_id;
    }

    public void setLocal_id(String local_id) {
        this.local_id = local_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_type() {
        return this.content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getChap_Id() {
        return this.chap_Id;
    }

    public void setChap_Id(String chap_Id) {
        this.chap_Id = chap_Id;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRead() {
        return this.read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getImageId() {
        return this.imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getTabularId() {
        return this.tabularId;
    }

    public void setTabularId(String tabularId) {
        this.tabularId = tabularId;
    }
}
