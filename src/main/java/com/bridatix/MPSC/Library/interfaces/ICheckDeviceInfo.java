package com.bridatix.MPSC.Library.interfaces;

import com.bridatix.MPSC.Library.dto.CheckDeviceInfoDto;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * An interface defining REST APIs signature
 * Service is initialised in Background through RetroFit
 */

public interface ICheckDeviceInfo {

    /**
     * Request Check Device Info Url
     *
     * @param deviceId The service param deviceId
     * @param userId   The service param userId
     * @return The Model {@link CheckDeviceInfoDto} used as response body
     */
    @FormUrlEncoded
    @POST("/services/theMpscLibrary/index.php/checkDeviceDetailsServices/checkDeviceDetails")
    Call<CheckDeviceInfoDto> checkDeviceInfo(@Field("userId") String userId, @Field("deviceId") String deviceId);
}
