/*
 * Mutable holder for one section: a string id and name, plus a book list that setResults stores
 * and getResults returns as the same reference, with no copy.
 */
package com.bridatix.MPSC.Library.adapters;

import com.bridatix.MPSC.Library.dto.BookListsDto;

import java.util.List;

/**
 * One dashboard section: a book category with its books.
 */
public class SectionDataModel {

    private String id;
    private String categoryName;
    /**
     * Null until setResults is called; each entry is an inner BookDetailsResult, tied to an outer
     * instance.
     */
    private List<BookListsDto.BookDetails.BookDetailsResult> results;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<BookListsDto.BookDetails.BookDetailsResult> getResults() {
        return results;
    }

    public void setResults(List<BookListsDto.BookDetails.BookDetailsResult> results) {
        this.results = results;
    }
}
