package com.bridatix.MPSC.Library.dto;

/**
 * Reply of the device update. The caller only waits for a response and reads nothing from it, so
 * this class has no members and any JSON object parses into it.
 */
public class UpdateDeviceInfoDto {
}
