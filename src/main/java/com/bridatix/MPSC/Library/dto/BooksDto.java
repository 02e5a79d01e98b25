package com.bridatix.MPSC.Library.dto;

import com.bridatix.MPSC.Library.adapters.SectionDataModel;

import java.util.ArrayList;

/**
 * DTO to hold list of all the book sections
 */
public class BooksDto {

    /**
     * Null until setBooks is called. The getter hands out the stored list itself, so changes show
     * through.
     */
    private ArrayList<SectionDataModel> books;

    public ArrayList<SectionDataModel> getBooks() {
        return books;
    }

    public void setBooks(ArrayList<SectionDataModel> books) {
        this.books = books;
    }
}
