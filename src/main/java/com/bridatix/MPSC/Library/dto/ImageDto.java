package com.bridatix.MPSC.Library.dto;

/**
 * One decrypted row of a book's Images table. content is the picture as Base64 text.
 */
public class ImageDto {

    private String id;
    private String name;
    private String content;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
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
}
