/*
 * Two-level mutable bean for the OTP reply: the outer object holds one OTPDetails, whose fifteen
 * string fields carry the request outcome next to the stored profile. Getters return the stored
 * value and setters replace it, with no parsing, so flags, dates and ids all stay text and any
 * absent key stays null.
 */
package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the OTP request: {"otp": {...}}. The inner object carries the fresh OTP and the stored
 * profile of the mobile; userId is absent and userProfileCompletedStatus is "0" for a new mobile.
 */
public class OTPDto {

    /**
     * Null on a fresh object, so getOtp().getOTP() throws NullPointerException until setOtp has
     * run.
     */
    private OTPDetails otp;

    public OTPDetails getOtp() {
        return this.otp;
    }

    public void setOtp(OTPDetails otp) {
        this.otp = otp;
    }


    /**
     * All values are raw strings. Non-static inner class, so it is created through an OTPDto
     * instance.
     */
    public class OTPDetails {

        private String userId;
        /**
         * Spelled as it stands, OTPrrequestId included; as with the other replies, the field name
         * must match the JSON key.
         */
        private String OTPrrequestId;
        private String OTPstatus;
        /**
         * Text keeps any leading zero of the code, which an int would drop; compare it with the
         * typed input as strings.
         */
        private String OTP;
        private String userFirstname;
        private String userLastName;
        private String userGender;
        private String userLocation;
        private String userEmail;
        /**
         * Yes/no values as strings; compare them with equals, not ==, which tests references.
         */
        private String userIsEmployed;
        private String userIsMarried;
        private String userIsPremium;
        /**
         * Getter and setter names follow these spellings exactly: getUserPremiumStartdate has a
         * lower-case d, getUserPremiumEndDate an upper-case one.
         */
        private String userPremiumStartdate;
        private String userPremiumEndDate;
        /**
         * Write checks as "0".equals(status): status.equals("0") would throw when the key is
         * missing and the field is null.
         */
        private String userProfileCompletedStatus;

        /**
         * Returns null when the reply had no userId, so check it before calling a method on it.
         */
        public String getUserId() {
            return this.userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOTPrrequestId() {
            return this.OTPrrequestId;
        }

        public void setOTPrrequestId(String OTPrrequestId) {
            this.OTPrrequestId = OTPrrequestId;
        }

        /**
         * The request status as text, not a boolean; nothing here interprets it.
         */
        public String getOTPstatus() {
            return this.OTPstatus;
        }

        public void setOTPstatus(String OTPstatus) {
            this.OTPstatus = OTPstatus;
        }

        public String getOTP() {
            return this.OTP;
        }

        public void setOTP(String OTP) {
            this.OTP = OTP;
        }

        public String getUserFirstname() {
            return this.userFirstname;
        }

        public void setUserFirstname(String userFirstname) {
            this.userFirstname = userFirstname;
        }

        public String getUserLastName() {
            return this.userLastName;
        }

        public void setUserLastName(String userLastName) {
            this.userLastName = userLastName;
        }

        public String getUserGender() {
            return this.userGender;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public String getUserLocation() {
            return this.userLocation;
        }

        public void setUserLocation(String userLocation) {
            this.userLocation = userLocation;
        }

        public String getUserEmail() {
            return this.userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserIsEmployed() {
            return this.userIsEmployed;
        }

        public void setUserIsEmployed(String userIsEmployed) {
            this.userIsEmployed = userIsEmployed;
        }

        public String getUserIsMarried() {
            return this.userIsMarried;
        }

        public void setUserIsMarried(String userIsMarried) {
            this.userIsMarried = userIsMarried;
        }

        public String getUserIsPremium() {
            return this.userIsPremium;
        }

        public void setUserIsPremium(String userIsPremium) {
            this.userIsPremium = userIsPremium;
        }

        public String getUserPremiumStartdate() {
            return this.userPremiumStartdate;
        }

        public void setUserPremiumStartdate(String userPremiumStartdate) {
            this.userPremiumStartdate = userPremiumStartdate;
        }

        public String getUserPremiumEndDate() {
            return this.userPremiumEndDate;
        }

        public void setUserPremiumEndDate(String userPremiumEndDate) {
            this.userPremiumEndDate = userPremiumEndDate;
        }

        public String getUserProfileCompletedStatus() {
            return this.userProfileCompletedStatus;
        }

        public void setUserProfileCompletedStatus(String userProfileCompletedStatus) {
            this.userProfileCompletedStatus = userProfileCompletedStatus;
        }
    }
}
