package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the registration: {"registration": {"status": "true", "userId": "7"}}.
 */
public class RegisterDto {

    private Registration registration;

    public Registration getRegistration() {
        return this.registration;
    }

    public void setRegistration(Registration registration) {
        this.registration = registration;
    }


    /**
     * Status and user id are strings. Non-static inner class.
     */
    public class Registration {

        private String status;
        private String userId;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
