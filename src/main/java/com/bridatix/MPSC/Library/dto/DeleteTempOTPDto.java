/*
 * Wraps a status string and a message string in a nested DeleteOTP reached through getOtp, which
 * returns null until setOtp runs. DeleteOTP is a non-static inner class, so creating one with new
 * needs an enclosing DeleteTempOTPDto.
 */
package com.bridatix.MPSC.Library.dto;

public class DeleteTempOTPDto {

    private DeleteOTP otp;

    public DeleteOTP getOtp() {
        return this.otp;
    }

    public void setOtp(DeleteOTP otp) {
        this.otp = otp;
    }


    public class DeleteOTP {
        private String Status;
        private String Message;

        public String getStatus() {
            return this.Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public String getMessage() {
            return this.Message;
        }

        public void setMessage(String message) {
            this.Message = message;
        }
    }

}
