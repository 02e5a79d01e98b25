/*
 * Models a book index grouped by chapter. BookIndexData holds the book id and a list of
 * BookIndexResult entries, and each entry carries a chapter id, a chapter name and a list of
 * BookContent. Fields stay null until set, and the list getters return the stored list itself
 * rather than a copy.
 */
package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

public class BookIndexTypeOne {

  private BookIndexData bookIndexData;

  public BookIndexData getBookIndexData() {
    return bookIndexData;
  }

  public void setBookIndexData(BookIndexData bookIndexData) {
    this.bookIndexData = bookIndexData;
  }


  public class BookIndexResult {
    private String chapterId;
    private String chapterName;

    public String getChapterId() {
      return chapterId;
    }

    public void setChapterId(String chapterId) {
      this.chapterId = chapterId;
    }

    public String getChapterName() {
      return chapterName;
    }

    public void setChapterName(String chapterName) {
      this.chapterName = chapterName;
    }

    public ArrayList<BookContent> getContent() {
      return content;
    }

    public void setContent(ArrayList<BookContent> content) {
      this.content = content;
    }

    private ArrayList<BookContent> content;
  }

  public class BookIndexData {


    public String getBookId() {
      return BookId;
    }

    public void setBookId(String bookId) {
      BookId = bookId;
    }

    /**
     * The field is named BookId with a capital letter, so a mapper keyed on field names, as Gson
     * is by default, uses that key.
     */
    private String BookId;

    public ArrayList<BookIndexResult> getResult() {
      return result;
    }

    public void setResult(ArrayList<BookIndexResult> result) {
      this.result = result;
    }

    private ArrayList<BookIndexResult> result;
  }
}
