/*
 * Three nested mutable beans mirror the three layers of the reply, and each field name matches its
 * JSON key from the example above. Data flows from outer to inner: BookListsDto holds one
 * BookDetails, which holds a status and an ArrayList of BookDetailsResult rows, each a flat set of
 * string fields. Getters return the stored references and setters replace them, with nothing
 * parsed, copied or checked.
 */
package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

/**
 * Reply of the book list: {"bookDetails": {"status": "true", "result": [{"bookId": "1", ...}]}}.
 * The inner classes are non-static, so code outside needs outer instances, as in
 * listsDto.new BookDetails() and bookDetails.new BookDetailsResult().
 */
public class BookListsDto {

    /**
     * Null on a fresh object; a chain such as getBookDetails().getResult() throws
     * NullPointerException until setBookDetails has run.
     */
    private BookDetails bookDetails;

    public BookDetails getBookDetails() {
        return this.bookDetails;
    }

    public void setBookDetails(BookDetails bookDetails) {
        this.bookDetails = bookDetails;
    }


    /**
     * Status is a string; the result list is null until set.
     */
    public class BookDetails {

        /**
         * Text, so a test such as "true".equals(status) stays safe when the key is missing and
         * status is null.
         */
        private String status;
        /**
         * Stored by reference: setResult keeps the caller's list, so later adds or removes by the
         * caller show through getResult.
         */
        private ArrayList<BookDetailsResult> result;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ArrayList<BookDetailsResult> getResult() {
            return this.result;
        }

        public void setResult(ArrayList<BookDetailsResult> result) {
            this.result = result;
        }


        /**
         * One book. Every value is a string; index holds the index JSON as text
         * (BookIndexTypeOne for indexType "1", BookIndexTypeTwo for "0"). isBookDownloaded is
         * local state that the server does not send. Non-static inner class of BookDetails.
         */
        public class BookDetailsResult {

            private String bookId;
            private String bookName;
            private String coverImage;
            /**
             * Text rather than a number; parse it before any arithmetic, and expect null here when
             * the reply omits the key.
             */
            private String marketPrice;
            /**
             * Compare with "1".equals(indexType); a null or any value other than "1" and "0"
             * matches neither index class named above.
             */
            private String indexType;
            /**
             * JSON inside JSON: the reply carries it as an escaped string, so it needs a second
             * parse into the chosen index class.
             */
            private String index;
            private String databaseFileURL;
            private String databaseFileName;
            /**
             * Flags kept as strings; compare them with equals, since == on strings compares
             * references, not text.
             */
            private String bookIsAvailable;
            private String bookIsPremium;
            private String description;
            private String examList;
            /**
             * A string here, while MaxBookEditorialDto carries maxBookEditionId as an int, so
             * comparing the two needs a parse first.
             */
            private String bookEditionId;
            /**
             * Also a string, like the id of AllBooksCategoryDto.Category and of SectionDataModel,
             * so books can be matched to a category with equals.
             */
            private String bookCategoryId;
            /**
             * Null on every freshly parsed row until the app sets it.
             */
            private String isBookDownloaded;

            public String getBookId() {
                return this.bookId;
            }

            public void setBookId(String bookId) {
                this.bookId = bookId;
            }

            public String getBookName() {
                return this.bookName;
            }

            public void setBookName(String bookName) {
                this.bookName = bookName;
            }

            public String getCoverImage() {
                return this.coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getMarketPrice() {
                return this.marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getIndexType() {
                return this.indexType;
            }

            public void setIndexType(String indexType) {
                this.indexType = indexType;
            }

            public String getIndex() {
                return this.index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getDatabaseFileURL() {
                return this.databaseFileURL;
            }

            public void setDatabaseFileURL(String databaseFileURL) {
                this.databaseFileURL = databaseFileURL;
            }

            public String getDatabaseFileName() {
                return this.databaseFileName;
            }

            public void setDatabaseFileName(String databaseFileName) {
                this.databaseFileName = databaseFileName;
            }

            public String getBookIsAvailable() {
                return this.bookIsAvailable;
            }

            public void setBookIsAvailable(String bookIsAvailable) {
                this.bookIsAvailable = bookIsAvailable;
            }

            public String getBookIsPremium() {
                return this.bookIsPremium;
            }

            public void setBookIsPremium(String bookIsPremium) {
                this.bookIsPremium = bookIsPremium;
            }

            public String getDescription() {
                return this.description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getExamList() {
                return this.examList;
            }

            public void setExamList(String examList) {
                this.examList = examList;
            }

            public String getBookEditionId() {
                return this.bookEditionId;
            }

            public void setBookEditionId(String bookEditionId) {
                this.bookEditionId = bookEditionId;
            }

            public String getBookCategoryId() {
                return this.bookCategoryId;
            }

            public void setBookCategoryId(String bookCategoryId) {
                this.bookCategoryId = bookCategoryId;
            }

            public String getIsBookDownloaded() {
                return this.isBookDownloaded;
            }

            public void setIsBookDownloaded(String isBookDownloaded) {
                this.isBookDownloaded = isBookDownloaded;
            }
        }
    }
}
