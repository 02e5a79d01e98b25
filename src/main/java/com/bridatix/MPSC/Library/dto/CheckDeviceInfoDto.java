package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the device check: {"checkDeviceDetails": {"status": "true"}}. "false" means another
 * device holds the account.
 */
public class CheckDeviceInfoDto {

    private CheckDeviceDetails checkDeviceDetails;

    public CheckDeviceDetails getCheckDeviceDetails() {
        return this.checkDeviceDetails;
    }

    public void setCheckDeviceDetails(CheckDeviceDetails checkDeviceDetails) {
        this.checkDeviceDetails = checkDeviceDetails;
    }


    /**
     * Status is "true" or "false" as a string. Non-static inner class.
     */
    public class CheckDeviceDetails {

        private String status;

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
