package com.bridatix.MPSC.Library.dto;

import java.util.ArrayList;

/**
 * Reply of the premium check: {"premiumDetails": {"result": [{"isPremium": 0, "startDate": ...,
 * "endDate": ...}]}}. Only isPremium 1 counts as paid.
 */
public class UserPremium {

    private PremiumDetails premiumDetails;

    public PremiumDetails getPremiumDetails() {
        return this.premiumDetails;
    }

    public void setPremiumDetails(PremiumDetails premiumDetails) {
        this.premiumDetails = premiumDetails;
    }


    /**
     * The result list is null until set. Non-static inner class.
     */
    public class PremiumDetails {

        private ArrayList<PremiumResult> result;

        public ArrayList<PremiumResult> getResult() {
            return this.result;
        }

        public void setResult(ArrayList<PremiumResult> result) {
            this.result = result;
        }
    }


    /**
     * isPremium is a number, the dates are "yyyy-MM-dd" strings. Non-static inner class.
     */
    public class PremiumResult {

        private int isPremium;
        private String startDate;
        private String endDate;

        public int getIsPremium() {
            return this.isPremium;
        }

        public void setIsPremium(int isPremium) {
            this.isPremium = isPremium;
        }

        public String getStartDate() {
            return this.startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return this.endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }
    }
}
