package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the edition check: {"bookEditionDetails": {"status": "true", "maxBookEditionId": 3}}.
 */
public class MaxBookEditorialDto {

    private BookEditionDetails bookEditionDetails;

    public BookEditionDetails getBookEditionDetails() {
        return this.bookEditionDetails;
    }

    public void setBookEditionDetails(BookEditionDetails bookEditionDetails) {
        this.bookEditionDetails = bookEditionDetails;
    }


    /**
     * Status is a string, the edition id a number. Non-static inner class.
     */
    public class BookEditionDetails {

        private String status;
        private int maxBookEditionId;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getMaxBookEditionId() {
            return this.maxBookEditionId;
        }

        public void setMaxBookEditionId(int maxBookEditionId) {
            this.maxBookEditionId = maxBookEditionId;
        }
    }
}
