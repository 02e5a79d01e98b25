/*
 * Carries two int counts, books read and books in total, through plain accessors; both start at
 * zero and nothing here ties one to the other.
 */
package com.bridatix.MPSC.Library.dto;

/**
 * DTO for Book reading status
 */
public class BookReadStatus {

    private int bookRead;

    private int bookTotal;

    public int getBookRead() {
        return bookRead;
    }

    public void setBookRead(int bookRead) {
        this.bookRead = bookRead;
    }

    public int getBookTotal() {
        return bookTotal;
    }

    public void setBookTotal(int bookTotal) {
        this.bookTotal = bookTotal;
    }
}
