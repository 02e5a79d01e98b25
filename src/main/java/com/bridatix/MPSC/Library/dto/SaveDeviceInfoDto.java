package com.bridatix.MPSC.Library.dto;

/**
 * Reply of saving the device id: {"checkDeviceDetails": {"status": "true"}}, the same shape as
 * CheckDeviceInfoDto.
 */
public class SaveDeviceInfoDto extends CheckDeviceInfoDto {
}
