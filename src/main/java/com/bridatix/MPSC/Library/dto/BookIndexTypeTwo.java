/*
 * Models a flat book index: BookIndexData pairs a book id with a single list of BookContent.
 * Unlike BookIndexTypeOne, there is no chapter level in between, and fields stay null until set.
 */
package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

public class BookIndexTypeTwo {

  public BookIndexData getBookIndexData() {
    return bookIndexData;
  }

  public void setBookIndexData(BookIndexData bookIndexData) {
    this.bookIndexData = bookIndexData;
  }

  private BookIndexData bookIndexData;

  public class BookIndexData {

    private String BookId;

    public String getBookId() {
      return BookId;
    }

    public void setBookId(String bookId) {
      BookId = bookId;
    }

    public ArrayList<BookContent> getResult() {
      return result;
    }

    public void setResult(ArrayList<BookContent> result) {
      this.result = result;
    }

    private ArrayList<BookContent> result;
  }
}
